/*
 * Forwards a synchronization callback to Spring's thread-bound TransactionSynchronizationManager,
 * which throws when synchronization is not active on the calling thread.
 */
package com.syrotro.necp.core.service.transaction;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 事务同步注册，交由 Spring 的 TransactionSynchronizationManager
 */
public final class TransactionSynchronizationManagerUtil {

    private TransactionSynchronizationManagerUtil() {
    }

    public static void registerSynchronization(TransactionSynchronization synchronization) {
        TransactionSynchronizationManager.registerSynchronization(synchronization);
    }
}
