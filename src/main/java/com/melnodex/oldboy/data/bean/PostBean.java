/*
 * Models a post both as fastjson reads it and as it passes between Android components in a Parcel.
 * writeToParcel and the Parcel constructor move every field in one fixed order. getItemType picks
 * the list row layout from the media count. uploadProgress travels in the parcel with the server
 * fields, so a post handed to another screen keeps its progress.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One community post: author, text, labels, up to nine pictures or videos, counts, a few
 * comments and hot comments, and its review state (censor_status; 5, 6 and 8 are the local upload
 * states). Read by fastjson from the setters; the JSON keys are the field names.
 */
public class PostBean implements Parcelable, MultiItemEntity {
    private int id;
    private UserBean user;
    private String text;
    private List<String> labels;
    private List<PostMediaBean> media;
    private String time;
    private int viewcnt;
    private int prascnt;
    private int disscnt;
    private int cmtcnt;
    private int sharecnt;
    private int censor_status;
    private List<CommentBean> comment;
    private List<CommentBean> hotcmt;
    private int uploadProgress;

    /**
     * Empty constructor that lets fastjson create the object before it calls the setters.
     */
    public PostBean() {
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

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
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

    public int getViewcnt() {
        return viewcnt;
    }

    public void setViewcnt(int viewcnt) {
        this.viewcnt = viewcnt;
    }

    public int getPrascnt() {
        return prascnt;
    }

    public void setPrascnt(int prascnt) {
        this.prascnt = prascnt;
    }

    public int getDisscnt() {
        return disscnt;
    }

    public void setDisscnt(int disscnt) {
        this.disscnt = disscnt;
    }

    public int getCmtcnt() {
        return cmtcnt;
    }

    public void setCmtcnt(int cmtcnt) {
        this.cmtcnt = cmtcnt;
    }

    public int getSharecnt() {
        return sharecnt;
    }

    public void setSharecnt(int sharecnt) {
        this.sharecnt = sharecnt;
    }

    public int getCensor_status() {
        return censor_status;
    }

    public void setCensor_status(int censor_status) {
        this.censor_status = censor_status;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public List<CommentBean> getHotcmt() {
        return hotcmt;
    }

    public void setHotcmt(List<CommentBean> hotcmt) {
        this.hotcmt = hotcmt;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * The list layout: the number of media, at most 9; 0 for a text-only post.
     */
    @Override
    public int getItemType() {
        if (media == null) {
            return 0;
        }
        // Caps the layout type, so 12 media give type 9 and layouts only need types 0 through 9.
        return Math.min(media.size(), 9);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeParcelable records the object's class name, and the reader uses it with UserBean's
        // class loader; a null user is written as null and read back as null.
        dest.writeParcelable(user, flags);
        dest.writeString(text);
        // For a null list, writeStringList and writeTypedList write a length of -1, and the create
        // methods then return null rather than an empty list.
        dest.writeStringList(labels);
        dest.writeTypedList(media);
        dest.writeString(time);
        dest.writeInt(viewcnt);
        dest.writeInt(prascnt);
        dest.writeInt(disscnt);
        dest.writeInt(cmtcnt);
        dest.writeInt(sharecnt);
        dest.writeInt(censor_status);
        dest.writeTypedList(comment);
        dest.writeTypedList(hotcmt);
        dest.writeInt(uploadProgress);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field has to go in
     * the same place in both, or every later value is read from the wrong offset.
     */
    protected PostBean(Parcel in) {
        id = in.readInt();
        user = in.readParcelable(UserBean.class.getClassLoader());
        text = in.readString();
        labels = in.createStringArrayList();
        // writeTypedList writes the items without their class names, so each one is rebuilt
        // through PostMediaBean.CREATOR.
        media = in.createTypedArrayList(PostMediaBean.CREATOR);
        time = in.readString();
        viewcnt = in.readInt();
        prascnt = in.readInt();
        disscnt = in.readInt();
        cmtcnt = in.readInt();
        sharecnt = in.readInt();
        censor_status = in.readInt();
        // comment and hotcmt are both read back through CommentBean.CREATOR, in the same order
        // they were written.
        comment = in.createTypedArrayList(CommentBean.CREATOR);
        hotcmt = in.createTypedArrayList(CommentBean.CREATOR);
        uploadProgress = in.readInt();
    }

    /**
     * Android looks this static field up by name to rebuild a PostBean, also when it sits inside
     * another parcel or a typed list.
     */
    public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
        @Override
        public PostBean createFromParcel(Parcel source) {
            return new PostBean(source);
        }

        @Override
        public PostBean[] newArray(int size) {
            return new PostBean[size];
        }
    };
}
