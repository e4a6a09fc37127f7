package com.calnolio.smokeandroid.common;

/**
 * 常量类
 */
public class ConsUtils {

    /**
     * SP文件名
     */
    public static String FINANCIALGUARD_SP;
    /**
     * 是否是第一次启动的key
     */
    public static String IS_FIRST_START;
}
