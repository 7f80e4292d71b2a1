/*
 * Converts between ints and byte arrays in both byte orders, formats bytes as hex, and packs five
 * display-item flags into a bit mask and back. The readers take each byte as unsigned.
 */
package com.alnevan.gogoFit.util;

/**
 * 整数与字节的转换；Litt/Little为低字节在前，其余为高字节在前
 */
public class IntegerUtil {

	/**
	 * 小写十六进制，每字节两位，如{0x00,(byte)0xFF,(byte)0xFF}得"00ffff"
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// & 0xFF turns a negative byte into 0–255; otherwise toHexString would give eight
			// digits for 0xFF.
			builder.append(int2HexStr(b & 0xFF));
		}
		return builder.toString();
	}

	/**
	 * 十六进制，位数补足为偶数，如12得"0c"
	 */
	public static String int2HexStr(int value) {
		String hex = Integer.toHexString(value);
		// Any odd length gets one leading zero, e.g. 0x123 gives "0123".
		return hex.length() % 2 == 1 ? "0" + hex : hex;
	}

	/**
	 * 取低8位，如138得{(byte)0x8A}
	 */
	public static byte[] intToByte(int value) {
		return new byte[] { (byte) value };
	}

	public static byte[] intTo2LittBytes(int value) {
		// Keeps the low 16 bits, low byte first: 1234 (0x04D2) gives {0xD2,0x04}.
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] intTo4Bytes_Little(int value) {
		// 8000 (0x1F40) gives {0x40,0x1F,0x00,0x00}.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * 低字节在前的无符号整数，如{0xDF,0x07}得2015
	 */
	public static int bytesToLittInt(byte[] bytes) {
		int value = 0;
		// Walks from the last, highest byte down, shifting each in; bytes beyond four shift out of
		// the int.
		for (int i = bytes.length - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	public static int bytesTo3LittleInt(byte[] bytes) {
		// Reads exactly bytes 0 to 2, low first: {1,2,3} gives 0x030201.
		return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16;
	}

	/**
	 * 高字节在前，如{0x01,0x02,0x03}得0x010203
	 */
	public static int threeBytesToInt(byte[] bytes) {
		return (bytes[0] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF);
	}

	/**
	 * 显示项的位：0时间(1)，1距离(2)，2卡路里(4)，3楼层(8)，4活动(0x10)；每项为0或1
	 */
	public static int[] getDisplayInfoBytes(int displayInfo) {
		int[] info = new int[5];
		for (int i = 0; i < info.length; i++) {
			info[i] = (displayInfo >> i) & 1;
		}
		return info;
	}

	public static int getDisplayInfoInt(int[] displayInfo) {
		int value = 0;
		for (int i = 0; i < displayInfo.length; i++) {
			if (displayInfo[i] == 1) {
				// Only entries equal to 1 set a bit, so {1,1,1,0,1} gives 0x17.
				value |= 1 << i;
			}
		}
		return value;
	}
}
