package com.sellevio.utils.common;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Random picks, the device's locale, and the decryption of the server's answers.
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A number from 0 to bound - 1; 0 when bound is not positive.
     */
    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /**
     * The server's answers: Base64 text of AES/ECB/PKCS5Padding with the MD5 of the key string as
     * the AES key; the plain text is UTF-8. "" when the text cannot be decrypted.
     */
    public static String decrypt(String data, String key) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's country code, e.g. "US".
     */
    public static String getGeoCode() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    /**
     * The device's language code, e.g. "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * A new random id (a UUID) on each call.
     */
    public static String randomId() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + getGeoCode() + "-" + getLanguage();
    }
}
