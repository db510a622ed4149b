/*
 * Holds fastjson's reading of the reply to a sent comment: the status in code and msg, and the new
 * comment's id and time in ret.
 */
package com.melnodex.oldboy.data.bean;

/**
 * Reply to sending a comment: {"code": 0, "msg": "", "ret": {"id": new comment id, "time": ...}}.
 * Read by fastjson.
 */
public class SendCommentResponseData {
    /**
     * Defaults to -1 so a reply without a code field is never taken for code 0.
     */
    private int code = -1;
    private String msg;
    private RetBean ret;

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

    public RetBean getRet() {
        return ret;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    public static class RetBean {
        private int id;
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
