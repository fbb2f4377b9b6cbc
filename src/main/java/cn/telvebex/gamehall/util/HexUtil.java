/*
 * String helpers: strip non-alphanumerics, map null to "", and convert between lowercase hex text
 * and bytes.
 */
package cn.telvebex.gamehall.util;

/**
 * 十六进制与字符串清理
 */
public final class HexUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 只保留字母和数字 */
    public static String sanitizeAlphanumeric(String value) {
        return value == null ? "" : value.replaceAll("[^A-Za-z0-9]", "");
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** 字符串的 UTF-8 字节转十六进制，null 为空串 */
    public static String toHex(String value) {
        return value == null ? "" : bytesToHex(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] hexToBytes(String hex) {
        // Two characters make one byte and an odd trailing character is ignored, so "0a1" gives
        // the single byte 0x0a; a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The 0xf masks keep negative bytes in range, so byte -1 becomes "ff".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
