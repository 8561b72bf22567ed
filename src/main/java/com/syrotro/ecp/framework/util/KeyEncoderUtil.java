/*
 * Supplies fixed key material and one fixed string as Strings, each built from an inline byte
 * array on every call rather than read from configuration. One method hex-encodes its bytes
 * through ByteUtils.toHexString and lowercases the text. All the others decode their bytes through
 * the charset named "UTF_8". The methods share no state and can be called in any order, each
 * allocating a new array and String per call. When that charset name is rejected, the decoding
 * methods print the stack trace and return null, so callers must be ready for null.
 */
package com.syrotro.ecp.framework.util;

import java.io.UnsupportedEncodingException;

public class KeyEncoderUtil {

    /**
     * Returns the hex text of a 16-byte array, lowercased so the result does not depend on which
     * letter case ByteUtils.toHexString emits.
     */
    public static String getCustomBackKey() {
        // The array length fixes the key size, and each byte is assigned by its own index, so
        // changing one value means editing the matching line.
        byte[] keyBytes = new byte[16];
        keyBytes[0] = 0x00;
        keyBytes[1] = 0x00;
        keyBytes[2] = 0x00;
        keyBytes[3] = 0x00;
        keyBytes[4] = 0x00;
        keyBytes[5] = 0x00;
        keyBytes[6] = 0x00;
        keyBytes[7] = 0x00;
        keyBytes[8] = 0x00;
        keyBytes[9] = 0x00;
        keyBytes[10] = 0x00;
        keyBytes[11] = 0x00;
        keyBytes[12] = 0x00;
        keyBytes[13] = 0x00;
        keyBytes[14] = 0x00;
        keyBytes[15] = 0x00;
        // toLowerCase only affects the hex letters of the encoded text; the byte values themselves
        // are not altered.
        return ByteUtils.toHexString(keyBytes).toLowerCase();
    }

    /**
     * Returns 32 characters: every byte here is below 0x80, which UTF-8 decodes as one character
     * per byte, so the String length equals the array length.
     */
    public static String getJdbcPasswdEncodeKey() {
        byte[] keyBytes = new byte[32];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        keyBytes[16] = 0x78;
        keyBytes[17] = 0x78;
        keyBytes[18] = 0x78;
        keyBytes[19] = 0x78;
        keyBytes[20] = 0x78;
        keyBytes[21] = 0x78;
        keyBytes[22] = 0x78;
        keyBytes[23] = 0x78;
        keyBytes[24] = 0x78;
        keyBytes[25] = 0x78;
        keyBytes[26] = 0x78;
        keyBytes[27] = 0x78;
        keyBytes[28] = 0x78;
        keyBytes[29] = 0x78;
        keyBytes[30] = 0x78;
        keyBytes[31] = 0x78;
        // The String constructor that takes a charset name declares the checked
        // UnsupportedEncodingException, hence the try; bad byte sequences are replaced rather than
        // thrown, so only the charset lookup can fail here.
        try {
            return new String(keyBytes, "UTF_8");
        } catch (UnsupportedEncodingException e) {
            // The exception goes to standard error and is neither logged nor rethrown, so
            // execution falls through to the null return.
            e.printStackTrace();
        }
        // Reached only when the charset lookup threw, so null signals that failure and is never an
        // empty key.
        return null;
    }

