/*
 * Shared helper of the plain ad SDK stand-ins in stubs/ (com.qq.e, com.bytedance.sdk.openadsdk,
 * com.kwad.sdk, com.baidu.mobads.sdk): the one plain ad a stand-in hands back for a slot id (title,
 * a solid-colour picture written once to the app's cache dir, a price for bidding), its plain
 * Android views, and the main-thread posting the real SDKs do for their callbacks.
 */
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public final class PlainAds {
    public static final String TAG = "PlainAds";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** An empty or missing slot id gets no fill. */
    public static boolean noFill(String slotId) {
        return TextUtils.isEmpty(slotId) || "0".equals(slotId);
    }

    public static String title(String sdk, String slotId) {
        return sdk + " ad " + slotId;
    }

    public static String description(String sdk, String slotId) {
        return "Plain " + sdk + " stand-in ad for slot " + slotId;
    }

    /** Price in cents (fen), 10.00 to 99.99, fixed per slot id so that bidding compares slots. */
    public static int priceCents(String slotId) {
        return 1000 + (slotId.hashCode() & 0x7fffffff) % 9000;
    }

    /** file:// url of a 320x180 picture in the sdk's colour, written on first use. */
    public static String imageUrl(Context context, String sdk, int color) {
        if (context == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "standin_ads");
        File file = new File(dir, sdk + ".png");
        if (!file.exists()) {
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log.w(TAG, "imageUrl: " + e.getMessage());
                return "";
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /** A FrameLayout in the sdk's colour with the title in the middle. */
    public static FrameLayout view(Context context, String title, int color) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** Shows the ad in a dialog with a close button; clicks on the ad and the close are reported. */
    public static Dialog showDialog(Activity activity, String title, int color,
                                    final Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        FrameLayout ad = view(activity, title, color);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        box.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, 24, 0, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

    /** Ticks every second for totalMs (first tick at once), then runs done. */
    public static final class Countdown implements Runnable {
        public interface Tick {
            void onTick(long msLeft);
        }

        private final Tick tick;
        private final Runnable done;
        private long left;
        private boolean stopped;

        public Countdown(long totalMs, Tick tick, Runnable done) {
            this.left = totalMs;
            this.tick = tick;
            this.done = done;
        }

        public void start() {
            post(this);
        }

        public void stop() {
            stopped = true;
            cancel(this);
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            if (left <= 0) {
                stopped = true;
                done.run();
                return;
            }
            if (tick != null) {
                tick.onTick(left);
            }
            left -= 1000;
            postDelayed(this, 1000);
        }
    }
}
