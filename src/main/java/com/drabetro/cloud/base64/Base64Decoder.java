/*
 * Decodes base64 with Android's Base64 and DEFAULT flags, which throws IllegalArgumentException on
 * bad padding.
 */
package com.drabetro.cloud.base64;

import android.util.Base64;

/**
 * Decodes base64 text; line breaks and other characters outside the alphabet are skipped.
 */
public class Base64Decoder {

    public byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
