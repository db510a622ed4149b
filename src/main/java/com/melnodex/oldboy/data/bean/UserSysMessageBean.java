/*
 * Describes one message shown to a user. It is either a user-level notice, with type codes in the
 * 2000 range, or a system message, with codes in the 1000 range. Each message carries text fields,
 * a timestamp, a sender suid and a related post id. type is a plain int, and the class does not
 * check that it matches any MSG_TYPE constant. isOfficialMessage tells messages apart purely by
 * the sender's suid.
 */
package com.melnodex.oldboy.data.bean;

public class UserSysMessageBean {
    // 用户消息
    public static final int MSG_TYPE_USER_MSG_ILLEGAL = 2000; // 用户消息不合法，违规
    public static final int MSG_TYPE_ACCOUNT_FORBIDDEN = 2001; // 账号封禁
    public static final int MSG_TYPE_CONTENT_ILLEGAL = 2002; // 投稿不合格
    public static final int MSG_TYPE_NEW_ATTENTION_POST = 2003; // 关注用户发布作品
    public static final int MSG_TYPE_SHARED = 2004; // 用户分享了你的作品
    public static final int MSG_TYPE_PRAISED = 2005; // 用户点赞你的作品
    public static final int MSG_TYPE_FANS = 2006; // 用户关注了你
    public static final int MSG_TYPE_COMMENTED = 2007; // 用户评论了你的作品

    private long id;
    private String title;
    private String desc; // 简述
    private String content; // 正文
    private int type; // 消息类型
    private long time;
    private String reason; // 具体违背的条例
    /**
     * Stored as a long, unlike the int suid in UserBean. isOfficialMessage compares this value,
     * not type, so a message of any type can count as official.
     */
    private long suid;
    /**
     * An int with no initializer, so it reads as 0 until setPostId is called.
     */
    private int postId;

    // 系统消息
    public static final int MSG_TYPE_TEXT = 1001; // 仅有文字
    public static final int MSG_TYPE_URL = 1002; // 跳转url
    public static final int MSG_TYPE_APP_PAGE = 1003; // 跳转APP
    public static final int MSG_TYPE_NEW_GOODS = 1004; // 发放新商品
    public static final int MSG_TYPE_COIN_TASK = 1005; // 完成金币任务
    public static final int MSG_TYPE_NEW_MEDAL = 1006; // 获得新勋章
    public static final int MSG_TYPE_NEW_VERSION = 1007; // 升级新版本
    public static final int MSG_TYPE_GOODS_LIST = 1008; // 商品列表

    /**
     * updateUrl and versionName start null and are only read and written through their accessors
     * here. Nothing in the class ties them to a particular type code.
     */
    private String updateUrl;
    private String versionName;

    /**
     * True only when suid is exactly -999. Any other value, including the default 0 of a new bean
     * whose setSuid was never called, counts as not official.
     */
    public boolean isOfficialMessage() {return suid == -999;}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getSuid() {
        return suid;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
