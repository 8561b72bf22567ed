/*
 * Checks how MappConst derives server settings from system properties, including the defaults used
 * when a key is absent. Every key a test may set is cleared after each test, so each test starts
 * from the same state.
 */
package com.syrotro.ecp.framework.cons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MappConstTest {

    @AfterEach
    void clear() {
        for (String key : new String[] {"server.port", "server.httpsPort", "server.name", "spring.application.name",
                "server.context-path", "server.contextpath", "develop.mode", "tenant.orgcode.enabled"}) {
            System.clearProperty(key);
        }
    }

    @Test
    void httpsPortWinsAndMissingPortIs8080() {
        // With no port property, getServerPort gives 8080, and ServerProps then reports "8080" for
        // server.port as well.
        assertEquals(8080, MappConst.getServerPort());
        assertEquals("8080", ServerProps.getProperty("server.port"));
        System.setProperty("server.port", "9000");
        assertEquals(9000, MappConst.getServerPort());
        // httpsPort takes precedence over port: with 9000 and 8443 both set, the result is 8443.
        System.setProperty("server.httpsPort", "8443");
        assertEquals(8443, MappConst.getServerPort());
    }

    @Test
    void serverNameFallsBackToSpringNameThenDefault() {
        // Lookup order is server.name, then spring.application.name, then the fixed ECP-SERVER
        // default.
        assertEquals("ECP-SERVER", MappConst.getServerName());
        System.clearProperty("server.name");
        System.setProperty("spring.application.name", "spring-app");
        assertEquals("spring-app", MappConst.getServerName());
        System.setProperty("server.name", "named");
        assertEquals("named", MappConst.getServerName());
    }

    @Test
    void contextPathTreatsBlankAsMissing() {
        // A blank context-path counts as unset, so with no usable key the /test fallback is
        // returned.
        System.setProperty("server.context-path", " ");
        assertEquals("/test", MappConst.getServerContextPath());
        System.setProperty("server.contextpath", "/b");
        assertEquals("/b", MappConst.getServerContextPath());
        // Once non-blank, server.context-path is preferred over server.contextpath, and
        // ServerProps.getContextPath gives the same answer.
        System.setProperty("server.context-path", "/a");
        assertEquals("/a", MappConst.getServerContextPath());
        assertEquals("/a", new ServerProps().getContextPath());
    }

    @Test
    void developModeAndFlagsIgnoreCase() {
        assertFalse(MappConst.isDevelopMode());
        // Flags compare case-insensitively: TRUE and True both count as true.
        System.setProperty("develop.mode", "TRUE");
        assertTrue(MappConst.isDevelopMode());
        assertFalse(MappConst.orgCodeEnabled());
        System.setProperty("tenant.orgcode.enabled", "True");
        assertTrue(MappConst.orgCodeEnabled());
        // Response advice reports true with no property set.
        assertTrue(MappConst.isResponseAdvice());
    }
}
