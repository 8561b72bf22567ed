/*
 * Forwards a TransactionSynchronization to a static registerSynchronization method on another
 * class, looked up by name through reflection on every call. Each step (loading the class, finding
 * the method, invoking it) logs an error and returns on failure, so callers never get an exception
 * and cannot tell whether registration happened.
 */
package com.syrotro.ecp.framework.util;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.support.TransactionSynchronization;

/**
 * 事务同步工具类
 */
public class TransactionSynchronizationManagerUtil {

    private static final Logger logger = LoggerFactory.getLogger(TransactionSynchronizationManagerUtil.class);

    public static void registerSynchronization(TransactionSynchronization synchronization) {
        Class<?> clz = null;
        try {
            clz = Class.forName("com.syrotro.necp.core.service.transaction.TransactionSynchronizationManagerUtil");
        } catch (ClassNotFoundException e) {
            logger.error("can not find com.syrotro.necp.core.service.transaction.TransactionSynchronizationManagerUtil :" + e.getMessage());
            return;
        }
        Method method = null;
        try {
            method = clz.getDeclaredMethod("registerSynchronization", TransactionSynchronization.class);
        } catch (Exception e) {
            logger.error("can not find com.syrotro.necp.core.service.transaction.TransactionSynchronizationManagerUtil registerSynchronization method :" + e.getMessage());
            return;
        }
        try {
            // A null receiver requires the looked-up method to be static; otherwise invoke throws,
            // and that is logged like any other failure.
            method.invoke(null, synchronization);
        } catch (Exception e) {
            logger.error("method invoke error: " + e.getMessage());
        }
    }

}
