/*
 * Supplies the model transfer policy as a [key, value] pair and appends it as a query parameter to
 * either a URL string or a parameter builder. The pair comes from two no-argument getters of
 * RuntimeEnvUtil, which is located by class name through ClassUtil.
 */
package com.syrotro.necp.core.service.mapp.interceptor;

import com.syrotro.ecp.framework.util.ClassUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class ManageParamsInterceptorUtil {
    private static final Logger LOG = LoggerFactory.getLogger(ManageParamsInterceptorUtil.class);

    private ManageParamsInterceptorUtil() {

    }

    /**
     * 构造get请求
     */
    public static String intercept(String urlString) {
        String[] modelPolicy = getModelPolicy();
        if (!StringUtils.isEmpty(modelPolicy[0]) && !StringUtils.isEmpty(modelPolicy[1])) {
            // The separator is always "&", so the URL must already contain a query; for example,
            // "/p?a=1" with key k and value v becomes "/p?a=1&k=v".
            urlString = urlString + "&".concat(modelPolicy[0]).concat("=").concat(modelPolicy[1]);
        }
        return urlString;
    }

    /**
     * 构造param请求
     */
    public static StringBuilder intercept(StringBuilder paramsBuilder) {
        String[] modelPolicy = getModelPolicy();
        if (!StringUtils.isEmpty(modelPolicy[0]) && !StringUtils.isEmpty(modelPolicy[1])) {
            // This appends to the caller's own builder and returns that same instance, so the
            // caller's builder is changed.
            paramsBuilder.append("&").append(modelPolicy[0]).append("=").append(modelPolicy[1]);
        }
        return paramsBuilder;
    }

    /**
     * 返回[Key, Value]模型策略参数
     */
    public static String[] getModelPolicy() {
        // Both slots start as null. If an exception occurs, it is logged and whatever was filled
        // is returned, so callers must handle null entries.
        String[] ret = new String[2];
        try {
            Class<?> runClazz = ClassUtil.getClass("com.syrotro.ecp.service.tool.RuntimeEnvUtil");
            Object key = ClassUtil.callMethod(runClazz, "getModelTransferPolicyKey", null);
            Object modelPolicyValueObj = ClassUtil.callMethod(runClazz, "getModelTransferPolicy", null);
            ret[0] = (null == key ? null : key.toString());
            ret[1] = (null == modelPolicyValueObj ? null : modelPolicyValueObj.toString());
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e.getMessage(), e);
            }
        }
        return ret;
    }
}
