package com.melnodex.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from org.json objects. The get* forms with two arguments throw when the key is
 * missing, as org.json does; the forms with a default give the default for a null object, a
 * missing key or a JSON null.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return optInt(json, key, def);
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public static boolean getBoolean(JSONObject json, String key) throws JSONException {
        return json.getBoolean(key);
    }

    /**
     * The object under key, or null when it is missing or no object.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return absent(json, key) ? def : json.optInt(key, def);
    }

    public static long optLong(JSONObject json, String key, long def) {
        return absent(json, key) ? def : json.optLong(key, def);
    }

    public static String optString(JSONObject json, String key, String def) {
        return absent(json, key) ? def : json.optString(key, def);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return absent(json, key) ? def : json.optBoolean(key, def);
    }

    private static boolean absent(JSONObject json, String key) {
        return json == null || json.isNull(key);
    }
}
