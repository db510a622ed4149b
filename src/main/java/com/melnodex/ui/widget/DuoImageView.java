package com.melnodex.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose picture can be switched by drawable name (e.g. a play / pause button).
 */
public class DuoImageView extends AppCompatImageView {

    public DuoImageView(Context context) {
        super(context);
    }

    public DuoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the drawable of this name from the app's resources; an unknown name clears the image.
     */
    public void setStatusImage(String drawableName, Context context) {
        int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        setImageResource(resId);
    }
}
