package com.melnodex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Loads pictures into ImageViews through Universal Image Loader (which the app initialises in
 * ImageLoaderUtils.init), cached in memory and on disk.
 */
public class CommonImageLoader {

    /**
     * Loads url into imageView, showing placeholderResId while loading and when url is empty or
     * fails.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Same as load.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderResId) {
        load(context, url, imageView, placeholderResId);
    }

    /**
     * Same as load.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholderResId) {
        load(context, url, imageView, placeholderResId);
    }

    /**
     * Loads url into imageView at the builder's size (when set), blurred when the builder says so.
     */
    public static void load(Context context, String url, ImageView imageView, ImageOptionsBuilder builder) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (builder.blurRadius > 0) {
            options.postProcessor(new BlurProcessor(builder.blurRadius, builder.blurSampling));
        }
        ImageSize size = builder.width > 0 && builder.height > 0 ? new ImageSize(builder.width, builder.height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options.build(), size, null, null);
    }

    /**
     * How load should treat a picture: its size and blur.
     */
    public static class ImageOptionsBuilder {
        int blurRadius;
        int blurSampling = 1;
        int width;
        int height;

        public static ImageOptionsBuilder create() {
            return new ImageOptionsBuilder();
        }

        /**
         * Blurs with this radius (pixels) after shrinking the picture by sampling (2 = half size).
         */
        public ImageOptionsBuilder setBlur(int radius, int sampling) {
            blurRadius = radius;
            blurSampling = Math.max(1, sampling);
            return this;
        }

        /**
         * Decodes the picture at about this size.
         */
        public ImageOptionsBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    /**
     * Box blur, one horizontal and one vertical pass, on a shrunken copy.
     */
    static class BlurProcessor implements BitmapProcessor {
        final int radius;
        final int sampling;

        BlurProcessor(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }

        @Override
        public Bitmap process(Bitmap source) {
            int w = Math.max(1, source.getWidth() / sampling);
            int h = Math.max(1, source.getHeight() / sampling);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            blurPass(pixels, tmp, w, h, 1, w);
            blurPass(tmp, pixels, h, w, w, 1);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        /**
         * Averages each pixel with its radius neighbours along one direction: a line has len
         * pixels step apart, and lines start lineStep apart.
         */
        private void blurPass(int[] in, int[] out, int len, int lines, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                        int c = in[base + k * step];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }
    }
}
