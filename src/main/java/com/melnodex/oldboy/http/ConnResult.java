/*
 * Mutable holder for one request's outcome. HttpResponseService fills content, connRet and
 * finalUrl, and toString reports only xmlFile and connRet.
 */
package com.melnodex.oldboy.http;

import java.io.File;

public class ConnResult {
    // 与服务器通信的结果数据
    public String content;

    // 下载返回码
    public int connRet;
    public String finalUrl;

    public File xmlFile;

    // 附加信息
    public String extra;

    public boolean success;

    public boolean cancelled;

    @Override
    public String toString() {
        return "mXmlFile: " + xmlFile + "; connRet: " + connRet;
    }

}
