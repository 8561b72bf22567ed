/*
 * Checks SM4-CBC text encryption in CryptUtil. A round trip must work both with a given key and
 * with the fallback key used when the key is null or empty. Encoding throws IllegalStateException
 * for a key that is too short or not hex. Decoding returns its input unchanged when that input
 * cannot be decoded.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CryptUtilTest {

    private static final String KEY = "0123456789abcdeffedcba9876543210";

    @Test
    void roundTripsWithGivenAndDefaultKey() {
        String message = "密文 text";
        String encoded = CryptUtil.encodeSM4CBC(KEY, message);
        assertNotEquals(message, encoded);
        assertEquals(message, CryptUtil.decodeSM4CBC(KEY, encoded));
        assertEquals(message, CryptUtil.decodeSM4CBC("", CryptUtil.encodeSM4CBC(null, message)));
    }

    @Test
    void badKeyFailsEncodingAndBadCipherTextGivesInputBack() {
        assertThrows(IllegalStateException.class, () -> CryptUtil.encodeSM4CBC("0123456789abcdef", "text"));
        assertThrows(IllegalStateException.class, () -> CryptUtil.encodeSM4CBC("not hex at all, not hex at all!!", "text"));
        assertEquals("zz", CryptUtil.decodeSM4CBC(KEY, "zz"));
    }
}
