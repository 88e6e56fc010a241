/*
 * Defines shared integer error codes as public constants; the class holds no state and no
 * behavior.
 */
package kr.calrodex.error;

public class ABError {
	public static final int ERROR_CODE_ERROR_CONNECTION = 0x01;
	public static final int ERROR_CODE_ERROR_MALFORMEDURL = 0x02;
	public static final int ERROR_CODE_ERROR_IO = 0x03;
	public static final int ERROR_CODE_ERROR_ETC = 0x04;
	public static final int ERROR_CODE_ERROR_NO_DATA = 0x05;
	
	public static final int ERROR_CODE_NETWORK_ERROR = 0x07;
	
	public static final int ERROR_CODE_FAILE_TYPE = 0x09;
}
