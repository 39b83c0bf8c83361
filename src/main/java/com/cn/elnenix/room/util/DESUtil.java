/*
 * Encrypts strings with a shared key to Base64 text and decrypts them back. Both directions build
 * a fresh cipher through cipher(). encode throws when it fails, while decode swallows every error.
 */
package com.cn.elnenix.room.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密：DES/ECB/PKCS5Padding，密文以不换行的 Base64 表示
 */
public class DESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String key, String data) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 解密失败时返回空串 */
    public static String decode(String key, String data) {
        try {
            // Base64.DEFAULT also accepts line breaks, so both the unwrapped output of encode and
            // wrapped text decode.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 UTF-8 bytes of the key and throws if there are fewer.
        // encode then throws IllegalStateException, and decode gives its failure result.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
        return cipher;
    }
}
