/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode with PKCS5 padding, keyed by the bytes
 * of a key string and always using the fixed iv, with ciphertext carried as hex text. getInstance
 * hands out one shared instance for the last key asked for. encrypt returns hex, and decrypt turns
 * that hex back into bytes through hexToBytes and decryptBytes.
 */
package cn.telvebex.gamehall.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	/**
	 * Volatile so the unsynchronized first read in getInstance sees a fully built instance.
	 */
	private static volatile DesCipher instance;
	private String instanceKey;
	private static byte iv[] = { (byte) 0x1, (byte) 0x2, (byte) 0x3,
			(byte) 0x4, (byte) 0x5, (byte) 0x6, (byte) 0x7, (byte) 0x8 };

	private DesCipher() {

	}

	private DesCipher(String cipherKey) {
		instanceKey = cipherKey;
	}

	private byte[] decryptBytes(byte[] encryptData) {
		try {
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(instanceKey.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			return cipher.doFinal(encryptData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 单例获取
	 */
	public static DesCipher getInstance(String cipherKey) {
		DesCipher current = instance;
		// A different key replaces the shared instance, so only the latest key is cached, while
		// instances already handed out keep their own key. cipherKey must be non-null, or equals
		// throws.
		if (current == null || !(cipherKey.equals(current.instanceKey))) {
			synchronized (DesCipher.class) {
				current = instance;
				if (current == null
						|| !(cipherKey.equals(current.instanceKey))) {
					current = new DesCipher(cipherKey);
					instance = current;
				}
			}
		}
		return current;
	}

	/**
	 * 将十六进制字符串转换为byte字节数组
	 */
	private static byte[] hexToBytes(String hexStr) {
		if (hexStr.length() < 1)
			return null;
		// Two hex digits make one byte, in either case. An odd trailing digit is dropped, so "abc"
		// gives one byte. A non-hex digit throws NumberFormatException, which decrypt does not
		// catch.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
					16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * 加密，结果为十六进制字符串（与 decrypt 对应）
	 */
	public String encrypt(String text) throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(instanceKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
		return HexUtil.bytesToHex(cipher.doFinal(text.getBytes("utf-8")));
	}

	/**
	 * 解密
	 */
	public String decrypt(String hexStr) {
		byte[] encryptData = hexToBytes(hexStr);
		// decryptBytes returns null on any cipher failure, such as a wrong key or bad padding, and
		// this method then returns null too.
		byte[] decryptedData = decryptBytes(encryptData);
		if (decryptedData == null) {
			return null;
		}
		try {
			return new String(decryptedData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

}
