/*
 * Checks the lifecycle of ExtExecutorsService's shared pool and its async exclusion list. INSTANCE
 * returns one pool, whatever size is asked for, until destroy shuts it down; the next call then
 * builds a new one.
 */
package com.syrotro.ecp.framework.async.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ExecutorService;

import org.junit.jupiter.api.Test;

class ExtExecutorsServiceTest {

    @Test
    void onePoolRunsTasksUntilDestroyed() throws Exception {
        ExecutorService pool = ExtExecutorsService.INSTANCE();
        // Once a pool exists, the size argument has no effect and the existing pool comes back.
        assertSame(pool, ExtExecutorsService.INSTANCE(3));
        String thread = pool.submit(() -> Thread.currentThread().getName()).get();
        assertTrue(thread.startsWith("Async-pool-"), thread);

        ExtExecutorsService.destroy();
        assertTrue(pool.isShutdown());
        ExecutorService next = ExtExecutorsService.INSTANCE();
        assertNotSame(pool, next);
        // Also destroys the new pool, so later tests start without one.
        ExtExecutorsService.destroy();
    }

    @Test
    void excludedClassesAreNotAsync() {
        // necp.speedup.exclude-classes is java.lang.StringBuilder (pom.xml)
        assertFalse(ExtExecutorsService.beAsync(new StringBuilder()));
        assertTrue(ExtExecutorsService.beAsync("text"));
    }
}
