package com.melnodex.oldboy.data.parser;

import com.google.gson.reflect.TypeToken;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;

/**
 * Keeps the BaseResponse<CommentBean> type argument available to Gson at runtime.
 */
class CommentResponseTypeToken extends TypeToken<BaseResponse<CommentBean>> {
}
