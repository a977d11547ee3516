package com.dorsarex.library.utils;

public class CommonUtil {

    /**
     * A mainland mobile number: eleven digits, 1 then 3 to 9.
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
