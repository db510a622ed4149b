/*
 * Integer result codes for network requests, with zero for success and negative values for
 * failures, plus one static slot for the last exception and two helpers that turn it into text.
 */
package com.melnodex.oldboy.network;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NetworkError {

    /**
     * One slot for all callers; both helpers read it when they are called, and while it is null
     * each of them returns an empty string.
     */
    public static Exception EXCEPTION = null;

    public static final int SUCCESS = 0; // 得到请求
    public static final int UNKNOWN = -1; // 未知错误
    public static final int CONNECT_TIMEOUT_FOR_CONN = -2; // 连接时出现超时错误
    public static final int NOT_FOUND_404 = -3; // URL指定的资源不存在
    public static final int CONNECT_TIMEOUT_FOR_IO_ERROR = -4; // 其它连接超时错误的情况.
    public static final int CANCEL = -5; // 取消请求
    public static final int NO_AVALIABLE_NETWORK_BEFORE_CONN = -6; // 没有可用网络
    public static final int HOST_NAME_RESOLVE_ERROR = -7; // 域名解析失败
    public static final int UNCOMPRESS_ERROR = -8; // 解压错误

    public final static int OPEN_CONN_ERROR = -9; // 连接
    public final static int CONNECT_ERROR = -10; // 连接

    /**
     * 获取异常信息
     */
    public static String getExceptionMessage() {
        if (EXCEPTION == null) {
            return "";
        }
        return EXCEPTION.toString();
    }

    /**
     * 追踪异常栈信息
     */
    public static String getExceptionTrace() {
        // The stack trace is printed into an in-memory writer, and the text is returned with
        // "EXCEPTION=" in front.
        if (EXCEPTION != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            EXCEPTION.printStackTrace(pw);
            return "EXCEPTION=" + sw.toString();
        }
        return "";
    }
}
