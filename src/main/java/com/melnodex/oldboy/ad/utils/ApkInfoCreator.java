/*
 * Rebuilds ApkInfo objects from a Parcel through its Parcel constructor, and makes typed arrays,
 * for ApkInfo.CREATOR.
 */
package com.melnodex.oldboy.ad.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkInfoCreator implements Parcelable.Creator<ApkInfo> {
    @Override
    public ApkInfo createFromParcel(Parcel source) {
        return new ApkInfo(source);
    }

    @Override
    public ApkInfo[] newArray(int size) {
        return new ApkInfo[size];
    }
}
