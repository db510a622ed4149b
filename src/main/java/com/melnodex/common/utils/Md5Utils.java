package com.melnodex.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of bytes, strings (UTF-8) and files, raw or as hex text.
 */
public class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    /**
     * The 16-byte MD5 digest of data.
     */
    public static byte[] hash(byte[] data) {
        return newDigest().digest(data);
    }

    /**
     * The MD5 of text as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        return toHex(hash(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 of text as 32 hex digits, upper case when upperCase is set.
     */
    public static String getMd5(String text, boolean upperCase) {
        String hex = encode(text);
        return upperCase ? hex.toUpperCase() : hex;
    }

    /**
     * The MD5 of the file's content as 32 lower-case hex digits, or null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = newDigest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(digest.digest());
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
