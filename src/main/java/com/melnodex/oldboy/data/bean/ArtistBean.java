/*
 * Holds one artist record parsed from server JSON and lets it travel between screens through an
 * Android Parcel. The two parcel methods must keep the same field order.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dance teacher or performer of an album: {"artistid", "name", "desp", "icon"}. Read by Gson.
 */
public class ArtistBean implements Parcelable {
    private int artistid;
    private String name;
    private String desp;
    private String icon;

    /**
     * Gson calls this no-argument constructor and then sets the private fields by reflection,
     * which is why the class needs no setters.
     */
    public ArtistBean() {
    }

    public int getArtistid() {
        return artistid;
    }

    public String getName() {
        return name;
    }

    public String getDesp() {
        return desp;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(artistid);
        dest.writeString(name);
        dest.writeString(desp);
        dest.writeString(icon);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: the int id first, then name,
     * desp and icon.
     */
    protected ArtistBean(Parcel in) {
        artistid = in.readInt();
        name = in.readString();
        desp = in.readString();
        icon = in.readString();
    }

    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel source) {
            return new ArtistBean(source);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };
}
