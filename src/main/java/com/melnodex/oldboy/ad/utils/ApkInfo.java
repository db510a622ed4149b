/*
 * Holds the app details that the download confirmation dialog shows and the permission page lists,
 * and carries them between screens as a Parcelable. Parcel data is read by position, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching types. CREATOR, an ApkInfoCreator, rebuilds instances through that constructor.
 */
package com.melnodex.oldboy.ad.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApkInfo implements Parcelable {

    public String iconUrl;
    public String appName;
    public String versionName;
    public String authorName;
    public String permissionsUrl;
    public List<String> permissions;
    public String privacyAgreementUrl;
    public long apkPublishTime;
    public long fileSize;


    /**
     * Leaves every field null or zero for the caller to fill.
     */
    public ApkInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.appName);
        dest.writeString(this.versionName);
        dest.writeString(this.authorName);
        dest.writeString(this.permissionsUrl);
        // Paired with createStringArrayList in the constructor; a null list comes back as null.
        dest.writeStringList(this.permissions);
        dest.writeString(this.privacyAgreementUrl);
        dest.writeLong(this.apkPublishTime);
        dest.writeLong(this.fileSize);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ApkInfo(Parcel in) {
        this.iconUrl = in.readString();
        this.appName = in.readString();
        this.versionName = in.readString();
        this.authorName = in.readString();
        this.permissionsUrl = in.readString();
        this.permissions = in.createStringArrayList();
        this.privacyAgreementUrl = in.readString();
        this.apkPublishTime = in.readLong();
        this.fileSize = in.readLong();
    }

    /**
     * Android looks for this public static field named CREATOR when it unparcels the type.
     */
    public static final Creator<ApkInfo> CREATOR = new ApkInfoCreator();
}
