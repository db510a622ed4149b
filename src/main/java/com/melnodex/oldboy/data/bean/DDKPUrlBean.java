/*
 * Mirrors the nested JSON of a promotion link reply in static classes that fastjson fills through
 * their setters, from the outer response down to each pair of link strings. A missing key leaves
 * that level null, and the JSON may hold an empty list, so a reader checks both before taking an
 * element.
 */
package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * Reply of the promotion-link call of the shopping partner's API:
 * {"goods_promotion_url_generate_response": {"goods_promotion_url_list": [{schema_url,
 * mobile_url}]}}. Read by fastjson.
 */
public class DDKPUrlBean {
    private GoodsPromotionUrlGenerateResponseBean goods_promotion_url_generate_response;

    public GoodsPromotionUrlGenerateResponseBean getGoods_promotion_url_generate_response() {
        return goods_promotion_url_generate_response;
    }

    public void setGoods_promotion_url_generate_response(GoodsPromotionUrlGenerateResponseBean goods_promotion_url_generate_response) {
        this.goods_promotion_url_generate_response = goods_promotion_url_generate_response;
    }

    /**
     * Static, so fastjson can instantiate it without an outer DDKPUrlBean instance.
     */
    public static class GoodsPromotionUrlGenerateResponseBean {
        private List<GoodsPromotionUrlListBean> goods_promotion_url_list;

        public List<GoodsPromotionUrlListBean> getGoods_promotion_url_list() {
            return goods_promotion_url_list;
        }

        public void setGoods_promotion_url_list(List<GoodsPromotionUrlListBean> goods_promotion_url_list) {
            this.goods_promotion_url_list = goods_promotion_url_list;
        }

        /**
         * Both links are plain strings taken as given; no field here checks or parses them.
         */
        public static class GoodsPromotionUrlListBean {
            private String schema_url;
            private String mobile_url;

            public String getSchema_url() {
                return schema_url;
            }

            public void setSchema_url(String schema_url) {
                this.schema_url = schema_url;
            }

            public String getMobile_url() {
                return mobile_url;
            }

            public void setMobile_url(String mobile_url) {
                this.mobile_url = mobile_url;
            }
        }
    }
}
