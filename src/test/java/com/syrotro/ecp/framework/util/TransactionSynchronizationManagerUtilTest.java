/*
 * Checks that a synchronization registered through TransactionSynchronizationManagerUtil runs
 * afterCommit only for a transaction that commits. One registered in a committed transaction runs.
 * One registered in a transaction marked rollback-only does not, and neither does one registered
 * with no transaction active.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionTemplate;

class TransactionSynchronizationManagerUtilTest {

    /**
     * Transaction manager whose begin, commit and rollback do nothing, so TransactionTemplate
     * still drives the synchronization callbacks without a real resource.
     */
    static class NoOpTransactionManager extends AbstractPlatformTransactionManager {
        @Override
        protected Object doGetTransaction() {
            return new Object();
        }

        @Override
        protected void doBegin(Object transaction, TransactionDefinition definition) {
        }

        @Override
        protected void doCommit(DefaultTransactionStatus status) {
        }

        @Override
        protected void doRollback(DefaultTransactionStatus status) {
        }
    }

    private final List<String> commits = new ArrayList<String>();

    private void register(String name) {
        TransactionSynchronizationManagerUtil.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                commits.add(name);
            }
        });
    }

    @Test
    void synchronizationRunsAfterCommitOnly() {
        TransactionTemplate template = new TransactionTemplate(new NoOpTransactionManager());
        template.executeWithoutResult(status -> register("committed"));
        template.executeWithoutResult(status -> {
            register("rolled back");
            status.setRollbackOnly();
        });
        // No transaction is active here, so this call must neither throw nor add an entry to
        // commits.
        register("outside");
        assertEquals(1, commits.size());
        assertEquals("committed", commits.get(0));
    }
}
