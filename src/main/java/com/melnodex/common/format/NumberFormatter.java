package com.melnodex.common.format;

import java.util.Locale;

/**
 * Counts for display, number parsing with a fallback, and value-or-default strings.
 */
public class NumberFormatter {

    private NumberFormatter() {
    }

    /**
     * Counts below 10000 are shown as they are; from 10000 on as tens of thousands with one
     * decimal, e.g. 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return String.format(Locale.US, "%d万", tenths / 10);
        }
        return String.format(Locale.US, "%d.%d万", tenths / 10, tenths % 10);
    }

    /**
     * Same as {@link #formatCount(long)}.
     */
    public static String format(long count) {
        return formatCount(count);
    }

    /**
     * The string value of value, or def when value is null.
     */
    public static String format(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }

    /**
     * Same as {@link #format(Object, String)}.
     */
    public static String getStringOrDefault(Object value, String def) {
        return format(value, def);
    }

    /**
     * A Number gives its int value; anything else is parsed from its trimmed string form. null or
     * text that is no number gives def.
     */
    public static int parseInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Same as {@link #parseInt(Object, int)}.
     */
    public static int parseIntOrDefault(Object value, int def) {
        return parseInt(value, def);
    }

    public static float parseFloat(Object value, float def) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A Boolean as it is, a number as != 0, "true"/"false" in any case; anything else gives def.
     */
    public static boolean toBoolean(Object value, boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            try {
                return Integer.parseInt(s) != 0;
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Hides the middle four digits of an 11-digit phone number: "13812345678" gives
     * "138****5678". Other lengths come back unchanged.
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
