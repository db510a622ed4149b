/*
 * Holds one reply of the follow-list request as plain getters and setters for fastjson to fill,
 * with the users and the has-more flag nested in DataBean.
 */
package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * A page of followed users or followers: {"code": 0, "msg": "", "data": {"has_more": bool,
 * "user": [UserBean...]}}. Read by fastjson.
 */
public class FollowListBean {
    /**
     * Starts at -1 so a reply without a "code" key fails isSuccess, which accepts only 0.
     */
    private int code = -1;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The accessors keep the key's underscore (isHas_more, setHas_more), so they line up with
         * the JSON key has_more.
         */
        private boolean has_more;
        private List<UserBean> user;

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }
    }
}
