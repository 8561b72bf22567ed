package com.syrotro.ecp.framework.util;

import org.springframework.util.ClassUtils;
import org.springframework.util.MethodInvoker;

/**
 * 类工具类
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * Loads the class through the default class loader; null when it cannot be loaded.
     */
    public static Class<?> getClass(String className) {
        try {
            return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls the public static method of that name with the given arguments (null means none).
     */
    public static Object callMethod(Class<?> clazz, String methodName, Object[] args) throws Exception {
        MethodInvoker invoker = new MethodInvoker();
        invoker.setTargetClass(clazz);
        invoker.setTargetMethod(methodName);
        invoker.setArguments(args);
        invoker.prepare();
        return invoker.invoke();
    }
}
