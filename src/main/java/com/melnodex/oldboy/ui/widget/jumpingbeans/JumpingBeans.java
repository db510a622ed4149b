/*
 * Makes a range of a TextView's characters hop by giving each one its own span. Each span owns an
 * endlessly repeating ValueAnimator that lifts the baseline by a quarter of the text size and
 * back. Builder collects the range, the wave flag and the loop duration; build copies the text,
 * attaches the spans, sets the text back and returns a JumpingBeans holding them. On each animator
 * update the span stores the offset and invalidates the view, and the offset is applied when the
 * text is measured and drawn. stopJumping cancels every animator and strips the spans from a copy
 * of the current text.
 */
package com.melnodex.oldboy.ui.widget.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes some characters of a TextView hop up and down (e.g. the dots of "加载中..."), one after
 * the other when wave is on, all together otherwise, until stopJumping.
 */
public class JumpingBeans {
    private final TextView textView;
    /**
     * One span per hopping character, made by build; stopJumping needs them to cancel the
     * animators and to find the spans to remove.
     */
    private final List<JumpingBeanSpan> spans;

    private JumpingBeans(TextView textView, List<JumpingBeanSpan> spans) {
        this.textView = textView;
        this.spans = spans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * Stops the hops and puts the plain text back.
     */
    public void stopJumping() {
        // Without cancelling, the infinite animators would keep running and invalidating the view
        // even after their spans are gone.
        for (JumpingBeanSpan span : spans) {
            span.stop();
        }
        CharSequence text = textView.getText();
        // If the text was replaced by one that is not Spanned, there is nothing to strip and the
        // text is left as it is.
        if (text instanceof Spanned) {
            SpannableStringBuilder plain = new SpannableStringBuilder(text);
            for (JumpingBeanSpan span : spans) {
                plain.removeSpan(span);
            }
            textView.setText(plain);
        }
    }

    public static class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private boolean wave = true;
        private int loopDuration = 1300;

        Builder(TextView textView) {
            this.textView = textView;
            // With start at 0 and end at the full length, every character hops unless makeTextJump
            // narrows the range.
            this.end = textView.getText().length();
        }

        /**
         * The characters start .. end - 1 hop.
         */
        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        /**
         * Milliseconds for one round of hops.
         */
        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            List<JumpingBeanSpan> spans = new ArrayList<>();
            // Kept at least 1, so an empty or reversed range cannot divide by zero; the loop then
            // adds no spans.
            int count = Math.max(1, end - start);
            // Hop height in pixels, for example 10 px for 40 px text.
            int hop = Math.round(textView.getTextSize() / 4);
            for (int i = start; i < end; i++) {
                // Wave delays spread over half a loop: with 1300 ms and 3 characters they are 0,
                // 216 and 433 ms.
                int delay = wave ? loopDuration * (i - start) / (2 * count) : 0;
                JumpingBeanSpan span = new JumpingBeanSpan(textView, hop, loopDuration, delay);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                text.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            textView.setText(text);
            return new JumpingBeans(textView, spans);
        }
    }

    /**
     * Shifts its character's baseline by the animator's current value.
     */
    static class JumpingBeanSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
        private final TextView textView;
        private final ValueAnimator animator;
        private int shift;

        JumpingBeanSpan(TextView textView, int hop, int loopDuration, int delay) {
            this.textView = textView;
            // A negative shift raises the baseline; the trailing 0, 0 keyframes keep the character
            // at rest for part of each loop.
            animator = ValueAnimator.ofInt(0, -hop, 0, 0);
            animator.setDuration(loopDuration);
            // The delay applies only before the first run; because every span has the same
            // duration, the offsets between characters persist across repeats.
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            shift = (Integer) animation.getAnimatedValue();
            textView.invalidate();
        }

        void stop() {
            animator.cancel();
            // Resetting to zero makes a redraw before the span is removed paint the character on
            // its normal baseline.
            shift = 0;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // The superclass's raise is not applied; only the animated shift moves the baseline,
            // and updateMeasureState adds the same shift when the text is measured.
            tp.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
