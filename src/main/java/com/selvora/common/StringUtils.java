package com.selvora.common;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: eleven digits starting with 13 to 19.
     */
    public static boolean isChinaPhone(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /**
     * A password the SDK accepts: 6 to 8 characters.
     */
    public static boolean isPasswordLength(String password) {
        return password.length() >= 6 && password.length() <= 8;
    }
}
