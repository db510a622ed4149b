/*
 * Describes one picture or video of a post or comment in the shape the server sends. It carries
 * the item between components through a Parcel, and toCommonBean turns it into a CommonBean. The
 * three author fields are plain data here; nothing in this class fills them.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;

/**
 * One picture or video of a post or comment. video is 1 for a video. The author fields are copied
 * in from the post's user after parsing. Read by fastjson and Gson: the JSON keys are the field
 * names.
 */
public class PostMediaBean implements Parcelable {
    private int id;
    private String name;
    private String url;
    private String thumb;
    /**
     * toCommonBean tests for exactly 1, so 0 or any other value is treated as not a video.
     */
    private int video;
    private int suid;
    private String uname;
    private String user_pic_url;

    /**
     * Lets fastjson build the object before it calls the setters.
     */
    public PostMediaBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    /**
     * The media as a downloadable item: a video when video is 1.
     */
    public CommonBean toCommonBean() {
        CommonBean bean = new CommonBean();
        bean.mRid = id;
        bean.mName = name;
        bean.mDUrl = url;
        bean.mImgUrl = thumb;
        // The author name becomes the item's artist, so it stays null until uname has been copied
        // in from the post's user.
        bean.mArtist = uname;
        // Only 1 maps to ResType.Video; video 0 or 2, for example, both give ResType.Unknown.
        bean.mResType = video == 1 ? ResType.Video : ResType.Unknown;
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight fields in the order the Parcel constructor reads them back; the two
        // must change together.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeInt(video);
        dest.writeInt(suid);
        dest.writeString(uname);
        dest.writeString(user_pic_url);
    }

    protected PostMediaBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        thumb = in.readString();
        video = in.readInt();
        suid = in.readInt();
        uname = in.readString();
        user_pic_url = in.readString();
    }

    public static final Creator<PostMediaBean> CREATOR = new Creator<PostMediaBean>() {
        @Override
        public PostMediaBean createFromParcel(Parcel source) {
            return new PostMediaBean(source);
        }

        @Override
        public PostMediaBean[] newArray(int size) {
            return new PostMediaBean[size];
        }
    };
}
