/*
 * Checks that IPUtil counts its detected host address and loopback as its own, rejects null, and
 * reports the mapp.clientRegisterIP system property as the host IP once set.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IPUtilTest {

    @Test
    void clientRegisterIpWinsAndSelfAddressesAreKnown() {
        String detected = IPUtil.getHostIP();
        assertTrue(IPUtil.isSelfIP(detected));
        assertTrue(IPUtil.isSelfIP("127.0.0.1"));
        assertFalse(IPUtil.isSelfIP(null));

        System.setProperty("mapp.clientRegisterIP", "registered-host");
        try {
            assertEquals("registered-host", IPUtil.getHostIP());
        } finally {
            System.clearProperty("mapp.clientRegisterIP");
        }
    }
}
