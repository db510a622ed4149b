/*
 * Mirrors the nested JSON of a goods detail reply with one static class per level, so fastjson can
 * walk from the outer response to the goods list and build each item. Each level is null when its
 * key is missing, so a reader must check the response and the list before indexing.
 */
package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * Reply of the goods detail call of the shopping partner's API:
 * {"goods_basic_detail_response": {"goods_list": [{goods_id, goods_name, goods_pic,
 * min_group_price (cents)}]}}. Read by fastjson.
 */
public class DDKGoodsBean {
    private GoodsBasicDetailResponseBean goods_basic_detail_response;

    public GoodsBasicDetailResponseBean getGoods_basic_detail_response() {
        return goods_basic_detail_response;
    }

    public void setGoods_basic_detail_response(GoodsBasicDetailResponseBean goods_basic_detail_response) {
        this.goods_basic_detail_response = goods_basic_detail_response;
    }

    /**
     * This nested class is static so fastjson can create it without an enclosing DDKGoodsBean
     * instance.
     */
    public static class GoodsBasicDetailResponseBean {
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public static class GoodsListBean {
            /**
             * Declared as a long, so ids above the int range still parse.
             */
            private long goods_id;
            private String goods_name;
            private String goods_pic;
            /**
             * Whole cents, per the class comment: a value of 1990 is 19.90 after dividing by 100.
             */
            private long min_group_price;

            public long getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(long goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public long getMin_group_price() {
                return min_group_price;
            }

            public void setMin_group_price(long min_group_price) {
                this.min_group_price = min_group_price;
            }
        }
    }
}
