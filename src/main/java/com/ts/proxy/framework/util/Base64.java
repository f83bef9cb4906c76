package com.ts.proxy.framework.util;

/**
 * Base64 text for the account cache on external storage.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text.trim());
    }
}
