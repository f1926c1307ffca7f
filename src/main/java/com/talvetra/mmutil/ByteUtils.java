/*
 * Converts between strings, hex text and byte arrays, and packs values into two big-endian bytes.
 */
package com.talvetra.mmutil;

import java.io.UnsupportedEncodingException;

/**
 * 字节数组与字符串、十六进制及短整型之间的转换工具
 */
public class ByteUtils {

	private static final String HEX_PREFIX = "#";

	private static final String ZERO_PAD = "0";

	public static final byte[] getBytes(String s) {
		if (s == null || s.length() == 0) {
			throw new IllegalArgumentException("ByteUtils: Key must not be empty");
		} else {
			try {
				return s.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Each byte is masked to 0..255 and padded to two digits, so {0x0A, (byte) 0xFF} becomes
	 * "0AFF".
	 */
	public static String toHexString(byte b[]) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1) {
				buffer.append(ZERO_PAD);
				buffer.append(s);
			} else {
				buffer.append(s);
			}
		}
		return buffer.toString().toUpperCase();
	}

	/**
	 * Reads hex.length()/2 pairs and ignores an odd last character, so "0AFF" gives {10, -1}. Any
	 * bad pair returns null.
	 */
	public static byte[] hexToBytes(String hex) {
		byte bytes[] = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				String cur = hex.substring(i * 2, i * 2 + 2);
				bytes[i] = Integer.decode(HEX_PREFIX + cur).byteValue();
			}
		} catch (NumberFormatException egs) {
			return null;
		}
		return bytes;
	}

	/**
	 * Keeps only the low 16 bits: 0x1234 gives {0x12, 0x34}.
	 */
	public static byte[] shortToBytes(int v) {
		byte b[] = new byte[2];
		b[0] = (byte)((v >> 8) & 0xff);
		b[1] = (byte)(v & 0xff);
		return b;
	}

	/**
	 * Reads bytes 0 and 1 as unsigned, so the result is in 0..65535.
	 */
	public static int bytesToShort(byte b[]) {
		return (b[0] & 0xFF) << 8 | b[1] & 0xFF;
	}

	public static String charset = "utf-8";
}
