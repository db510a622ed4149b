package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;

/**
 * Reads the shopping partner's goods reply by fastjson.
 */
public class GoodsBeanParser {
    private static GoodsBeanParser instance = new GoodsBeanParser();

    public static GoodsBeanParser getInstance() {
        return instance;
    }

    private GoodsBeanParser() {
    }

    /**
     * Null for empty input or input that is not such JSON.
     */
    public DDKGoodsBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, DDKGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
