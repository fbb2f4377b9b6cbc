/*
 * Encrypts and decrypts strings and bytes with javax.crypto, using values that come from native
 * methods in the "key" library. The string pair encryption and decryption passes the cached k1()
 * value as the key argument and k2() as the iv argument into Encrypt and Decrypt. Those two build
 * the transformation as a(), b() and c() joined by slashes, and they exchange ciphertext as
 * Base64. AppContextHolder.init must run before the first k1() call, because k1() hands the
 * application context to k3.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESSecretUtil {
    static {
        // Runs once, when the class is first initialized, so the native methods below are bound
        // before any caller reaches them.
        System.loadLibrary("key");
    }
    public static native String k2();
    public static native String k3(Context context);
    public static String key;
    public static native String a();
    public static native String b();
    public static native String c();
    public static native String d();
    public static native String e();

    public static String decryption(String data){
        // On any throwable from k1(), k2() or native binding, the input comes back unchanged.
        // Decrypt already turns crypto failures into an empty string, so a bad ciphertext yields
        // "" rather than the input.
        String res = data;
        try {
            res = Decrypt(data,k1(),k2());
        }catch (Error | Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static String encryption(String data){
        // Encrypt throws instead of catching, so any failure here returns the plaintext unchanged.
        String res = data;
        try {
            res = Encrypt(data,k1(),k2());
        }catch (Error | Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] encryption(byte[] data,byte[] key){
        // Builds the cipher from d() with no IV parameter and returns null when any step throws.
        SecretKeySpec skey = null;
        skey = new SecretKeySpec(key, a());
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(d());
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (Error | Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String Encrypt(String data, String KEY, String iv)
            throws java.security.InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key, IV and plaintext bytes use the platform default charset, while Decrypt encodes
        // the key with the charset named by e().
        byte[] raw = KEY.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, a());
        Cipher cipher = Cipher.getInstance(a() + "/" + b() + "/" + c());
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] encrypted = cipher.doFinal(data.getBytes());
        // Base64.DEFAULT wraps the output with line breaks, which Base64.decode in Decrypt
        // accepts.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String Decrypt(String data, String KEY, String iv) {
        try {
            byte[] raw = KEY.getBytes(e());
            SecretKeySpec skeySpec = new SecretKeySpec(raw, a());
            Cipher cipher = Cipher.getInstance(a() + "/" + b() + "/" + c());
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted1 = Base64.decode(data, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original);
            return originalString;
        }catch (Error | Exception e){
            e.printStackTrace();
        }
        // Reached only after a caught throwable, so callers see the same empty string as for an
        // empty plaintext.
        return "";
    }

    public static String k1() {
        // TextUtils.isEmpty treats null and "" alike, so the native k3 call repeats until it
        // yields a non-empty value, which then stays in the public static key field.
        if (TextUtils.isEmpty(key)) {
            key = k3(AppContextHolder.getAppContext());
        }
        return key;
    }

}
