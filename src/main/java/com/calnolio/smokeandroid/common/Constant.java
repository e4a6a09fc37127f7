/*
 * Names the extra keys and int values that tell the scan screen which scan type and which scan
 * mode to run.
 */
package com.calnolio.smokeandroid.common;

/**
 * Interface fields are implicitly public static final; the mode values are distinct bits, and
 * 0x300 equals 0x100 | 0x200.
 */
public interface Constant {
	
	/**
	 * 跳转到scan页面的传递参数字段
	 */
	public static final String REQUEST_SCAN_TYPE = "type";
	/**
	 * 普通扫码页面
	 */
	public static final int REQUEST_SCAN_TYPE_COMMON = 0x00;
	/**
	 * 注册用户扫码
	 */
	public static final int REQUEST_SCAN_TYPE_REGIST = 0x01;
	
	/**
	 * 扫码选择扫哪些码
	 */
	public static final String REQUEST_SCAN_MODE = "ScanMode";
	/**
	 * 只扫一维码
	 */
	public static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
	/**
	 * 只扫二维码
	 */
	public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
	/**
	 * 扫一维码+二维码
	 */
	public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x300;

}
