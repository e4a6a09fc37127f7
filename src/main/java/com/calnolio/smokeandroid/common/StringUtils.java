/*
 * Static string helpers for form validation, date formatting and unique image names. None of them
 * keeps any state.
 */
package com.calnolio.smokeandroid.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isphoneNumer(String phone) {
        // The regex must match the whole string: "12345678901" passes, while "2345678901" (ten
        // digits) or "123456789012" (twelve digits) fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6-20 位密码
     */
    public static boolean isPassword(String pwd) {
        // Counts chars only, so any characters are allowed; lengths 6 and 20 are both accepted.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 毫秒数转为日期时间
     */
    public static String getDateString(String millis) {
        // Long.parseLong throws NumberFormatException for non-numeric or null input; formatting
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
    }

    /**
     * 每次上传图片用的新文件名
     */
    public static String getRandomFileName() {
        // The timestamp keeps names in time order, and the UUID with hyphens stripped keeps two
        // uploads in the same second from colliding.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }
}
