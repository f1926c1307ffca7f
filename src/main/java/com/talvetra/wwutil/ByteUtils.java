package com.talvetra.wwutil;

import java.nio.charset.Charset;

/**
 * Byte helpers for the IM packet framing: two-byte big-endian lengths, the wowoId carried after
 * the SAUTH header, and hex/binary strings for logs.
 */
public class ByteUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The low two bytes of value, high byte first (the body length in a packet header).
     */
    public static byte[] getBytesFromInt(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
    }

    /**
     * Same two-byte big-endian form as {@link #getBytesFromInt(int)}.
     */
    public static byte[] intToBytes(int value) {
        return getBytesFromInt(value);
    }

    /**
     * Reads four bytes from offset, high byte first.
     */
    public static int bytesToIntV3(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24)
                | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8)
                | (bytes[offset + 3] & 0xff);
    }

    /**
     * The wowoId as sent after the SAUTH header: one length byte, then its UTF-8 bytes.
     */
    public static byte[] transferWowoIdV2(String wowoId) {
        byte[] id = wowoId == null ? new byte[0] : wowoId.getBytes(UTF8);
        int length = Math.min(id.length, 0xff);
        byte[] result = new byte[length + 1];
        result[0] = (byte) length;
        System.arraycopy(id, 0, result, 1, length);
        return result;
    }

    /**
     * first followed by second; a null array counts as empty.
     */
    public static byte[] addByteArray(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The eight bits of b, e.g. "00000101" for 5.
     */
    public static String getBinaryStrFromByte(byte b) {
        StringBuilder builder = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            builder.append((b >> i) & 1);
        }
        return builder.toString();
    }

    /**
     * Lower-case hex of the bytes, two digits each.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
