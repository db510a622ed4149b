/*
 * Turns a JSON string into BaseResponse<UserBean> with Gson, using UserResponseTypeToken to keep
 * the generic type. Null, empty or malformed input gives null, and serializing also gives null.
 */
package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class UserResponseParser {
    private static UserResponseParser instance = new UserResponseParser();

    private UserResponseParser() {
    }

    public static UserResponseParser getInstance() {
        return instance;
    }

    public BaseResponse<UserBean> parseUserResponse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return (BaseResponse) new Gson().fromJson(string, new UserResponseTypeToken(this).getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject serializeUserResponse(BaseResponse<UserBean> baseResponse) {
        return null;
    }
}
