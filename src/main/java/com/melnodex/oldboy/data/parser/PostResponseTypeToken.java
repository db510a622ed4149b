package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.google.gson.reflect.TypeToken;

/**
 * Captures BaseResponse<PostBean> as a runtime type for Gson; the stored parser reference is not
 * read by this class.
 */
class PostResponseTypeToken extends TypeToken<BaseResponse<PostBean>> {
    final /* synthetic */ PostBeanParser this$0;

    PostResponseTypeToken(PostBeanParser postBeanParser) {
        this.this$0 = postBeanParser;
    }
}
