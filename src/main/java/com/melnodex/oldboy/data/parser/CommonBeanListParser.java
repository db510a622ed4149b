/*
 * Builds a CommonBeanList from a response whose "result" object holds a "hasNext" flag and a named
 * array of items. JsonListUtils parses each item with CommonBeanItemParser, and then every parsed
 * bean is stamped with the caller's frPath. parseCommonBeanList is the shortcut for the
 * "components" array.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import com.melnodex.common.json.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Parsing data to CommonBeanList.
 * <p>
 * Provides various types of parsing method.
 */
public class CommonBeanListParser {

    private static CommonBeanListParser instance = new CommonBeanListParser();

    public static CommonBeanListParser getInstance() {
        return instance;
    }

    public CommonBeanList parseCommonBeanList(JSONObject jsonObject, String frPath) {

        // "components" is the default array name; callers reading another key use
        // parseCommonBeanListWithPath directly.
        return this.parseCommonBeanListWithPath(jsonObject, "components", frPath);
    }

    public CommonBeanList parseCommonBeanListWithPath(JSONObject jsonObject, String listName, String frPath) {

        if (jsonObject == null)
            return null;

        CommonBeanList commonBeanList = new CommonBeanList();

        JSONObject result = JsonUtils.getJSONObject(jsonObject, "result");
        // A missing result object yields an empty list with hasMore unset, while a null input
        // yields null.
        if (result == null)
            return commonBeanList;

        boolean hasNext = JsonUtils.optBoolean(result, "hasNext", false);
        commonBeanList.setHasMore(hasNext);
        List<CommonBean> commonBeans = JsonListUtils.parseList(result, listName, CommonBeanItemParser.getInstance());
        if (commonBeans != null)
            commonBeanList.addAll(commonBeans);

        // Runs after addAll, so every item carries this request's frPath whatever the item parser
        // set.
        for (CommonBean commonBean : commonBeanList) {
            commonBean.mFrPath = frPath;
        }

        return commonBeanList;
    }

    public JSONObject serializeCommonBeanList(CommonBeanList systemMessageBeanList) {
        return null;
    }
}
