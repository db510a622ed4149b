package com.melnodex.oldboy.event.model;

import com.melnodex.oldboy.data.bean.UserBean;

/**
 * A change of the follow state of user. Type 1: followed, 2: unfollowed, 3: the request is
 * running.
 */
public class FollowEvent extends BaseEvent {
    private final int type;
    private final UserBean user;

    public FollowEvent(int type, UserBean user) {
        this.type = type;
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isFollowed() {
        return type == 1;
    }
}
