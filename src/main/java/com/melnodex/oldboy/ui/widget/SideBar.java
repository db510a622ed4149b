/*
 * Draws the 27 index letters in equal slices down the view's height and maps a touch's vertical
 * position to one of them. During a press, each move into a new slice reports that letter to the
 * listener, shows it in the optional text view and marks it as chosen. Lifting or cancelling hides
 * that text view but keeps the mark. setChoose marks a letter from outside without calling the
 * listener.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a list: A-Z and #. Touching a letter reports it and shows it
 * large in the text view given by setTextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the marked letter; -1 marks none.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks this letter as the current one (e.g. the playing row's).
     */
    public void setChoose(String letter) {
        // Matching ignores case; a letter not in the list, or null, leaves index at -1, which
        // clears the mark.
        int index = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equalsIgnoreCase(letter)) {
                index = i;
                break;
            }
        }
        // Redraws only when the mark actually moves.
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFFE8453C : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            // Centres each letter in its slice; ascent is negative, so subtracting half of
            // descent+ascent lowers the baseline by half the text height. For example, a 540 px
            // bar gives 20 px slices, and letter 0 is centred at 10.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slice comes from the touch height, e.g. y=100 on a 540 px bar gives 100/540*27 = 5,
        // letter F; a finger dragged far enough past either end gives an index outside 0..26,
        // which is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (index >= 0 && index < LETTERS.length
                        && (index != choose || event.getAction() == MotionEvent.ACTION_DOWN)) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always consumes the touch so the bar keeps getting the whole gesture.
        return true;
    }
}
