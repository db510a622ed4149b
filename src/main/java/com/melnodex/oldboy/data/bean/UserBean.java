/*
 * Holds one user's profile, login counters, follow counts and message-id pairs, and makes them
 * Parcelable so they can be passed between Android components. Almost every field is a plain
 * get/set pair. The exception is getPicurl, which picks between two picture fields. writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR rebuilds instances from it.
 * all_followees is not written to the parcel, so an unparceled copy always starts with an empty
 * set.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.common.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class UserBean implements Parcelable {
    private int suid;
    /**
     * These String fields start as empty strings instead of null, so on a freshly constructed bean
     * their getters return empty strings until set. icon, name and phone have no initializer and
     * start as null.
     */
    private String utoken = "";
    private String picurl = "";
    private String pic = "";
    private String icon;
    private String bg = "";
    private String name;
    private String from = "";

    private int last_login;

    private int first_login;

    private int login_count;

    private String desp = "";

    private String uid = "";

    private int cmt_count;

    private int follower_count;// 自己的follower、关注

    private int followee_count;

    private int msg_count;//未读系统消息

    private long newest_msg_id;// 最新私信

    private long used_msg_id;// 已看私信

    private long newest_post_msg_id;//评论我的和赞我的

    private long used_post_msg_id;

    private long newest_sys_msg_id;// 系统通知

    private long used_sys_msg_id;

    private int admin = 0; // 用户权限

    private boolean is_followee; // 是否关注我


    /**
     * The set is created empty so getAll_followees returns a usable set on a new bean.
     * setAll_followees replaces the reference with the caller's set rather than copying it, so
     * later changes to that set show up here.
     */
    private Set<Integer> all_followees = new HashSet<>();

    private String phone;

    public int getAdmin() {
        return admin;
    }

    /**
     * Returns the bean's own set, not a copy, so adding to or removing from the result changes
     * this bean's state directly.
     */
    public Set<Integer> getAll_followees() {
        return all_followees;
    }

    public String getBg() {
        return bg;
    }

    public int getCmt_count() {
        return cmt_count;
    }

    public String getDesp() {
        return desp;
    }

    public int getFirst_login() {
        return first_login;
    }

    public int getFollowee_count() {
        return followee_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public String getFrom() {
        return from;
    }

    public String getIcon() {
        return icon;
    }

    public int getLast_login() {
        return last_login;
    }

    public int getLogin_count() {
        return login_count;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public String getName() {
        return name;
    }

    public long getNewest_msg_id() {
        return newest_msg_id;
    }

    public long getNewest_post_msg_id() {
        return newest_post_msg_id;
    }

    public long getNewest_sys_msg_id() {
        return newest_sys_msg_id;
    }

    public String getPhoneNumber() { return phone; }

    /**
     * Returns picurl unless StringUtils.isEmpty reports it empty, and in that case falls back to
     * pic. pic has no getter of its own, so this is the only way to read it, and a caller cannot
     * tell which of the two fields supplied the result.
     */
    public String getPicurl() {
        if (StringUtils.isEmpty(picurl)) {
            return pic;
        } else {
            return picurl;
        }
    }

    public int getSuid() {
        return suid;
    }

    public String getUid() {
        return uid;
    }

    public long getUsed_msg_id() {
        return used_msg_id;
    }

    public long getUsed_post_msg_id() {
        return used_post_msg_id;
    }

    public long getUsed_sys_msg_id() {
        return used_sys_msg_id;
    }

    public String getUtoken() {
        return utoken;
    }

    public boolean isIs_followee() {
        return is_followee;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setAll_followees(Set<Integer> all_followees) {
        this.all_followees = all_followees;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCmt_count(int cmt_count) {
        this.cmt_count = cmt_count;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setFirst_login(int first_login) {
        this.first_login = first_login;
    }

    public void setFollowee_count(int followee_count) {
        this.followee_count = followee_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_followee(boolean is_followee) {
        this.is_followee = is_followee;
    }

    public void setLast_login(int last_login) {
        this.last_login = last_login;
    }

    public void setLogin_count(int login_count) {
        this.login_count = login_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewest_msg_id(long newest_msg_id) {
        this.newest_msg_id = newest_msg_id;
    }

    public void setNewest_post_msg_id(long newest_post_msg_id) {
        this.newest_post_msg_id = newest_post_msg_id;
    }

    public void setNewest_sys_msg_id(long newest_sys_msg_id) {
        this.newest_sys_msg_id = newest_sys_msg_id;
    }

    public void setPhoneNumber(String phoneNum){ this.phone = phoneNum; }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsed_msg_id(long used_msg_id) {
        this.used_msg_id = used_msg_id;
    }

    public void setUsed_post_msg_id(long used_post_msg_id) {
        this.used_post_msg_id = used_post_msg_id;
    }

    public void setUsed_sys_msg_id(long used_sys_msg_id) {
        this.used_sys_msg_id = used_sys_msg_id;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    /**
     * Sets only suid; every other field keeps its declared default, so the strings that have
     * initializers are empty and all counters and ids are zero.
     */
    public UserBean(int suid) {
        this.suid = suid;
    }

    public UserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format and must match the reads in
        // UserBean(Parcel) one for one. For example, swapping last_login and first_login here but
        // not there would silently exchange their values after a round trip, since both are ints.
        dest.writeInt(this.suid);
        dest.writeString(this.utoken);
        dest.writeString(this.picurl);
        dest.writeString(this.pic);
        dest.writeString(this.icon);
        dest.writeString(this.bg);
        dest.writeString(this.name);
        dest.writeString(this.from);
        dest.writeInt(this.last_login);
        dest.writeInt(this.first_login);
        dest.writeInt(this.login_count);
        dest.writeString(this.desp);
        dest.writeString(this.uid);
        dest.writeInt(this.cmt_count);
        dest.writeInt(this.follower_count);
        dest.writeInt(this.followee_count);
        dest.writeInt(this.msg_count);
        dest.writeLong(this.newest_msg_id);
        dest.writeLong(this.used_msg_id);
        dest.writeLong(this.newest_post_msg_id);
        dest.writeLong(this.used_post_msg_id);
        dest.writeLong(this.newest_sys_msg_id);
        dest.writeLong(this.used_sys_msg_id);
        dest.writeInt(this.admin);
        // is_followee is stored as a single byte, 1 for true and 0 for false. The reader treats
        // any nonzero byte as true.
        dest.writeByte(this.is_followee ? (byte) 1 : (byte) 0);
        // phone is written last and read last. Appending a new field after it in both methods
        // keeps the existing layout intact.
        dest.writeString(this.phone);
    }

    /**
     * Field initializers run before this body, and all_followees is never read here, so it is
     * always an empty HashSet in an unparceled copy. The string fields take whatever was written,
     * so a null written for utoken or desp comes back null, even though a new bean starts those
     * fields as empty strings.
     */
    protected UserBean(Parcel in) {
        this.suid = in.readInt();
        this.utoken = in.readString();
        this.picurl = in.readString();
        this.pic = in.readString();
        this.icon = in.readString();
        this.bg = in.readString();
        this.name = in.readString();
        this.from = in.readString();
        this.last_login = in.readInt();
        this.first_login = in.readInt();
        this.login_count = in.readInt();
        this.desp = in.readString();
        this.uid = in.readString();
        this.cmt_count = in.readInt();
        this.follower_count = in.readInt();
        this.followee_count = in.readInt();
        this.msg_count = in.readInt();
        this.newest_msg_id = in.readLong();
        this.used_msg_id = in.readLong();
        this.newest_post_msg_id = in.readLong();
        this.used_post_msg_id = in.readLong();
        this.newest_sys_msg_id = in.readLong();
        this.used_sys_msg_id = in.readLong();
        this.admin = in.readInt();
        this.is_followee = in.readByte() != 0;
        this.phone = in.readString();
    }

    /**
     * Android finds this static field by name to unparcel UserBean. newArray only allocates the
     * array, and its slots stay null until filled.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
