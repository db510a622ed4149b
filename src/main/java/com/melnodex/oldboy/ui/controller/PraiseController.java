package com.melnodex.oldboy.ui.controller;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.CommentPraiseEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
import com.melnodex.oldboy.event.model.PraiseEvent2;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

/**
 * Praises of posts, videos, pictures and comments. What this device praised is kept in the prefs
 * (a video's praise is its favourite: its rid in LIKE_IDS, which 我的收藏 reads), the server is
 * told with a praise (or diss, when taken back) log request, and the lists hear it through the
 * event bus.
 *
 * Types are those of the log requests: 1 post, 2 video, 3 picture, 4 comment.
 */
public class PraiseController {

    /** The praise state sent to the server: PRAISE, or DISS when a praise is taken back. */
    public @interface PraiseStateDef {
    }

    public static final int DISS = 0;
    public static final int PRAISE = 1;

    /** The favourite videos' rids, newest first: "2|3|930238|". */
    private static final String LIKE_IDS = "pref_video_like_ids";

    private static String key(int type, int id) {
        return "praise_" + type + "_" + id;
    }

    public static boolean isPraised(int type, int id) {
        if (type == 2) {
            return ("|" + PrefUtils.getString(LIKE_IDS, "")).contains("|" + id + "|");
        }
        return SharedPrefsUtil.getBoolean2(key(type, id), false);
    }

    private static void setPraised(int type, int id, boolean praised) {
        if (type != 2) {
            SharedPrefsUtil.putBoolean(key(type, id), praised);
            return;
        }
        String others = ("|" + PrefUtils.getString(LIKE_IDS, "")).replace("|" + id + "|", "|").substring(1);
        PrefUtils.putString(LIKE_IDS, praised ? id + "|" + others : others);
    }

    public static boolean hasPraised(int type, int id) {
        return isPraised(type, id);
    }

    /**
     * Praises item id of type once; a second praise of the same item does nothing. logBean is the
     * third-party id of the item ("" for none), suid its author (-1 for none). listId names the
     * list the item was praised in.
     */
    public static void praise(int type, int id, String logBean, int listId, int suid) {
        if (isPraised(type, id)) {
            return;
        }
        setPraised(type, id, true);
        send(PRAISE, type, id, logBean, suid);
        if (type == 4) {
            EventBus.post(new CommentPraiseEvent(id));
        } else if (type == 1) {
            EventBus.post(new PraiseEvent2(id));
        } else {
            EventBus.post(new PraiseEvent(id, true, type == 2)); // 我的收藏's strip loads again
        }
    }

    /**
     * Praises the resource rid (a video or audio).
     */
    public static void praise(int rid, int listId, ResType resType) {
        praise(typeOf(resType), rid, "", listId, -1);
    }

    /**
     * Praises the resource rid, or takes the praise back when it was praised.
     */
    public static void togglePraise(int rid, int listId, ResType resType) {
        int type = typeOf(resType);
        if (!isPraised(type, rid)) {
            praise(type, rid, "", listId, -1);
            return;
        }
        setPraised(type, rid, false);
        send(DISS, type, rid, "", -1);
        EventBus.post(new PraiseEvent(rid, false));
    }

    private static int typeOf(ResType resType) {
        return resType == ResType.Video ? 2 : 0;
    }

    private static void send(@PraiseStateDef int state, int type, int id, String logBean, int suid) {
        RequestFactory.newStringRequest().asyncGet(
                ApiEndpoints.getPraiseOrDissRequest(state, type, id, logBean, suid),
                new HttpCallbacks.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, new HttpCallbacks.ErrorCallback() {
                    @Override
                    public void onError(HttpError error) {
                    }
                });
    }
}
