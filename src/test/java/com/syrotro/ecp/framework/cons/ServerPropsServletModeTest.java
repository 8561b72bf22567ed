/*
 * Checks ServerProps once a servlet context is set while system-property storage is off. Existing
 * system properties are copied into the context's attributes, and later sets and reads go through
 * those attributes instead of System properties.
 */
package com.syrotro.ecp.framework.cons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs in a JVM of its own with necp.sysprop.enabled=false (see pom.xml).
 */
class ServerPropsServletModeTest {

    @Test
    void servletContextAttributesHoldPropertiesAndContextIsSetOnce() {
        System.setProperty("servlet.mode.copied", "yes");
        MockServletContext servletContext = new MockServletContext();
        ServerProps.setServletContext(servletContext);
        // The copy is made when the context is set, so the property set just before it appears as
        // an attribute.
        assertEquals("yes", servletContext.getAttribute("servlet.mode.copied"));

        ServerProps.setProperty("servlet.mode.later", "1");
        assertEquals("1", servletContext.getAttribute("servlet.mode.later"));
        assertNull(System.getProperty("servlet.mode.later"));
        assertEquals("1", ServerProps.getProperty("servlet.mode.later", "fallback"));
        assertTrue(Arrays.asList(ServerProps.getPropertyNames()).contains("servlet.mode.later"));

        // A second servlet context is refused with a RuntimeException, so the context can be set
        // only once per JVM.
        assertThrows(RuntimeException.class, () -> ServerProps.setServletContext(new MockServletContext()));
    }
}
