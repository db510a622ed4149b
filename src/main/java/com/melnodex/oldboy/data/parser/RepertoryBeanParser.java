/*
 * Builds a RepertoryBean from an id, a name and two item lists, "excerpts" and "full". Both lists
 * are parsed through CommonBeanParser with an empty path. A missing id falls back to 0 and a
 * missing name to "". Serializing yields null.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import com.melnodex.common.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RepertoryBeanParser implements BeanParser<RepertoryBean> {

    private static RepertoryBeanParser instance = new RepertoryBeanParser();

    public static RepertoryBeanParser getInstance() {
        return instance;
    }

    @Override
    public RepertoryBean parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        RepertoryBean repertoryBean = new RepertoryBean();

        int repertoryId = JsonUtils.optInt(json, "repertoryid", 0);
        String repertoryName = JsonUtils.optString(json, "name", "");
        // Both lists come from the same json object passed in, each under its own key.
        CommonBeanList excerpts = CommonBeanParser.getInstance().parseCommonBeanList(json, "excerpts", "");
        CommonBeanList full = CommonBeanParser.getInstance().parseCommonBeanList(json, "full", "");

        repertoryBean.setRepertoryid(repertoryId);
        repertoryBean.setName(repertoryName);
        repertoryBean.setExcerpts(excerpts);
        repertoryBean.setFull(full);

        return repertoryBean;
    }

    @Override
    public JSONObject serialize(RepertoryBean object) {
        return null;
    }
}
