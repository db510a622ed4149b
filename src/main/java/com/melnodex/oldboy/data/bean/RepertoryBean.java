/*
 * Carries a named repertory with an integer id and two lists of CommonBean entries, full and
 * excerpts, and makes it Parcelable so Android can pass it between components. writeToParcel and
 * the Parcel constructor handle the fields in one fixed order, and CREATOR is the hook Android
 * calls to rebuild an instance from that layout.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.oldboy.data.CommonBean;

import java.util.ArrayList;

public class RepertoryBean implements Parcelable {
    private String name;
    private int repertoryid;

    private ArrayList<CommonBean> full;
    private ArrayList<CommonBean> excerpts;

    public ArrayList<CommonBean> getExcerpts() {
        return excerpts;
    }

    public ArrayList<CommonBean> getFull() {
        return full;
    }

    public String getName() {
        return name;
    }

    public int getRepertoryid() {
        return repertoryid;
    }

    public void setExcerpts(ArrayList<CommonBean> excerpts) {
        this.excerpts = excerpts;
    }

    public void setFull(ArrayList<CommonBean> full) {
        this.full = full;
    }

    public void setName(String name) {
        this.name= name;
    }

    public void setRepertoryid(int repertoryid) {
        this.repertoryid = repertoryid;
    }

    public RepertoryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes (id, name, full, excerpts) is the parcel layout. The Parcel
        // constructor reads in exactly this sequence, so a new field must be added at the same
        // position in both places, or every later read picks up the wrong value.
        dest.writeInt(this.repertoryid);
        dest.writeString(this.name);
        dest.writeList(this.full);
        dest.writeList(this.excerpts);
    }

    protected RepertoryBean(Parcel in) {
        this.repertoryid = in.readInt();
        this.name = in.readString();
        // readList fills a list it is given rather than returning one, so a fresh list is created
        // first. CommonBean's class loader lets the reader resolve the element class while
        // rebuilding the entries.
        this.full = new ArrayList<CommonBean>();
        in.readList(this.full, CommonBean.class.getClassLoader());
        this.excerpts = new ArrayList<CommonBean>();
        in.readList(this.excerpts, CommonBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RepertoryBean> CREATOR = new Parcelable.Creator<RepertoryBean>() {
        @Override
        public RepertoryBean createFromParcel(Parcel source) {
            return new RepertoryBean(source);
        }

        @Override
        public RepertoryBean[] newArray(int size) {
            return new RepertoryBean[size];
        }
    };
}
