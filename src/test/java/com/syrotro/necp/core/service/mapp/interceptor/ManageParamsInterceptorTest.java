/*
 * Checks that the model_transfer_policy system property is passed on only when it is set.
 * ManageParamsInterceptor adds it as a request header to RestTemplate calls.
 * ManageParamsInterceptorUtil.intercept appends it as a parameter to a String or StringBuilder,
 * and returns either one unchanged while the property is absent.
 */
package com.syrotro.necp.core.service.mapp.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class ManageParamsInterceptorTest {

    private static final String KEY = "model_transfer_policy";

    /**
     * The property is JVM-wide, so it is cleared after each test.
     */
    @AfterEach
    void clear() {
        System.clearProperty(KEY);
    }

    /**
     * Sends one GET through a RestTemplate that carries the interceptor to a mock server, then
     * returns the policy header the server saw, or null if there was none.
     */
    private static String sentHeader() {
        AtomicReference<String> sent = new AtomicReference<String>();
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getInterceptors().add(new ManageParamsInterceptor());
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        // The expectation only records the header. verify then confirms that exactly this one
        // request was made.
        server.expect(request -> sent.set(request.getHeaders().getFirst(KEY))).andRespond(withSuccess());
        restTemplate.getForObject("http://localhost/x", String.class);
        server.verify();
        return sent.get();
    }

    @Test
    void restTemplateSendsPolicyHeaderOnlyWhenSet() {
        assertNull(sentHeader());
        System.setProperty(KEY, "full");
        assertEquals("full", sentHeader());
    }

    @Test
    void interceptAppendsPolicyOnlyWhenSet() {
        assertEquals("u?a=1", ManageParamsInterceptorUtil.intercept("u?a=1"));
        assertEquals("x=1", ManageParamsInterceptorUtil.intercept(new StringBuilder("x=1")).toString());
        System.setProperty(KEY, "full");
        assertEquals("u?a=1&model_transfer_policy=full", ManageParamsInterceptorUtil.intercept("u?a=1"));
        assertEquals("x=1&model_transfer_policy=full",
                ManageParamsInterceptorUtil.intercept(new StringBuilder("x=1")).toString());
    }
}
