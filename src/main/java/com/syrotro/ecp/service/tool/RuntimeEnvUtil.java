/*
 * Holds the fixed model_transfer_policy key and looks up its value in ServerProps on each call, so
 * later changes to the property are seen.
 */
package com.syrotro.ecp.service.tool;

import com.syrotro.ecp.framework.cons.ServerProps;

/**
 * 运行环境工具类，提供模型传输策略
 */
public final class RuntimeEnvUtil {

    private static final String MODEL_TRANSFER_POLICY = "model_transfer_policy";

    private RuntimeEnvUtil() {
    }

    public static String getModelTransferPolicyKey() {
        return MODEL_TRANSFER_POLICY;
    }

    /**
     * ServerProps' value under the key; null when unset.
     */
    public static String getModelTransferPolicy() {
        return ServerProps.getProperty(MODEL_TRANSFER_POLICY);
    }
}
