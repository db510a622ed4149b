package com.melnodex.oldboy.media.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import java.util.List;

/**
 * The one playlist of the app and the players that play it. Videos play in the player screen
 * (portrait or landscape, as AdManager decides), audio in AudioPlayerImpl; both read the current
 * item from here.
 */
public class PlayerManager {

    /** Values of getPlayerType, as MediaNotificationManager reads them. */
    public static final int PLAYER_TYPE_AUDIO = 0;
    public static final int PLAYER_TYPE_VIDEO = 1;

    private static final PlayerManager INSTANCE = new PlayerManager();

    private static int playerType = PLAYER_TYPE_VIDEO;

    private CurPlaylist playlist;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The kind of player that played last: PLAYER_TYPE_AUDIO or PLAYER_TYPE_VIDEO.
     */
    public static int getPlayerType() {
        return playerType;
    }

    public static PlayerManager getVideoPlayManager() {
        return INSTANCE;
    }

    public static PlayerManager getVideoPlayer() {
        return INSTANCE;
    }

    public static AudioPlayerImpl getAudioPlayer() {
        return AudioPlayerImpl.getInstance();
    }

    public static AudioPlayerImpl getController() {
        return AudioPlayerImpl.getInstance();
    }

    /**
     * Makes list the playlist, with the item at index current, and opens the player screen on it.
     * The items carry their album in mPid/mPname, so parent (the album or list they come from,
     * may be null) is not kept.
     */
    public void play(CommonBean parent, List<CommonBean> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        setPlaylist(list, index, PLAYER_TYPE_VIDEO);
        startPlayerActivity();
    }

    /**
     * Called by the players when they take over the playlist.
     */
    void setPlaylist(List<CommonBean> list, int index, int type) {
        playlist = new CurPlaylist(list, index);
        playerType = type;
    }

    private void startPlayerActivity() {
        Context context = MainActivity.Instance != null ? MainActivity.Instance : App.getContext();
        Class<?> screen = AdManager.getInstance().isPortraitVideoEnabled()
                ? PortraitVideoPlayActivity.class : VideoPlayActivity.class;
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds list after the items of the playlist, keeping the current item.
     */
    public void appendList(List<CommonBean> list) {
        if (list == null) {
            return;
        }
        if (playlist == null) {
            playlist = new CurPlaylist(list, 0);
        } else {
            playlist.addAll(list);
        }
    }

    public CurPlaylist getPlaylist() {
        return playlist;
    }

    public CurPlaylist getCurPlaylist() {
        return playlist;
    }

    public CurPlaylist getCurList() {
        return playlist;
    }

    public CommonBean getCurrentBean() {
        return playlist == null ? null : playlist.getCurBean();
    }

    public CommonBean getCurBean() {
        return getCurrentBean();
    }

    /**
     * The index of the current item, -1 when nothing is loaded.
     */
    public int getCurrentIndex() {
        return playlist == null ? -1 : playlist.getCurIndex();
    }

    public int getCurIndex() {
        return getCurrentIndex();
    }

    public void setIndex(int index) {
        if (playlist != null) {
            playlist.setCurIndex(index);
        }
    }

    /**
     * The name of the current item, "" when nothing is loaded.
     */
    public String getCurrentTitle() {
        CommonBean bean = getCurrentBean();
        return bean == null || bean.mName == null ? "" : bean.mName;
    }

    public String getCurSongName() {
        return getCurrentTitle();
    }
}
