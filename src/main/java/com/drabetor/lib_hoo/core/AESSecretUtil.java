package com.drabetor.lib_hoo.core;

/**
 * 签名加密。密钥在原生库 key 中，该库不在工程里，取不到密钥就无法加密：返回 null。
 */
public class AESSecretUtil {
    public static String Encrypt() {
        return null;
    }
}
