/*
 * Pages through a list of media handed over by ObjectCache handle, with a "current/total" counter
 * kept in step with the pager. Each page is built on demand; a video's page swaps its picture for
 * a VideoView once the play mark is tapped. The handle is released only when the screen finishes.
 */
package com.melnodex.local.ui.local;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.melnodex.common.util.ObjectCache;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen view of a list of local media, swiped page by page. A picture is shown whole; a
 * video shows its first frame and plays when tapped.
 */
public class LocalPreviewActivity extends Activity {

    public static final String EXTRA_LIST = "local_list";
    public static final String EXTRA_POSITION = "local_position";

    private List<LocalMedia> list;
    private TextView counter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra reads as handle 0, which gives null and closes the screen, as an empty
        // list does.
        list = (List<LocalMedia>) ObjectCache.get(getIntent().getIntExtra(EXTRA_LIST, 0));
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_local_preview);
        counter = (TextView) findViewById(R.id.local_counter);
        ViewPager pager = (ViewPager) findViewById(R.id.local_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // Clamps the start page into the list, so 7 with three items opens the last page and a
        // negative value opens the first.
        int position = Math.max(0, Math.min(list.size() - 1, getIntent().getIntExtra(EXTRA_POSITION, 0)));
        pager.setCurrentItem(position, false);
        showCounter(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreation keeps the list in the cache for the new screen, which reads the same
        // handle.
        if (isFinishing()) {
            ObjectCache.remove(getIntent().getIntExtra(EXTRA_LIST, 0));
        }
    }

    private void showCounter(int position) {
        // Shows 1-based positions, so the second of three items reads 2/3.
        counter.setText(String.format(Locale.US, "%d/%d", position + 1, list.size()));
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's own FrameLayout is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LocalMedia media = list.get(position);
            final FrameLayout page = new FrameLayout(LocalPreviewActivity.this);
            final ImageView image = new ImageView(LocalPreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Loads path, so a picture the picker scaled shows its copy rather than the original.
            Glide.with(LocalPreviewActivity.this).load(new File(media.getPath())).fitCenter().into(image);
            if (media.getType() == LocalMedia.TYPE_VIDEO) {
                final TextView play = new TextView(LocalPreviewActivity.this);
                play.setText("\u25B6");
                play.setTextSize(48);
                play.setTextColor(0xFFFFFFFF);
                page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                play.setOnClickListener(v -> {
                    VideoView video = new VideoView(LocalPreviewActivity.this);
                    // The picture and the play mark are dropped so the video fills the page;
                    // swiping away destroys the page, and it comes back unplayed.
                    page.removeAllViews();
                    page.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    video.setMediaController(new MediaController(LocalPreviewActivity.this));
                    video.setVideoPath(media.getPath());
                    video.start();
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
