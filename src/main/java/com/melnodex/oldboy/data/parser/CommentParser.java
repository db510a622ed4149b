package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;

/**
 * Reads the reply that carries one comment: {"code": 0, "msg": "", "data": CommentBean}, by Gson.
 */
public class CommentParser {
    private static CommentParser instance = new CommentParser();

    public static CommentParser getInstance() {
        return instance;
    }

    private CommentParser() {
    }

    /**
     * Null for empty input or input that is not such JSON.
     */
    public BaseResponse<CommentBean> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new CommentResponseTypeToken().getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
