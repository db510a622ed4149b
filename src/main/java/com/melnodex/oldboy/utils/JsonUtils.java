/*
 * Wraps Gson so JSON conversion errors stay inside: each method catches any exception, logs it
 * through Logger and returns null. One shared Gson serves most calls while jsonToList builds its
 * own, and the map methods rely on ListMapTypeToken and MapTypeToken to give Gson the full generic
 * type that erasure would otherwise lose.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.base.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json 格式工具
 */
public class JsonUtils {

    private static final String TAG = "t";
    private static Gson gson = new Gson();

    private JsonUtils() {
    }


    public static String toJsonString(Object object) {
        String result = null;
        try {

            if (gson != null) {
                result = gson.toJson(object);
            }

        } catch (Exception e) {
            Logger.error(TAG, "toJsonString: " + e.getMessage());
        }

        return result;
    }

    /**
     * Parses json as an array and converts each element with cls, so no TypeToken for List<T> is
     * needed; [] yields an empty list, while a non-array such as {"a":1} fails in getAsJsonArray
     * and yields null.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<>();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
            return list;
        } catch (Exception e) {
            Logger.error(TAG, "jsonToList: " + e.getMessage());
        }
        return null;
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        T result = null;
        try {

            if (gson != null) {
                result = gson.fromJson(json, cls);
            }

        } catch (Exception e) {
            Logger.error(TAG, "jsonToBean: " + e.getMessage());
        }

        return result;
    }

    public static <T> List<Map<String, T>> gsonToListMaps(String gsonString) {
        try {
            List<Map<String, T>> map = null;
            if (gson != null) {
                // The token fixes values to String whatever T the caller asks for, so values
                // arrive as Strings, and a nested object or array as a value makes Gson fail and
                // return null.
                Type type = new ListMapTypeToken().getType();
                map = gson.fromJson(gsonString, type);
            }
            return map;
        } catch (Exception e) {
            Logger.error(TAG, "GsonToListMaps: " + e.getMessage());
        }
        return null;
    }

    public static <T> Map<String, T> gsonToMaps(String gsonString) {
        try {
            Map<String, T> map = null;
            if (gson != null) {
                Type type = new MapTypeToken().getType();
                map = gson.fromJson(gsonString, type);
            }
            return map;
        } catch (Exception e) {
            Logger.error(TAG, "GsonToMaps: " + e.getMessage());
        }
        return null;
    }


}
