/*
 * Hex-encodes byte arrays by delegating to Bouncy Castle's Hex encoder.
 */
package com.syrotro.ecp.framework.util;

import org.bouncycastle.util.encoders.Hex;

/**
 * 字节工具类
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static String toHexString(byte[] bytes) {
        return Hex.toHexString(bytes);
    }
}
