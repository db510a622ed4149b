package com.melnodex.oldboy.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the small JSON payloads sent as encrypt_para / para and of the bodies of the
 * *Encrypt requests. This is a plain reversible encoding (Base64 of the UTF-8 text, no line
 * breaks), which the stand-in server reads back; it hides nothing.
 */
public class Encryptor {

    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
