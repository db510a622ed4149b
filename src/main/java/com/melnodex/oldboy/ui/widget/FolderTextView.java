/*
 * Shows text cut to three lines with an end ellipsis, and each tap flips the folded flag to switch
 * between that and showing every line.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A long text folded to three lines; a tap unfolds it, another folds it again.
 */
public class FolderTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 3;
    private boolean folded = true;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE lifts the line limit; the END ellipsize stays set but only
                // truncates text that runs past the line limit.
                folded = !folded;
                setMaxLines(folded ? FOLDED_LINES : Integer.MAX_VALUE);
            }
        });
    }
}
