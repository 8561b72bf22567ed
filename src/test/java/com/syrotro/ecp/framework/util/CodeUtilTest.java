/*
 * Runs CodeUtil against the loaded CodeSample class. It produces source text for the whole class
 * or for one method, replaces the class from source or from bytes, replaces a single method, and
 * restores the loaded original. It also searches classes by regex and methods by a name fragment.
 * Changes apply to the live class, so the existing sample instance sees them at once. An unknown
 * class name yields null, false or an empty set rather than an error.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodeUtilTest {

    private static final String NAME = CodeSample.class.getName();

    private static final String SOURCE = "package com.syrotro.ecp.framework.util;\n"
            + "class CodeSample {\n int first() { return 10; }\n int second() { return 20; }\n}\n";

    private final CodeSample sample = new CodeSample();

    /**
     * reverseClass runs after every test and puts CodeSample back, so a replacement does not carry
     * into the next test.
     */
    @AfterEach
    void restore() {
        CodeUtil.reverseClass(NAME);
    }

    @Test
    void decompilesClassAndMethod() {
        String whole = CodeUtil.decompileClass(NAME);
        assertTrue(whole.contains("class CodeSample") && whole.contains("return 2;"), whole);
        String method = CodeUtil.decompileClass(NAME, "first");
        assertTrue(method.contains("return 1;") && !method.contains("return 2;"), method);
    }

    @Test
    void redefinesAndRestoresClass() {
        assertNotNull(CodeUtil.redefineClass(NAME, SOURCE));
        assertEquals(10, sample.first());
        assertTrue(CodeUtil.reverseClass(NAME));
        assertEquals(1, sample.first());

        // redefineClass returns the compiled bytes. After a restore, those bytes are applied again
        // directly, so second now returns 20 from SOURCE.
        byte[] bytes = CodeUtil.redefineClass(NAME, SOURCE);
        CodeUtil.reverseClass(NAME);
        assertNotNull(CodeUtil.redefineClass(NAME, bytes));
        assertEquals(20, sample.second());
    }

    @Test
    void redefinesOneMethod() {
        assertNotNull(CodeUtil.redefineMethod(NAME, "int first() { return 5; }"));
        assertEquals(5, sample.first());
        assertEquals(2, sample.second());
    }

    @Test
    void searchesClassesAndMethods() {
        assertTrue(CodeUtil.searchClass(".*\\.CodeSample").contains(CodeSample.class));
        assertEquals(Collections.singleton("second"), CodeUtil.searchMethod(NAME, "sec"));
    }

    @Test
    void unknownClassGivesNothing() {
        String name = "com.syrotro.NoSuchClass";
        assertNull(CodeUtil.redefineClass(name, SOURCE));
        assertNull(CodeUtil.redefineMethod(name, "int first() {}"));
        assertNull(CodeUtil.decompileClass(name));
        assertFalse(CodeUtil.reverseClass(name));
        assertTrue(CodeUtil.searchMethod(name, "first").isEmpty());
    }
}
