package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.DDKPUrlBean;

/**
 * Reads the shopping partner's promotion-link reply by fastjson.
 */
public class PromoUrlBeanParser {
    private static PromoUrlBeanParser instance = new PromoUrlBeanParser();

    public static PromoUrlBeanParser getInstance() {
        return instance;
    }

    private PromoUrlBeanParser() {
    }

    /**
     * Null for empty input or input that is not such JSON.
     */
    public DDKPUrlBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, DDKPUrlBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
