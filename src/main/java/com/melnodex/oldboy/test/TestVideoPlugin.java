/*
 * Adds a yellow info line on a semi-transparent black strip to the landscape player's controls.
 * Each play-state change rewrites that line with the state and the address of the bean that
 * PlayerManager holds as current. The line exists only when the base plugin's view is a ViewGroup;
 * otherwise the class behaves like its parent.
 */
package com.melnodex.oldboy.test;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.video.controller.VideoPlayerPlugin;
import com.melnodex.oldboy.video.player.PlayListController;

/**
 * The landscape player's controls in test mode: the same controls, with a line on top that shows
 * the play state and the address of the current video.
 */
public class TestVideoPlugin extends VideoPlayerPlugin {

    private TextView infoView;

    public TestVideoPlugin(Activity activity, PlayListController playerController) {
        super(activity, playerController);
        View plugin = getPlugin();
        // Only a ViewGroup can take a child view. When the plugin view is something else, infoView
        // stays null and onPlayStateChanged skips the text.
        if (plugin instanceof ViewGroup) {
            infoView = new TextView(activity);
            infoView.setTextColor(Color.YELLOW);
            infoView.setBackgroundColor(0x80000000);
            infoView.setGravity(Gravity.START);
            ((ViewGroup) plugin).addView(infoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onPlayStateChanged(PlayState state) {
        super.onPlayStateChanged(state);
        if (infoView != null) {
            CommonBean bean = PlayerManager.getInstance().getCurrentBean();
            infoView.setText(state + "  " + (bean == null ? "" : bean.mDUrl));
        }
    }
}
