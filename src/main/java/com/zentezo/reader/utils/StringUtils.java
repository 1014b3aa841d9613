/*
 * Hex-encodes bytes; the 0xff mask turns a byte of -1 into 255, so {10, -1} gives "0aff".
 */
package com.zentezo.reader.utils;

public class StringUtils {

    /**
     * Two lowercase hex digits per byte.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            stringBuilder.append(String.format("%02x", b & 0xff));
        }
        return stringBuilder.toString();
    }
}
