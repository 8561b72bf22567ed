/*
 * Exercises TokenHolder.INSTANCE, a shared holder filled from HTTP requests. setRequest fills the
 * token, the trace pid kept in TraceHolder and the client IP, and it clears the tenant id. The
 * token, client IP and org code are each taken from a fixed order of request sources. The three
 * datasource slave tags are set and removed as one group.
 */
package com.syrotro.ecp.framework.token;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrotro.ecp.framework.actuator.TraceHolder;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class TokenHolderTest {

    /**
     * Every test shares this one instance, so a value set by one test can still be there in the
     * next unless it is overwritten.
     */
    private final TokenHolder holder = TokenHolder.INSTANCE;

    @Test
    void setRequestFillsTokenTraceAndClientAndClearsTenant() {
        holder.setTenantId("tenant");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("ecp_token", "t1");
        request.addHeader("trice_pid", "p1");
        request.addHeader("RemoteIp", "10.1.1.1");
        holder.setRequest(request);
        assertEquals("t1", holder.getToken());
        assertEquals("p1", TraceHolder.INSTANCE.getPid());
        assertEquals("10.1.1.1", holder.getClientIP());
        assertNull(holder.getTenantId());
        // The pid lives in TraceHolder.INSTANCE, outside this holder, so it is cleared here to
        // keep it out of other tests.
        TraceHolder.INSTANCE.clearPid();
    }

    @Test
    void tokenComesFromHeaderThenParameterThenCookie() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("ecpDataContext.tokenId", "cookie"));
        holder.setToken(request);
        assertEquals("cookie", holder.getToken());
        request.addParameter("ecp_token", "param");
        holder.setToken(request);
        assertEquals("param", holder.getToken());
        request.addHeader("ecp_token", "header");
        holder.setToken(request);
        assertEquals("header", holder.getToken());
        holder.setToken(new MockHttpServletRequest());
        assertEquals("", holder.getToken());
    }

    @Test
    void clientIpSkipsUnknownTakesFirstOfListAndFallsBackToHost() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("RemoteIp", "unknown");
        request.addHeader("x-forwarded-for", "10.2.2.2, 10.3.3.3");
        holder.setClientIP(request);
        assertEquals("10.2.2.2", holder.getClientIP());

        request = new MockHttpServletRequest();
        request.setRemoteAddr("10.4.4.0");
        request.addHeader("host", "app.example:8080");
        holder.setClientIP(request);
        assertEquals("app.example", holder.getClientIP());
    }

    @Test
    void orgCodeComesFromCookieAndSlaveTagsMoveTogether() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("ORGCODE", "org1"));
        holder.setOrgCOde(request);
        assertEquals("org1", holder.getOrgCode());
        holder.setOrgCOde(new MockHttpServletRequest());
        assertEquals("", holder.getOrgCode());

        holder.batchSetMulDatasourceSlaveAllTag(true);
        assertTrue(holder.getMulDatasourceSlaveTag() && holder.getMulDatasourceSlaveAffTag()
                && holder.getMulDatasourceSlaveAllowDelayTag());
        holder.batchRemoveMulDatasourceSlaveAllTag();
        assertNull(holder.getMulDatasourceSlaveAffTag());
    }
}
