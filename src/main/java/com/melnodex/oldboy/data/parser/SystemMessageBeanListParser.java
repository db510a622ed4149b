/*
 * Reads a system-message page shaped as {msg, code, data:{hasmore, msgs[]}} into a
 * SystemMessageBeanList, parsing each msgs entry with UserSysMessageBeanParser. It writes a list
 * back in that same shape. On read, an exception stops filling, but the list built so far is still
 * returned; only a null input gives null.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.UserSysMessageBean;
import com.melnodex.oldboy.data.list.SystemMessageBeanList;

import com.melnodex.common.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessageBeanListParser {

    private static SystemMessageBeanListParser instance = new SystemMessageBeanListParser();

    public static SystemMessageBeanListParser getInstance() {
        return instance;
    }

    public SystemMessageBeanList parseSystemMessageList(JSONObject json, int pageId) {
        if (json == null)
            return null;

        SystemMessageBeanList categoryItemList = new SystemMessageBeanList();
        try {
            // optJSONObject returns null when "data" is missing; "msg" and "code" are still read
            // below.
            JSONObject dataObject = json.optJSONObject("data");

            if (dataObject != null) {
                // Read before the messages; an exception here skips the messages and the msg and
                // code fields, since all of them share one try.
                boolean hasMore = JsonUtils.getBoolean(dataObject, "hasmore");
                categoryItemList.setHasMore(hasMore);

                JSONArray jsonArray = (JSONArray) dataObject.get("msgs");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserSysMessageBean systemMessageBean = UserSysMessageBeanParser.getInstance().parseUserSysMessage(jsonArray.getJSONObject(i));
                        // Entries that the item parser rejects are skipped rather than added as
                        // null.
                        if (systemMessageBean != null) {
                            categoryItemList.add(systemMessageBean);
                        }
                    }
                }
            }

            // msg and code are read after the data block, so they are set even when "data" is
            // absent, but not when an earlier step threw.
            String msg = JsonUtils.getString(json, "msg");
            categoryItemList.setMsg(msg);
            int code = JsonUtils.getInt(json, "code");
            categoryItemList.setCode(code);
        } catch (Exception e) {
            //TODO 需要增加异常的处理逻辑
        }

        return categoryItemList;
    }

    public JSONObject serializeSystemMessageList(SystemMessageBeanList categoryItemList) {
        // A null or empty list serializes to null, not to an object with an empty msgs array.
        if (categoryItemList == null || categoryItemList.size() == 0)
            return null;

        try {
            JSONObject returnJsonObject = new JSONObject();

            returnJsonObject.put("msg", categoryItemList.getMsg());
            // code is always written as 0, whatever the list held, so a re-read list reports 0.
            returnJsonObject.put("code", 0);

            JSONObject dataObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (UserSysMessageBean item : categoryItemList) {
                JSONObject jObj = UserSysMessageBeanParser.getInstance().serializeUserSysMessage(item);
                if (jObj != null) {
                    jsonArray.put(jObj);
                }
            }

            dataObject.put("hasmore", categoryItemList.isHasMore());
            dataObject.put("msgs", jsonArray);
            returnJsonObject.put("data", dataObject);

            return returnJsonObject;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
