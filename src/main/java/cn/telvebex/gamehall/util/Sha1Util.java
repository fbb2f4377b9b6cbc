/*
 * Returns the SHA-1 digest of a byte array, or logs and returns an empty array if digesting fails.
 */
package cn.telvebex.gamehall.util;

import java.security.MessageDigest;

public final class Sha1Util {

    public static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return new byte[0];
        }
    }
}
