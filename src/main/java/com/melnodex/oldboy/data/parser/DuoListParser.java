package com.melnodex.oldboy.data.parser;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.oldboy.data.list.DuoList;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page {"hasmore": true|false, "list": [bean...]} into a DuoList, each bean by Gson.
 */
public class DuoListParser {
    private static DuoListParser instance = new DuoListParser();

    public static DuoListParser getInstance() {
        return instance;
    }

    private DuoListParser() {
    }

    /**
     * Null when json is null.
     */
    public <T> DuoList<T> parseList(JSONObject json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        DuoList<T> list = new DuoList<>();
        list.setHasMore(JsonUtils.optBoolean(json, "hasmore", false));
        List<T> beans = KeyedListParser.getInstance().parseList(json, "list", cls);
        if (beans != null) {
            list.addAll(beans);
        }
        return list;
    }
}
