package com.melnodex.oldboy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One message of the user: a new post of someone followed (cate 0), a reaction to the user's
 * post, video, picture or comment (then type says which, and res holds it), or a system notice
 * (cate 2, with title, text and url). Read by MessageBeanParser from
 * {id, date, act, new, restype, title, text, url, from: user, res: post | media | comment}.
 */
public class MessageBean implements MultiItemEntity {
    /**
     * What res is; the code is the message's "restype".
     */
    public enum ResKind {
        POST(1), VIDEO(2), PIC(3), COMMENT(4);

        private final int code;

        ResKind(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public static final ResKind TYPE_POST = ResKind.POST;
    public static final ResKind TYPE_VIDEO = ResKind.VIDEO;
    public static final ResKind TYPE_PIC = ResKind.PIC;
    public static final ResKind TYPE_COMMENT = ResKind.COMMENT;

    private int id;
    private int cate;
    private String date;
    private String act;
    private boolean isNew;
    private int type;
    private String sysTitle;
    private String sysText;
    private String sysUrl;
    private UserBean from;
    private PostBean postData;
    private PostMediaBean mediaData;
    private CommentBean commentData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSysTitle() {
        return sysTitle;
    }

    public void setSysTitle(String sysTitle) {
        this.sysTitle = sysTitle;
    }

    public String getSysText() {
        return sysText;
    }

    public void setSysText(String sysText) {
        this.sysText = sysText;
    }

    public String getSysUrl() {
        return sysUrl;
    }

    public void setSysUrl(String sysUrl) {
        this.sysUrl = sysUrl;
    }

    public UserBean getFrom() {
        return from;
    }

    public void setFrom(UserBean from) {
        this.from = from;
    }

    public PostBean getPostData() {
        return postData;
    }

    public void setPostData(PostBean postData) {
        this.postData = postData;
    }

    public PostMediaBean getMediaData() {
        return mediaData;
    }

    public void setMediaData(PostMediaBean mediaData) {
        this.mediaData = mediaData;
    }

    public CommentBean getCommentData() {
        return commentData;
    }

    public void setCommentData(CommentBean commentData) {
        this.commentData = commentData;
    }

    /**
     * The row layout of a followed user's post: the post's media count.
     */
    @Override
    public int getItemType() {
        return postData == null ? 0 : postData.getItemType();
    }
}
