/*
 * Adds the model transfer policy as a header on every request sent through a client that registers
 * this interceptor. The key and value come from ManageParamsInterceptorUtil.getModelPolicy. Any
 * failure while reading or setting the header is logged and never stops the request.
 */
package com.syrotro.necp.core.service.mapp.interceptor;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StringUtils;

/**
 * 补充HTTP请求相关的请求参数
 */
public class ManageParamsInterceptor implements ClientHttpRequestInterceptor {
    private static final Logger LOG = LoggerFactory.getLogger(ManageParamsInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        try {
            HttpHeaders headers = request.getHeaders();
            // Index 1 holds the value. A null or empty value means no header is added, and the key
            // is then never read.
            String modelPolicyValue = ManageParamsInterceptorUtil.getModelPolicy()[1];
            if (!StringUtils.isEmpty(modelPolicyValue)) {
                String key = ManageParamsInterceptorUtil.getModelPolicy()[0];
                headers.set(key, modelPolicyValue);
                if (LOG.isDebugEnabled()) {
                    LOG.debug(String.format("已设置请求头%s=%s", key, modelPolicyValue));
                }
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e.getMessage(), e);
            }
        }
        // This call sits outside the try block, so the request still proceeds if header setup
        // threw.
        return execution.execute(request, body);
    }
}
