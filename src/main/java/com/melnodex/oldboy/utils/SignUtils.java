package com.melnodex.oldboy.utils;

import com.melnodex.common.utils.Md5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature format: secret + key1value1 + key2value2 + … + secret, keys in ascending order.
 */
public class SignUtils {
    /**
     * 签名字符串
     *
     * @param params    参数
     * @param appSecret 密钥
     * @return 需要拼接的字符串
     */
    public static String buildSignString(Map<String, String> params, String appSecret) {
        // For null or empty params the string is the secret twice.
        if (params == null || params.isEmpty()) {
            return appSecret + appSecret;
        }
        // 第一步：检查参数是否已经排序
        Map<String, String> treeMap;
        // A TreeMap passed in is used as is, including any custom comparator it has.
        if (params instanceof TreeMap) {
            treeMap = params;
        } else {
            treeMap = new TreeMap<>();
            treeMap.putAll(params);
        }
        // 第二步：把所有参数名和参数值串在一起
        StringBuilder signString = new StringBuilder();
        // 密钥第一位
        signString.append(appSecret);
        // Example: {b=2, a=1} with secret S gives "Sa1b2S"; a null value appends "null".
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            signString.append(entry.getKey());
            signString.append(entry.getValue());
        }
        // 加上密钥
        signString.append(appSecret);
        return signString.toString();
    }

    public static String sign(Map<String, String> signMap, String appSecret) {
        return sign(signMap, appSecret, "md5");
    }

    /**
     * 签名
     * @param signMap 参数
     * @param appSecret 密钥
     * @param signMethod 签名方法, 仅支持 md5
     * @return 大写的签名
     */
    public static String sign(Map<String, String> signMap, String appSecret, String signMethod) {
        String signString = buildSignString(signMap, appSecret);
        return digest(signString, signMethod);
    }

    /**
     * Only "md5" is accepted; any other method, including null, throws a RuntimeException.
     */
    public static String digest(String signString, String signMethod) {
        if ("md5".equals(signMethod)) {
            return Md5Utils.encode(signString).toUpperCase();
        } else {
            throw new RuntimeException("Not Support signMethod:" + signMethod);
        }
    }
}
