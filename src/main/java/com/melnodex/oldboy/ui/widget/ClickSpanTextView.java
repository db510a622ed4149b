package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans (e.g. a user's name) take taps while a tap elsewhere in the text
 * goes to the row around it.
 */
public class ClickSpanTextView extends AppCompatTextView {

    public ClickSpanTextView(Context context) {
        super(context);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        // A movement method makes the view clickable; it takes only the taps on its spans.
        setClickable(false);
        setLongClickable(false);
    }

    public ClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        // A movement method makes the view clickable; it takes only the taps on its spans.
        setClickable(false);
        setLongClickable(false);
    }

    /**
     * Runs a ClickableSpan when it is tapped and reports every other touch as not handled.
     */
    public static class ClickSpanMovementMethod extends LinkMovementMethod {
        private static ClickSpanMovementMethod instance;

        public static ClickSpanMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                return false;
            }
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(widget);
            }
            return true;
        }
    }
}
