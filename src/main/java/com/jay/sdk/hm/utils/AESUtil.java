/*
 * Encrypts and decrypts short strings with a key derived from a fixed seed. encrypt puts a random
 * IV in front of the ciphertext and decrypt splits it off again. Both report any failure as an
 * empty string.
 */
package com.jay.sdk.hm.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 游客账号备份的加解密：AES/CBC，随机 IV 放在密文前面，整体 Base64。
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "com.jay.sdk.hm.backup";

    /**
     * The SHA-256 digest of the seed, cut to 16 bytes, gives an AES-128 key. Changing the seed
     * makes every stored value decrypt to an empty string.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String content) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call means that encrypting the same text twice gives different
            // output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The layout is 16 IV bytes followed by the ciphertext. Example: a 5-byte text pads to
            // 16 bytes, giving 32 bytes in total and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }

    /**
     * 空内容或无法解密时返回空字符串。
     */
    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes fails here; the exception is caught and an empty string
            // is returned.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }
}
