/*
 * Validates input strings against precompiled patterns.
 */
package com.dorrito.revolve.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {

    /**
     * 11位大陆手机号：1 开头，第二位 3-9
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String input) {
        // A null input returns false instead of reaching the matcher.
        return input != null && PHONE_NUMBER.matcher(input).matches();
    }
}
