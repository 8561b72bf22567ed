/*
 * Checks ServerProps' default mode, where properties live in System properties: setProperty
 * returns the previous value (null the first time), reads can fall back to a given default, and
 * the name list includes keys that were set.
 */
package com.syrotro.ecp.framework.cons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ServerPropsTest {

    @Test
    void setsGetsAndListsSystemProperties() {
        assertNull(ServerProps.setProperty("props.test.key", "v1"));
        assertEquals("v1", ServerProps.setProperty("props.test.key", "v2"));
        assertEquals("v2", System.getProperty("props.test.key"));
        assertEquals("v2", ServerProps.getProperty("props.test.key"));
        assertEquals("fallback", ServerProps.getProperty("props.test.missing", "fallback"));
        assertTrue(Arrays.asList(ServerProps.getPropertyNames()).contains("props.test.key"));
        // The key is removed through System directly because ServerProps stores it there in this
        // mode.
        System.clearProperty("props.test.key");
    }
}
