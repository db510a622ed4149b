package com.melnodex.oldboy.data.parser;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.list.MessageBeanList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of the user's messages (type=usermsg):
 * <pre>
 * {"code": 0, "msg": "", "data": {"hasmore": bool, "allcount": int, "msgs": [message...]}}
 * </pre>
 * each message as MessageBeanParser reads it.
 */
public class MessageParser {
    private static MessageParser instance = new MessageParser();

    public static MessageParser getInstance() {
        return instance;
    }

    private MessageParser() {
    }

    /**
     * Null when json is null, code is not 0 or there is no data.
     */
    public MessageBeanList parse(JSONObject json, int cate) {
        if (json == null || JsonUtils.optInt(json, "code", -1) != 0) {
            return null;
        }
        JSONObject data = JsonUtils.getJSONObject(json, "data");
        if (data == null) {
            return null;
        }
        MessageBeanList list = new MessageBeanList();
        list.setHasMore(JsonUtils.optBoolean(data, "hasmore", false));
        list.setAllCount(JsonUtils.optInt(data, "allcount", 0));
        JSONArray msgs = data.optJSONArray("msgs");
        if (msgs != null) {
            for (int i = 0; i < msgs.length(); i++) {
                MessageBean bean = MessageBeanParser.getInstance().parseMessage(msgs.optJSONObject(i), cate);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
