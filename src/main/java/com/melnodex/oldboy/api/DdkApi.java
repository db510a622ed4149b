/*
 * Builds signed parameter maps for ddk API calls: a basic-info lookup for a fixed list of goods
 * IDs, a keyword goods search, and a promotion-link request for one goods bean. Each builder fills
 * a TreeMap with the method name under "type" and its own fields, then passes it to
 * addCommonParams, which adds client ID, timestamp and format and finally a signature over the
 * whole map. The maps are only built here; the caller sends them.
 */
package com.melnodex.oldboy.api;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DdkApi {
    /**
     * Created when the class loads, so getInstance hands back this same object.
     */
    private static DdkApi instance = new DdkApi();

    String clientId = "YOUR_CLIENT_ID";
    String clientSecret = "YOUR_CLIENT_SECRET";


    /**
     * Mutates and returns the caller's map. "sign" is put last, so the signature is computed over
     * every other param, including the three common ones, but never over itself. The timestamp is
     * whole seconds, e.g. 1700000000999 ms becomes "1700000000".
     */
    private Map<String, String> addCommonParams(Map<String, String> params) {//请求参数，不含参数sign
        params.put("client_id", clientId);
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        params.put("data_type", "JSON");
        params.put("sign", SignUtils.sign(params, clientSecret));
        return params;
    }

    private DdkApi() {
    }

    public static DdkApi getInstance() {
        if (instance == null) {
            instance = new DdkApi();
        }
        return instance;
    }

    public Map buildGoodsBasicInfoRequest() {
        // TreeMap keeps keys in ascending order, so any iteration over the params sees them
        // sorted.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "pdd.ddk.goods.basic.info.get");
        List<Long> idList = new ArrayList<>();
        idList.add(35561097173L);
        idList.add(6738607629L);
        idList.add(1104541319L);
        idList.add(108313498010L);
        idList.add(2678968309L);
        idList.add(8505260859L);
        idList.add(8475510763L);
        idList.add(87163418386L);
        // fastjson writes the list as JSON array text, e.g. "[35561097173,6738607629,...]".
        params.put("goods_id_list", JSON.toJSONString(idList)); //ddk商品ID
        addCommonParams(params); //添加ddk规定的公共的参数
        return params;
    }

    public Map buildGoodsSearchRequest() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "pdd.ddk.goods.search");
        params.put("is_brand_goods", "false");//是否限定为品牌商品
        params.put("keyword", "U盘手机电脑两用");//查询关键词
        params.put("page", "1");
        params.put("page_size", "40");
        params.put("with_coupon", "false");//是否筛选出有优惠券的商品，true表示是，false表示否

        addCommonParams(params); //添加ddk规定的公共的参数
        return params;
    }

    public Map<String, String> buildPromotionUrlRequest(DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean bean) {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "pdd.ddk.goods.promotion.url.generate");
        params.put("generate_mall_collect_coupon", "false");///是否生成商城收藏券推广链接
        params.put("generate_schema_url", "true");//是否生成schema的推广链接
        params.put("generate_short_url", "true");//是否返回生成的短链接
        params.put("generate_qq_app", "false");//是否返回生成的唤起qq的deeplink
        params.put("generate_weapp_webview", "false");//是否返回小程序+webview短链接
        params.put("generate_weiboapp_webview", "false");//是否返回微博小程序+webview短链接
        params.put("generate_we_app", "false");//是否生成we app h5推广URL
        params.put("multi_group", "false");
        // The p_id is chosen by ConfigMgr.usePrimaryPid() each time a request is built.
        if (ConfigMgr.usePrimaryPid()) {
            params.put("p_id", "YOUR_PID_PRIMARY");
        } else {
            params.put("p_id", "YOUR_PID_SECONDARY");
        }
        List<Long> idList = new ArrayList<>();
        idList.add(bean.getGoods_id());
        params.put("goods_id_list", JSON.toJSONString(idList)); //ddk商品ID
        addCommonParams(params); //添加ddk规定的公共的参数
        return params;
    }

}
