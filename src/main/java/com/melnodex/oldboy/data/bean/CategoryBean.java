/*
 * Carries one id and name pair from server JSON and passes it between screens as a Parcelable.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of an album page or a repertory category: {"id", "name"}. Read by Gson.
 */
public class CategoryBean implements Parcelable {
    private int id;
    private String name;

    /**
     * Gson fills id and name by reflection after this constructor, since there are no setters.
     */
    public CategoryBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id is written before the name, and the Parcel constructor reads them back in that same
     * order; changing the order on one side alone would misread the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected CategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