    /**
     * Built like getJdbcPasswdEncodeKey, 32 bytes decoded to 32 characters; the two methods keep
     * separate arrays, so either can change without touching the other.
     */
    public static String getSymmetryKey() {
        byte[] keyBytes = new byte[32];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        keyBytes[16] = 0x78;
        keyBytes[17] = 0x78;
        keyBytes[18] = 0x78;
        keyBytes[19] = 0x78;
        keyBytes[20] = 0x78;
        keyBytes[21] = 0x78;
        keyBytes[22] = 0x78;
        keyBytes[23] = 0x78;
        keyBytes[24] = 0x78;
        keyBytes[25] = 0x78;
        keyBytes[26] = 0x78;
        keyBytes[27] = 0x78;
        keyBytes[28] = 0x78;
        keyBytes[29] = 0x78;
        keyBytes[30] = 0x78;
        keyBytes[31] = 0x78;
        try {
            return new String(keyBytes, "UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives a 20-character String, by the same one-byte-per-character rule.
     */
    public static String getCosAccessKey(){
        byte [] keyBytes = new byte[20];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        keyBytes[16] = 0x78;
        keyBytes[17] = 0x78;
        keyBytes[18] = 0x78;
        keyBytes[19] = 0x78;
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives a 40-character String, twice the length of getCosAccessKey's result, decoded the same
     * way.
     */
    public static String getCosSecretKey(){
        byte [] keyBytes = new byte[40];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        keyBytes[16] = 0x78;
        keyBytes[17] = 0x78;
        keyBytes[18] = 0x78;
        keyBytes[19] = 0x78;
        keyBytes[20] = 0x78;
        keyBytes[21] = 0x78;
        keyBytes[22] = 0x78;
        keyBytes[23] = 0x78;
        keyBytes[24] = 0x78;
        keyBytes[25] = 0x78;
        keyBytes[26] = 0x78;
        keyBytes[27] = 0x78;
        keyBytes[28] = 0x78;
        keyBytes[29] = 0x78;
        keyBytes[30] = 0x78;
        keyBytes[31] = 0x78;
        keyBytes[32] = 0x78;
        keyBytes[33] = 0x78;
        keyBytes[34] = 0x78;
        keyBytes[35] = 0x78;
        keyBytes[36] = 0x78;
        keyBytes[37] = 0x78;
        keyBytes[38] = 0x78;
        keyBytes[39] = 0x78;
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a fixed 13-character string; unlike the other methods its bytes are not all equal,
     * so their order defines the text.
     */
    public static String getEncrystringHead(){
        byte [] keyBytes = new byte[13];
        keyBytes[0] = 0x49;
        keyBytes[1] = 0x53;
        keyBytes[2] = 0x45;
        keyBytes[3] = 0x4E;
        keyBytes[4] = 0x43;
        keyBytes[5] = 0x52;
        keyBytes[6] = 0x59;
        keyBytes[7] = 0x53;
        keyBytes[8] = 0x54;
        keyBytes[9] = 0x52;
        keyBytes[10] = 0x49;
        keyBytes[11] = 0x4E;
        keyBytes[12] = 0x47;
        // Same decode-or-null path as the other methods; null here means the charset name was not
        // accepted.
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yields 16 characters; getEncryFirstKey, getEncrySecondKey and getEncryThirdKey each build
     * their own 16-byte array, so any one can change independently.
     */
    public static String getEncryFirstKey(){
        byte [] keyBytes = new byte[16];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decoded exactly as getEncryFirstKey, giving 16 characters or null.
     */
    public static String getEncrySecondKey(){
        byte [] keyBytes = new byte[16];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decoded exactly as getEncryFirstKey, giving 16 characters or null.
     */
    public static String getEncryThirdKey(){
        byte [] keyBytes = new byte[16];
        keyBytes[0] = 0x78;
        keyBytes[1] = 0x78;
        keyBytes[2] = 0x78;
        keyBytes[3] = 0x78;
        keyBytes[4] = 0x78;
        keyBytes[5] = 0x78;
        keyBytes[6] = 0x78;
        keyBytes[7] = 0x78;
        keyBytes[8] = 0x78;
        keyBytes[9] = 0x78;
        keyBytes[10] = 0x78;
        keyBytes[11] = 0x78;
        keyBytes[12] = 0x78;
        keyBytes[13] = 0x78;
        keyBytes[14] = 0x78;
        keyBytes[15] = 0x78;
        try {
            return new String(keyBytes,"UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
