/*
 * Holds the loopback address, HTTP markers and default port used to recognise and build proxy
 * traffic, plus two mutable holders passed between the parser, sender and server. ProxyRequest
 * carries the player's request header with its parsed range and HEAD flag. ProxyResponse carries
 * an upstream response header, the first body bytes and the size and position counters that the
 * relay loop advances.
 */
package com.melnodex.oldboy.media.mvcache.proxy;

import android.text.TextUtils;

/**
 * 定义用到的常量
 *
 */
public class ProxyConstants {
    public static final String LOCAL_IP_ADDRESS = "127.0.0.1";

    public static final String HTTP_REQUEST_BEGIN = "GET ";
    public static final String HTTP_REQUEST_BEGIN2 = "HEAD ";
    public static final String HTTP_RESPONSE_BEGIN = "HTTP/";

    public static final String HTTP_REQUEST_LINE1_END = " HTTP/";
    public static final String HTTP_BODY_END = "\r\n\r\n";
    public static final int HTTP_PORT = 80;

    public static class ProxyRequest {
        public String header;
        // 要缓存的视频文件范围的开始offset
        public long rangeOffset;
        // 请求头中的范围长度，大于0时才会被替换
        public long rangeLength;
        // 是否为HEAD请求
        public boolean isHead;

        /**
         * isHead is set only when a header is present; with a null or empty header the previous
         * value, false by default, is kept.
         */
        public void checkHead() {
            if (!TextUtils.isEmpty(header)) {
                isHead = header.startsWith(HTTP_REQUEST_BEGIN2);
            }
        }

        /**
         * String.replace swaps every occurrence of the rangeLength digits, not only the one in the
         * Range line; for example rangeLength 5000 and fileSize 80000 turn "bytes=0-5000" into
         * "bytes=0-80000". Nothing changes when rangeLength is 0 or less.
         */
        public void updateRange(long fileSize) {
            if (!TextUtils.isEmpty(header) && rangeLength > 0) {
                header = header.replace(rangeLength + "", fileSize + "");
                rangeLength = fileSize;
            }
        }

    }

    public static class ProxyResponse {
        public byte[] header;
        // 放网络文件的内容
        public byte[] body;
        // 文件的总长度
        public long fileSize;
        // 返回数据的长度
        public long contentLength;
        // 当前数据位置
        public long position;

        /**
         * Returns null if building the text throws; fileSize is printed under the label
         * "duration".
         */
        @Override
        public String toString() {
            StringBuilder sBuilder = new StringBuilder();
            try {
                sBuilder.append((header != null ? new String(header) : "null") + "\n");
                if (body != null) {
                    sBuilder.append("other is " + body.length + "\n");
                } else {
                    sBuilder.append("other is null" + "\n");
                }

                sBuilder.append("position:" + position + "\n");
                sBuilder.append("duration:" + fileSize + "\n");
            } catch (Exception e) {
                return null;
            }

            return sBuilder.toString();
        }

    }
}
