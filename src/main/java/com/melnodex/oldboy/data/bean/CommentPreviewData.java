/*
 * Holds a reduced comment of author, text and media, and is parceled as an element of
 * CommentBean's reply list.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A short reply shown under a hot comment: author, text and media. The JSON keys are the field
 * names.
 */
public class CommentPreviewData implements Parcelable {
    private UserBean user;
    private String text;
    private List<PostMediaBean> media;

    /**
     * No-argument constructor used by the JSON readers before the setters or reflection fill the
     * fields.
     */
    public CommentPreviewData() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is user, text, media; the constructor below must read the same order, and a null
     * user or media list is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(text);
        dest.writeTypedList(media);
    }

    protected CommentPreviewData(Parcel in) {
        user = in.readParcelable(UserBean.class.getClassLoader());
        text = in.readString();
        media = in.createTypedArrayList(PostMediaBean.CREATOR);
    }

    /**
     * CommentBean's constructor passes this CREATOR to createTypedArrayList to rebuild the preview
     * list, so it must stay public and static.
     */
    public static final Creator<CommentPreviewData> CREATOR = new Creator<CommentPreviewData>() {
        @Override
        public CommentPreviewData createFromParcel(Parcel source) {
            return new CommentPreviewData(source);
        }

        @Override
        public CommentPreviewData[] newArray(int size) {
            return new CommentPreviewData[size];
        }
    };
}
