/*
 * Maps one comment from the server into a mutable bean whose setters let fastjson fill it. It
 * flattens the whole tree into a Parcel: the author, media list, replyee, the four target objects
 * and the preview replies. writeToParcel and the Parcel constructor walk the nineteen fields in
 * one fixed order, so a field added to one must be added at the same position in the other.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One comment or reply. It points at what it was written on (to_post, to_video, to_pic or
 * to_comment) and, for a reply, at the comment it answers (replyee). reply holds a few replies to
 * preview. Read by Gson and fastjson: the JSON keys are the field names.
 */
public class CommentBean implements Parcelable {
    private int id;
    private UserBean user;
    private String text;
    private List<PostMediaBean> media;
    private String time;
    /**
     * The counts are plain ints that stay 0 when a key is missing from the JSON.
     */
    private int praisenum;
    private int dissnum;
    private int commentnum;
    private int sharenum;
    private int viewnum;
    private int total_reply;
    private String dev;
    private int censor_status;
    private CommentReplyeeData replyee;
    /**
     * Any of these four may be absent from the JSON and stay null; the parcel code below carries a
     * null through as a null marker.
     */
    private CommentToData to_post;
    private CommentToData to_video;
    private CommentToData to_pic;
    private CommentToData to_comment;
    /**
     * A null list survives the parcel, because writeTypedList records it and createTypedArrayList
     * gives null back.
     */
    private List<CommentPreviewData> reply;

    /**
     * Gson and fastjson both build the bean through this no-argument constructor before filling
     * its fields.
     */
    public CommentBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PostMediaBean> getMedia() {
        return media;
    }

    public void setMedia(List<PostMediaBean> media) {
        this.media = media;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public int getDissnum() {
        return dissnum;
    }

    public void setDissnum(int dissnum) {
        this.dissnum = dissnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public int getViewnum() {
        return viewnum;
    }

    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }

    public int getTotal_reply() {
        return total_reply;
    }

    public void setTotal_reply(int total_reply) {
        this.total_reply = total_reply;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public int getCensor_status() {
        return censor_status;
    }

    public void setCensor_status(int censor_status) {
        this.censor_status = censor_status;
    }

    public CommentReplyeeData getReplyee() {
        return replyee;
    }

    public void setReplyee(CommentReplyeeData replyee) {
        this.replyee = replyee;
    }

    public CommentToData getTo_post() {
        return to_post;
    }

    public void setTo_post(CommentToData to_post) {
        this.to_post = to_post;
    }

    public CommentToData getTo_video() {
        return to_video;
    }

    public void setTo_video(CommentToData to_video) {
        this.to_video = to_video;
    }

    public CommentToData getTo_pic() {
        return to_pic;
    }

    public void setTo_pic(CommentToData to_pic) {
        this.to_pic = to_pic;
    }

    public CommentToData getTo_comment() {
        return to_comment;
    }

    public void setTo_comment(CommentToData to_comment) {
        this.to_comment = to_comment;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show in the bean.
     */
    public List<CommentPreviewData> getReply() {
        return reply;
    }

    public void setReply(List<CommentPreviewData> reply) {
        this.reply = reply;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested beans go through writeParcelable, which also writes their class name. The two lists
     * go through writeTypedList, which writes only the size and each element's own data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(user, flags);
        dest.writeString(text);
        dest.writeTypedList(media);
        dest.writeString(time);
        dest.writeInt(praisenum);
        dest.writeInt(dissnum);
        dest.writeInt(commentnum);
        dest.writeInt(sharenum);
        dest.writeInt(viewnum);
        dest.writeInt(total_reply);
        dest.writeString(dev);
        dest.writeInt(censor_status);
        dest.writeParcelable(replyee, flags);
        dest.writeParcelable(to_post, flags);
        dest.writeParcelable(to_video, flags);
        dest.writeParcelable(to_pic, flags);
        dest.writeParcelable(to_comment, flags);
        dest.writeTypedList(reply);
    }

    /**
     * Each nested bean is read with its own class's loader so the class name stored by
     * writeParcelable can be resolved. The lists use the element CREATOR because writeTypedList
     * stored no class names.
     */
    protected CommentBean(Parcel in) {
        id = in.readInt();
        user = in.readParcelable(UserBean.class.getClassLoader());
        text = in.readString();
        media = in.createTypedArrayList(PostMediaBean.CREATOR);
        time = in.readString();
        praisenum = in.readInt();
        dissnum = in.readInt();
        commentnum = in.readInt();
        sharenum = in.readInt();
        viewnum = in.readInt();
        total_reply = in.readInt();
        dev = in.readString();
        censor_status = in.readInt();
        replyee = in.readParcelable(CommentReplyeeData.class.getClassLoader());
        to_post = in.readParcelable(CommentToData.class.getClassLoader());
        to_video = in.readParcelable(CommentToData.class.getClassLoader());
        to_pic = in.readParcelable(CommentToData.class.getClassLoader());
        to_comment = in.readParcelable(CommentToData.class.getClassLoader());
        reply = in.createTypedArrayList(CommentPreviewData.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels a CommentBean,
     * for example from an Intent extra.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
