package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a comment was written on: a post, video, picture or another comment. Only the id of that
 * kind is set, with the target's text, author and first media. The JSON keys are the field names.
 */
public class CommentToData implements Parcelable {
    private String to_post_id;
    private String to_video_id;
    private String to_pic_id;
    private String to_comment_id;
    private String text;
    private UserBean user;
    private PostMediaBean media;

    public CommentToData() {
    }

    /**
     * The target of a new comment: the item id of kind type (a CommentList.COMMENT_TYPE: POST,
     * VIDEO, PIC or COMMENT), with the target's text, author and first media (null for none).
     * The kind is matched by name, so that this bean does not depend on the list class.
     */
    public static CommentToData build(Enum<?> type, String text, int id, UserBean user,
                                      PostMediaBean media) {
        CommentToData data = new CommentToData();
        String targetId = String.valueOf(id);
        switch (type.name()) {
            case "POST":
                data.setTo_post_id(targetId);
                break;
            case "VIDEO":
                data.setTo_video_id(targetId);
                break;
            case "PIC":
                data.setTo_pic_id(targetId);
                break;
            case "COMMENT":
                data.setTo_comment_id(targetId);
                break;
            default:
                break;
        }
        data.setText(text);
        data.setUser(user);
        data.setMedia(media);
        return data;
    }

    public String getTo_post_id() {
        return to_post_id;
    }

    public void setTo_post_id(String to_post_id) {
        this.to_post_id = to_post_id;
    }

    public String getTo_video_id() {
        return to_video_id;
    }

    public void setTo_video_id(String to_video_id) {
        this.to_video_id = to_video_id;
    }

    public String getTo_pic_id() {
        return to_pic_id;
    }

    public void setTo_pic_id(String to_pic_id) {
        this.to_pic_id = to_pic_id;
    }

    public String getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(String to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public PostMediaBean getMedia() {
        return media;
    }

    public void setMedia(PostMediaBean media) {
        this.media = media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(to_post_id);
        dest.writeString(to_video_id);
        dest.writeString(to_pic_id);
        dest.writeString(to_comment_id);
        dest.writeString(text);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(media, flags);
    }

    protected CommentToData(Parcel in) {
        to_post_id = in.readString();
        to_video_id = in.readString();
        to_pic_id = in.readString();
        to_comment_id = in.readString();
        text = in.readString();
        user = in.readParcelable(UserBean.class.getClassLoader());
        media = in.readParcelable(PostMediaBean.class.getClassLoader());
    }

    public static final Creator<CommentToData> CREATOR = new Creator<CommentToData>() {
        @Override
        public CommentToData createFromParcel(Parcel source) {
            return new CommentToData(source);
        }

        @Override
        public CommentToData[] newArray(int size) {
            return new CommentToData[size];
        }
    };
}
