/*
 * Checks that a string has the form of an email address.
 */
package com.ts.proxy.framework.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class VerifyUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        // Trims first, so surrounding spaces still pass; a null email throws NullPointerException.
        return EMAIL.matcher(email.trim()).matches();
    }
}
