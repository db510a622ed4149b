package com.melnodex.oldboy.data.parser;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page of catalogue items. The envelope of a list response is
 * <pre>
 * {"hasmore": true|false, "area": "...", "list": [item, ...]}
 * </pre>
 * where each item has the keys of CommonBeanItemParser. Responses with more than one list (search:
 * "list" plus "album" and "dance_music"; a repertory: "excerpts" and "full") name each array by
 * its key. Every item gets the caller's from-path.
 */
public class CommonBeanParser {
    private static CommonBeanParser instance = new CommonBeanParser();

    public static CommonBeanParser getInstance() {
        return instance;
    }

    private CommonBeanParser() {
    }

    /**
     * The items under "list".
     */
    public CommonBeanList parse(JSONObject json, String frPath) {
        return parseCommonBeanList(json, "list", frPath);
    }

    /**
     * The items of the array under key, with the object's "hasmore" and "area". A null object or
     * a missing array gives an empty list with hasMore false.
     */
    public CommonBeanList parseCommonBeanList(JSONObject json, String key, String frPath) {
        CommonBeanList beanList = new CommonBeanList();
        if (json == null) {
            return beanList;
        }
        beanList.setHasMore(JsonUtils.optBoolean(json, "hasmore", false));
        beanList.setArea(JsonUtils.optString(json, "area", ""));
        List<CommonBean> beans = JsonListUtils.parseList(json, key, CommonBeanItemParser.getInstance());
        if (beans != null) {
            for (CommonBean bean : beans) {
                bean.mFrPath = frPath == null ? "" : frPath;
            }
            beanList.addAll(beans);
        }
        return beanList;
    }
}
