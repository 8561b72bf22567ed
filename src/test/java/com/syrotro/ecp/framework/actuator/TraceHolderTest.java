/*
 * Checks TraceHolder's per-thread request data: trace and parent ids, mapp VIP, IP and port, the
 * MDC trace key, and the source port and VIP taken from headers. The holder is a shared singleton
 * and the develop-mode and server values are system properties, so clear() undoes both after every
 * test to keep one test's state out of the next.
 */
package com.syrotro.ecp.framework.actuator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syrotro.ecp.framework.cons.MappConst;
import com.syrotro.ecp.framework.util.IPUtil;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.mock.web.MockHttpServletRequest;

class TraceHolderTest {

    private final TraceHolder holder = TraceHolder.INSTANCE;

    @AfterEach
    void clear() {
        holder.clearPid();
        System.clearProperty("develop.mode");
        System.clearProperty("server.vipaddress");
        System.clearProperty("server.port");
        System.clearProperty("server.httpsPort");
    }

    @Test
    void setPidReadsHeadersBeforeParametersAndPutsTraceId() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Setting trice_tid as both header and parameter shows the header wins; trice_pid given
        // only as a parameter shows parameters are still read.
        request.addHeader("trice_tid", "trace-a");
        request.addParameter("trice_tid", "ignored");
        request.addParameter("trice_pid", "pid");
        request.addHeader("mappVip", "vip");
        request.addParameter("mappIp", "10.0.0.5");
        request.addHeader("mappPort", "81");
        holder.setPid(request);
        assertEquals("trace-a", holder.getTid());
        assertEquals("pid", holder.getPid());
        assertEquals("vip", holder.getMappVIP());
        assertEquals("10.0.0.5", holder.getMappIP());
        assertEquals("81", holder.getMappPort());
        // The MDC value is the tid's hashCode in decimal with any minus sign removed, as the
        // blank-tid test below spells out.
        assertEquals("1067402791", MDC.get(TraceHolder.TRACE_ID_KEY));

        holder.clearPid();
        assertNull(holder.getPid());
        assertNull(MDC.get(TraceHolder.TRACE_ID_KEY));
    }

    @Test
    void blankTidGetsUuidThatStaysOnThread() {
        holder.setPid(new MockHttpServletRequest());
        String tid = holder.getTid();
        // fromString throws on text that is not a UUID, so this line alone asserts the generated
        // format.
        UUID.fromString(tid);
        assertEquals(tid, holder.getTid());
        // A negative hashCode loses its leading minus sign in the MDC value.
        assertEquals(String.valueOf(tid.hashCode()).replace("-", ""), MDC.get(TraceHolder.TRACE_ID_KEY));
    }

    @Test
    void developModeFallsBackToServerValues() {
        holder.setPid(new MockHttpServletRequest());
        // Outside develop mode the absent values come back as empty strings, not null, or the
        // concatenation would contain "null".
        assertEquals("", holder.getMappVIP() + holder.getMappIP() + holder.getMappPort());

        System.setProperty("develop.mode", "true");
        System.setProperty("server.vipaddress", "dev-vip");
        System.setProperty("server.port", "9999");
        holder.setPid(new MockHttpServletRequest());
        assertEquals("dev-vip", holder.getMappVIP());
        // In develop mode the IP falls back to the host address rather than to a system property.
        assertEquals(IPUtil.getHostIP(), holder.getMappIP());
        assertEquals("9999", holder.getMappPort());
    }

    @Test
    void sourcePortAndVipFromRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A port header that is not a number falls back to 9080.
        request.addHeader("trice_soucePort", "bad");
        // The VIP header is URL-decoded: %3A becomes a colon, giving a:b.
        request.addHeader("trice_sourceVip", "a%3Ab");
        assertEquals(9080, holder.getSourcePort(request));
        assertEquals("a:b", holder.getSourceVip(request));

        request = new MockHttpServletRequest();
        request.addHeader("mapp.standAlone", "true");
        // In stand-alone mode the trailing number of the via header is used, 8081 here; when via
        // ends without one, the server's own port is returned.
        request.addHeader("via", "1.1 gateway-8081");
        assertEquals(8081, holder.getSourcePort(request));

        request = new MockHttpServletRequest();
        request.addHeader("mapp.standAlone", "true");
        request.addHeader("via", "1.1 my-gateway");
        assertEquals(MappConst.getServerPort(), holder.getSourcePort(request));
    }
}
