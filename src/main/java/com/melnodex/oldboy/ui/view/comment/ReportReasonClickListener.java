/*
 * Single-choice click handler shared by four report-reason views. It selects the clicked view,
 * clears the other three, and records a reason index in a shared one-element array.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;

class ReportReasonClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final TextView eroticismView;
    final TextView politicsView;
    final TextView rubbishView;
    final TextView vulgarView;
    /**
     * Element 0 is set to 0 for eroticism_tv, 1 for politics_tv, 2 for vulgar_tv and 3 for
     * rubbish_tv.
     */
    final int[] reasonHolder;

    ReportReasonClickListener(CommentDetailActivity activity, TextView eroticismView, TextView politicsView, TextView rubbishView, TextView vulgarView, int[] reasonHolder) {
        this.activity = activity;
        this.eroticismView = eroticismView;
        this.politicsView = politicsView;
        this.rubbishView = rubbishView;
        this.vulgarView = vulgarView;
        this.reasonHolder = reasonHolder;
    }

    @Override
    public void onClick(View v) {
        // Clicking the reason that is already selected is ignored, so the choice cannot be cleared
        // this way.
        if (v.isSelected()) {
            return;
        }
        eroticismView.setSelected(false);
        politicsView.setSelected(false);
        rubbishView.setSelected(false);
        vulgarView.setSelected(false);

        v.setSelected(true);
        // The indices follow this switch rather than the field order: vulgar is 2 and rubbish is
        // 3. Any other id leaves the previous index in place even though the view shows as
        // selected.
        switch (v.getId()) {
            case R.id.eroticism_tv: {
                reasonHolder[0] = 0;
                break;
            }
            case R.id.politics_tv: {
                reasonHolder[0] = 1;
                break;
            }
            case R.id.vulgar_tv: {
                reasonHolder[0] = 2;
                break;
            }
            case R.id.rubbish_tv: {
                reasonHolder[0] = 3;
                break;
            }
        }
    }
}
