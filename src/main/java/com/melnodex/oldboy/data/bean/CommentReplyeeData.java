/*
 * Identifies the replied-to comment and its author for a reply, and rides inside a CommentBean
 * parcel through writeParcelable.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The comment a reply answers: its id and its author. The JSON keys are the field names.
 */
public class CommentReplyeeData implements Parcelable {
    private int suid;
    private String name;
    private int cmtid;

    public CommentReplyeeData() {
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCmtid() {
        return cmtid;
    }

    public void setCmtid(int cmtid) {
        this.cmtid = cmtid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes suid, name and cmtid; the Parcel constructor reads back the same three in that order,
     * and both ids stay 0 when absent from the JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(suid);
        dest.writeString(name);
        dest.writeInt(cmtid);
    }

    protected CommentReplyeeData(Parcel in) {
        suid = in.readInt();
        name = in.readString();
        cmtid = in.readInt();
    }

    /**
     * CommentBean rebuilds this bean via readParcelable, which finds this CREATOR through the
     * class loader passed there.
     */
    public static final Creator<CommentReplyeeData> CREATOR = new Creator<CommentReplyeeData>() {
        @Override
        public CommentReplyeeData createFromParcel(Parcel source) {
            return new CommentReplyeeData(source);
        }

        @Override
        public CommentReplyeeData[] newArray(int size) {
            return new CommentReplyeeData[size];
        }
    };
}
