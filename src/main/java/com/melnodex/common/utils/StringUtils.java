package com.melnodex.common.utils;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * String checks shared by the app.
 */
public class StringUtils {

    /**
     * The last text checked by isRepeated, per kind of text.
     */
    private static final Map<Object, String> LAST_TEXTS = new HashMap<>();

    private StringUtils() {
    }

    /**
     * True for null and for a string of length 0.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null and for text of only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * True when text (trimmed) is the same as the text last checked under kind; otherwise text
     * becomes the last one of its kind. Used to refuse sending the same comment twice in a row.
     */
    public static synchronized boolean isRepeated(Object kind, String text) {
        String value = text == null ? "" : text.trim();
        if (value.equals(LAST_TEXTS.get(kind))) {
            return true;
        }
        LAST_TEXTS.put(kind, value);
        return false;
    }

    /**
     * Same as {@link #isRepeated(Object, String)}.
     */
    public static boolean isDuplicate(Object kind, String text) {
        return isRepeated(kind, text);
    }

    /**
     * True when the path names a file that is already on disk.
     */
    public static boolean isDownloaded(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    /**
     * length random characters from a-z and 0-9.
     */
    public static String random(int length) {
        final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * null becomes "", anything else is trimmed.
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }
}
