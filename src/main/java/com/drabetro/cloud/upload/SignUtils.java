/*
 * Builds an upload request signature by sorting the parameters by key and joining them as k=v
 * pairs, then appending the timestamp and the fixed key. The text is hashed with MD5 into 32
 * lower-case hex characters.
 */
package com.drabetro.cloud.upload;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上传签名
 */
public class SignUtils {
    private static final String SIGN_KEY = "cms-upload-sign-key";

    /**
     * MD5 (lower-case hex) of the params sorted by key as k=v joined with &amp;, then
     * &amp;time=timestamp&amp;key=SIGN_KEY.
     */
    public static String sign(Map<String, String> params, String timestamp) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders the entries by key, so the caller's map order never changes the result.
        // For example, {b=2, a=1} with timestamp 100 gives a=1&b=2&time=100&key= followed by the
        // key. With no params the text starts at time=, and a null value is appended as the word
        // null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("time=").append(timestamp).append("&key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps the byte non-negative, and %02x pads it to two digits,
                // so -1 becomes ff and 5 becomes 05.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
