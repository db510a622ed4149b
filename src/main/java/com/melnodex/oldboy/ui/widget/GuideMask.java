package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A first-run hint: the screen is dimmed except for one rectangle (the thing to look at); a tap
 * anywhere removes it.
 */
public class GuideMask extends View {
    private final Path path = new Path();
    private final RectF hole;

    private GuideMask(Context context, RectF hole) {
        super(context);
        this.hole = hole;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(GuideMask.this);
            }
        });
    }

    /**
     * @param rect left, top, right, bottom of the rectangle left clear, in the activity content's
     *             coordinates
     */
    public static void show(Activity activity, int[] rect) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        GuideMask mask = new GuideMask(activity, new RectF(rect[0], rect[1], rect[2], rect[3]));
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(0xB3000000);
        canvas.restore();
    }
}
