/*
 * Hashes a string to the MD5 hex form.
 */
package com.melvitra.video.play.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */
public class TCUtils {

    /**
     * MD5 of the UTF-8 bytes of the string, as 32 lowercase hex digits.
     */
    public static String getMD5Encryption(String originString) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null string throws NullPointerException from getBytes.
            byte[] bytes = md.digest(originString.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a signed byte into 0..255, and %02x pads it to two digits.
                // Example: -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
