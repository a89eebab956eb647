/*
 * Computes an HMAC-SHA1 signature of a string, keyed with the secret held in Config, and returns
 * it as Base64 text without line breaks; any failure is logged and yields null.
 */
package com.jay.sdk.hm.utils;

import android.util.Base64;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {

    private final static String LOG_TAG = CommonUtil.class.getSimpleName();

    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /**
     * HMACSHA1加密过程
     */
    public static String encryptionHMAC(String data){
        try {
            // Its return value is discarded; the call only has to run before the static secret key
            // is read on the next line.
            ConfigManager.getInstance().getConfig();
            byte[] secretKey = Config.secretAccessKey.getBytes(ENCODING);
            SecretKey key = new SecretKeySpec(secretKey, MAC_NAME);
            Mac mac = Mac.getInstance(MAC_NAME);
            mac.init(key);
            mac.update(data.getBytes(ENCODING));
            // The 20-byte SHA1 digest encodes to 28 Base64 characters, and NO_WRAP keeps them on
            // one line.
            return Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP);
        } catch(Exception e){
            HMLog.i(LOG_TAG, e.toString());
        }
        return null;
    }
}
