package com.melnodex.oldboy.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.ui.controller.PraiseController;

/**
 * Click listener of a post's praise button. The click praises the post the row was last bound to
 * through PraiseController; the lists redraw the count and the selected heart when they hear the
 * praise event.
 */
public class OnPraiseClickListener implements View.OnClickListener {

    private PostBean post;
    private int praiseState;
    private int type;
    private int listId;

    public OnPraiseClickListener() {
    }

    /**
     * praiseState is PraiseController.PRAISE or DISS, type the praise type of the data (1 post,
     * 2 video, 3 picture), listId the list the post shows in. The activity and the praise view are
     * those of the row; the row is redrawn by its adapter.
     */
    public void setData(Activity activity, View praiseView, PostBean post,
                        @PraiseController.PraiseStateDef int praiseState, int type, int listId) {
        this.post = post;
        this.praiseState = praiseState;
        this.type = type;
        this.listId = listId;
    }

    @Override
    public void onClick(View v) {
        if (post == null || praiseState != PraiseController.PRAISE) {
            return;
        }
        // -1 stands in when the post has no author.
        int suid = post.getUser() == null ? -1 : post.getUser().getSuid();
        PraiseController.praise(type, post.getId(), "", listId, suid);
    }
}
