/*
 * Displays a loaded bitmap through Universal Image Loader with each corner given its own radius.
 * display wraps the bitmap and the radii array in a CornerDrawable. When the view sets that
 * drawable's bounds, onBoundsChange stretches the bitmap shader over them and builds the rounded
 * path. draw then fills that path with the shader paint, and the path stays empty until bounds are
 * set.
 */
package com.melnodex.oldboy.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader displayer that rounds each corner by its own radius (pixels), e.g. only
 * the top corners of a picture that sits on a card.
 */
public class RoundedPaddedDisplayer implements BitmapDisplayer {
    private final float[] radii;

    public RoundedPaddedDisplayer(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Path.addRoundRect takes eight values, an x and a y radius per corner, clockwise from
        // top-left, so each radius is written twice to give circular corners.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Every drawable made by one displayer shares the same radii array.
        imageAware.setImageDrawable(new CornerDrawable(bitmap, radii));
    }

    static class CornerDrawable extends Drawable {
        private final Bitmap bitmap;
        private final float[] radii;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final BitmapShader shader;
        private final Path path = new Path();

        CornerDrawable(Bitmap bitmap, float[] radii) {
            this.bitmap = bitmap;
            this.radii = radii;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            RectF rect = new RectF(bounds);
            Matrix matrix = new Matrix();
            // FILL scales width and height separately, so a 200x100 bitmap in 100x100 bounds is
            // squeezed to half its width rather than cropped.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            path.reset();
            // The path holds absolute coordinates, so it is rebuilt on every bounds change.
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the cut corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
