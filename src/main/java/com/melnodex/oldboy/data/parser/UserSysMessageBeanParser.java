/*
 * Converts one system-message JSON object into a UserSysMessageBean and back. parseUserSysMessage
 * reads the common fields with defaults, then type-specific extras. Type 1007 takes a version name
 * and URL from the "content" object, and type 2003 takes a post id. parseFromString is the entry
 * point for JSON text. serializeUserSysMessage writes only id, title, type, time, desp and
 * content, so suid, reason, version, URL and post id do not survive a write and re-read.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.UserSysMessageBean;
import com.melnodex.common.format.NumberFormatter;

import com.melnodex.common.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSysMessageBeanParser {

    private static final String TAG = "t";

    private static UserSysMessageBeanParser instance = new UserSysMessageBeanParser();

    public static UserSysMessageBeanParser getInstance() {
        return instance;
    }

    public UserSysMessageBean parseFromString(String string) {
        // Null text returns null; malformed text prints its stack trace and returns null.
        if (string != null) {
            try {
                JSONObject object = new JSONObject(string);

                return parseUserSysMessage(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public UserSysMessageBean parseUserSysMessage(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        try {
            UserSysMessageBean sysMsgBean = new UserSysMessageBean();

            // Missing keys fall back to 0 or "", so only a thrown exception makes this method
            // return null.
            sysMsgBean.setId(JsonUtils.optInt(jsonObject, "id", 0));
            sysMsgBean.setType(JsonUtils.optInt(jsonObject, "type", 0));
            sysMsgBean.setSuid(JsonUtils.optLong(jsonObject, "suid", 0L));
            sysMsgBean.setTitle(JsonUtils.optString(jsonObject, "title", ""));
            // The JSON key is "desp" while the bean field is desc; serialize writes the same key.
            sysMsgBean.setDesc(JsonUtils.optString(jsonObject, "desp", ""));
            sysMsgBean.setTime(JsonUtils.optLong(jsonObject, "time", 0L));

            // "content" is read twice, as an object for the reason here and as a string just
            // below, and the bean keeps both.
            JSONObject obj = JsonUtils.getJSONObject(jsonObject, "content");
            if (obj != null) {
                String reason = JsonUtils.optString(obj, "reason", "");
                sysMsgBean.setReason(reason);
            }
            String content = JsonUtils.optString(jsonObject, "content", "");
            sysMsgBean.setContent(content);

            // content of this type carries the new version name and its url
            if (1007 == sysMsgBean.getType()) {
                JSONObject jo = JsonUtils.getJSONObject(jsonObject, "content");
                if (jo != null) {
                    sysMsgBean.setVersionName(JsonUtils.getString(jo, "new_version"));
                    sysMsgBean.setUpdateUrl(JsonUtils.getString(jo, "url"));
                }
            }

            // For type 2003, a missing "postId" leaves the post id at 0.
            if (2003 == sysMsgBean.getType()) {
                int postId = JsonUtils.optInt(jsonObject, "postId", 0);
                sysMsgBean.setPostId(postId);
            }

            return sysMsgBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject serializeUserSysMessage(UserSysMessageBean sysMsgBean) {

        if (sysMsgBean == null) {
            return null;
        }

        try {
            JSONObject jObject = new JSONObject();
            jObject.put("id", sysMsgBean.getId());
            jObject.put("title", NumberFormatter.format((Object) sysMsgBean.getTitle(), ""));
            jObject.put("type", sysMsgBean.getType());
            // time is written through NumberFormatter as a formatted value, while the parser reads
            // it back with optLong.
            jObject.put("time", NumberFormatter.format(Long.valueOf(sysMsgBean.getTime()), ""));
            jObject.put("desp", NumberFormatter.format((Object) sysMsgBean.getDesc(), ""));
            jObject.put("content", NumberFormatter.format((Object) sysMsgBean.getContent(), ""));

            return jObject;

        } catch (Exception e) {
            return null;
        }
    }
}
