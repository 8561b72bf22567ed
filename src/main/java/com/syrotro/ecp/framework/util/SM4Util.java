/*
 * Encrypts and decrypts UTF-8 text with SM4 in CBC mode through one shared Bouncy Castle provider
 * instance. protectMsg draws a fresh 16-byte IV from a shared SecureRandom on each call and
 * hex-encodes the IV followed by the ciphertext. uncoverMsg splits that layout apart again, so
 * both methods depend on the same IV_LENGTH. Both build their Cipher through cipher(), which
 * hex-decodes the key on every call.
 */
package com.syrotro.ecp.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM4 CBC/PKCS#7 text encryption. The key is 32 hex digits; the hex result carries a random IV in
 * front of the cipher text.
 */
public final class SM4Util {

    private static final Provider PROVIDER = new BouncyCastleProvider();

    private static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private SM4Util() {
    }

    public static String protectMsg(String key, String message) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        // PKCS7 padding adds 1 to 16 bytes, so a 5-byte message gives 16 bytes of ciphertext; with
        // the 16-byte IV in front that makes 32 bytes, or 64 hex digits.
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Hex.toHexString(Arrays.concatenate(iv, cipherText));
    }

    public static String uncoverMsg(String key, String message) throws GeneralSecurityException {
        byte[] data = Hex.decode(message);
        byte[] iv = Arrays.copyOfRange(data, 0, IV_LENGTH);
        // Decrypts only the bytes after the IV prefix, reading them in place in the decoded array
        // rather than copying them out.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS7Padding", PROVIDER);
        cipher.init(mode, new SecretKeySpec(Hex.decode(key), "SM4"), new IvParameterSpec(iv));
        return cipher;
    }
}
