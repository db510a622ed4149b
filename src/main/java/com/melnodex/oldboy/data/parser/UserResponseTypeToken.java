package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.google.gson.reflect.TypeToken;

/**
 * Carries BaseResponse<UserBean> as a runtime type, so Gson fills the data with UserBean; the held
 * parser reference is not read here.
 */
class UserResponseTypeToken extends TypeToken<BaseResponse<UserBean>> {
    final /* synthetic */ UserResponseParser this$0;

    UserResponseTypeToken(UserResponseParser userResponseParser) {
        this.this$0 = userResponseParser;
    }
}
