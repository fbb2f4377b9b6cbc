/*
 * Encodes strings and byte arrays as standard Base64 text with '=' padding, taken from the 65th
 * alphabet entry. The string overload encodes the string's bytes in the platform default charset,
 * and then wraps the char array that the byte-array overload builds.
 */
package cn.telvebex.gamehall.util;

public class Base64Codec {
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
    /**
     * Reverse lookup filled by the static block: each alphabet letter, digit, '+' and '/' maps to
     * its 6-bit value, and every other byte, '=' included, stays -1.
     */
    private static byte[] decodeTable = new byte[256];

    static {
        for (int i = 0; i < 256; i++)
            decodeTable[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++)
            decodeTable[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++)
            decodeTable[i] = (byte) (i - 'a' + 26);
        for (int i = '0'; i <= '9'; i++)
            decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public static String encode(String s) {
        return new String(encode(s.getBytes()));
    }

    public static char[] encode(byte[] in) {

        int iLen = in.length;
        // Each started group of 3 input bytes yields 4 chars, so 2 bytes give (2+2)/3*4 = 4 and an
        // empty array gives 0.
        int oDataLen = (iLen + 2) / 3 * 4;// output length including padding
        char[] out = new char[oDataLen];
        int ip = 0;

        for (int op = 0; ip < iLen; ) {
            int i0 = in[ip++] & 0xff;
            boolean hasI1 = ip < iLen;
            int i1 = hasI1 ? in[ip++] & 0xff : 0;
            boolean hasI2 = ip < iLen;
            int i2 = hasI2 ? in[ip++] & 0xff : 0;
            int o0 = i0 >> 2;
            // Trace for "Ma" (77, 97): o0 = 19 'T', o1 = (1<<4)|6 = 22 'W', o2 = (1<<2)|0 = 4 'E',
            // and with no third byte o3 becomes '=', giving "TWE=".
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
            int o3 = i2 & 0x3F;

            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // missing input bytes are padded with '='
            out[op++] = hasI1 ? alphabet[o2] : alphabet[64];
            out[op++] = hasI2 ? alphabet[o3] : alphabet[64];
        }
        return out;
    }

}
