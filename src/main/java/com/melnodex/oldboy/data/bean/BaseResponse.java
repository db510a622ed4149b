package com.melnodex.oldboy.data.bean;

/**
 * The server's reply envelope {"code": int, "msg": string, "data": ...}. Code 0 is success; 360
 * means the login is no longer valid. Read by Gson and fastjson.
 */
public class BaseResponse<T> {
    private int code = -1;
    private String msg;
    private T data;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
