package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the array under one key of a response into beans of a class, by Gson (the JSON keys are
 * the bean's field names).
 */
public class KeyedListParser {
    private static KeyedListParser instance = new KeyedListParser();

    public static KeyedListParser getInstance() {
        return instance;
    }

    private KeyedListParser() {
    }

    /**
     * Null when json is null, has no array under key, or the array cannot be read.
     */
    public <T> ArrayList<T> parseList(JSONObject json, String key, Class<T> cls) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> beans = JsonUtils.jsonToList(array.toString(), cls);
        return beans == null ? null : new ArrayList<>(beans);
    }
}
