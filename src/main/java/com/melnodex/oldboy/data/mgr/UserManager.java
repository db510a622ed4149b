package com.melnodex.oldboy.data.mgr;

import android.text.TextUtils;

import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.UserFollowEvent;
import com.melnodex.oldboy.utils.JsonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The logged-in user. USER_DATA is the user the server returned at login (null when nobody is
 * logged in); it is kept in AppPrefs (loginFlag / loginInfo) so that it survives a restart, and
 * every change made here is written back there.
 */
public class UserManager {
    public static UserBean USER_DATA;

    private static UserManager instance;

    private UserManager() {
        if (AppPrefs.isLoggedIn()) {
            USER_DATA = JsonUtils.jsonToBean(AppPrefs.getLoginInfo(), UserBean.class);
        }
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return USER_DATA != null && USER_DATA.getSuid() > 0;
    }

    public UserBean getUser() {
        return USER_DATA;
    }

    /**
     * The user's server id (suid), or 0 when nobody is logged in.
     */
    public int getUid() {
        return USER_DATA != null ? USER_DATA.getSuid() : 0;
    }

    public String getToken() {
        return USER_DATA != null ? USER_DATA.getUtoken() : "";
    }

    /**
     * How the user logged in (the login request's ufrom, e.g. "phonenumber").
     */
    public String getLoginWay() {
        return USER_DATA != null ? USER_DATA.getFrom() : "";
    }

    public String getPhoneNumber() {
        return USER_DATA != null ? USER_DATA.getPhoneNumber() : null;
    }

    public boolean isAdmin() {
        return USER_DATA != null && USER_DATA.getAdmin() > 0;
    }

    /**
     * Only an admin may switch the ads off with the local switch.
     */
    public boolean isAdCloseAllowed() {
        return isLogin() && isAdmin();
    }

    public boolean isSelf(UserBean user) {
        return user != null && isCurrentUserId(user.getSuid());
    }

    public boolean isCurrentUserId(int suid) {
        return isLogin() && suid == getUid();
    }

    public boolean isCurrentUser(int suid, String utoken) {
        return isCurrentUserId(suid) && TextUtils.equals(utoken, getToken());
    }

    public boolean isFollowing(int suid) {
        return USER_DATA != null && USER_DATA.getAll_followees() != null
                && USER_DATA.getAll_followees().contains(suid);
    }

    /**
     * A follow that succeeded; the screens that list the followed users' posts hear it through
     * UserFollowEvent, as removeFollow's unfollow.
     */
    public void addFollow(int suid) {
        if (USER_DATA == null) {
            return;
        }
        if (USER_DATA.getAll_followees() == null) {
            USER_DATA.setAll_followees(new HashSet<Integer>());
        }
        if (USER_DATA.getAll_followees().add(suid)) {
            USER_DATA.setFollowee_count(USER_DATA.getFollowee_count() + 1);
        }
        AppPrefs.saveLoginInfo(USER_DATA);
        EventBus.post(new UserFollowEvent());
    }

    public void removeFollow(int suid) {
        if (USER_DATA == null) {
            return;
        }
        Set<Integer> followees = USER_DATA.getAll_followees();
        if (followees != null && followees.remove(suid) && USER_DATA.getFollowee_count() > 0) {
            USER_DATA.setFollowee_count(USER_DATA.getFollowee_count() - 1);
        }
        AppPrefs.saveLoginInfo(USER_DATA);
        EventBus.post(new UserFollowEvent());
    }

    /**
     * Makes user the logged-in user and stores it.
     */
    public void saveUser(UserBean user) {
        if (user == null) {
            return;
        }
        USER_DATA = user;
        AppPrefs.saveLoginInfo(user);
        if (!TextUtils.isEmpty(user.getPhoneNumber())) {
            AppPrefs.setVerifyPhoneNumber(true);
        }
    }

    public void logout() {
        USER_DATA = null;
        AppPrefs.clearLoginInfo();
    }

    public void setPhone(String phone) {
        if (USER_DATA == null) {
            return;
        }
        USER_DATA.setPhoneNumber(phone);
        AppPrefs.saveLoginInfo(USER_DATA);
    }

    public boolean isPhoneBound() {
        return AppPrefs.isVerifyPhoneNumber() || !TextUtils.isEmpty(getPhoneNumber());
    }

    /**
     * The newest private message the user has seen.
     */
    public void setUsedMsgId(long id) {
        if (USER_DATA == null) {
            return;
        }
        USER_DATA.setUsed_msg_id(id);
        AppPrefs.saveLoginInfo(USER_DATA);
    }

    /**
     * The newest system notice the user has seen.
     */
    public void saveUsedSysMsgId(long id) {
        if (USER_DATA == null) {
            return;
        }
        USER_DATA.setUsed_sys_msg_id(id);
        AppPrefs.saveLoginInfo(USER_DATA);
    }
}
