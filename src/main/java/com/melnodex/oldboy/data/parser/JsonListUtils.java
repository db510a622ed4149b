package com.melnodex.oldboy.data.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes a JSON array of beans that sits under one key of an object.
 */
public class JsonListUtils {

    /**
     * The beans of the array under key, in order. An element that fails to parse, or parses to
     * null, is left out. Null when json is null or has no array under key.
     */
    public static <T> List<T> parseList(JSONObject json, String key, BeanParser<T> parser) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                T bean = parser.parse(item);
                if (bean != null) {
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * {key: [serialized beans]}; beans that serialize to null are left out.
     */
    public static <T> JSONObject serializeList(List<T> list, BeanParser<T> parser, String key) throws JSONException {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (T bean : list) {
                JSONObject item = parser.serialize(bean);
                if (item != null) {
                    array.put(item);
                }
            }
        }
        JSONObject json = new JSONObject();
        json.put(key, array);
        return json;
    }
}
