/*
 * Shows the media the config accepts as a grid, paging them in from the loader on a pool thread
 * and appending each page on the main thread. The config and its current selection come in through
 * an ObjectCache handle in the intent, and the handle is released only when the screen really
 * finishes. The list and paging flags live in a view model, so they survive recreation, while the
 * ticks travel through the saved state. Every exit goes through finishWith, which prepares the
 * chosen files off the main thread before the config receives them.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.ViewModelProvider;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melnodex.common.util.ObjectCache;
import com.melnodex.componentbase.local.media.LocalMediaLoader;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The media picker: a grid of the device's pictures and videos that the config accepts, loaded a
 * page at a time while scrolling. In multiple mode items are ticked up to the limit and handed
 * over with the done button; in single mode a tap hands the item over. Leaving with back hands
 * back the selection the picker was opened with.
 */
public class LocalPickerActivity extends FragmentActivity {

    /**
     * Intent key for the ObjectCache handle of the LocalMediaConfig; a missing extra reads as 0,
     * which gets null and closes the screen.
     */
    public static final String EXTRA_CONFIG = "local_config";

    /**
     * Items per loader page; a quarter of it (15) is also how close to the end of the grid a
     * scroll must come to ask for the next page.
     */
    private static final int PAGE_SIZE = 60;
    private static final String STATE_SELECTED = "local_selected";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocalMediaConfig config;
    private LocalListViewModel viewModel;
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private MediaAdapter adapter;
    private TextView doneView;
    private TextView emptyView;
    /**
     * Set by the first finishWith so a second tap on done, back or an item while preparation runs
     * hands nothing over twice.
     */
    private boolean delivered;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (LocalMediaConfig) ObjectCache.get(getIntent().getIntExtra(EXTRA_CONFIG, 0));
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_local_picker);
        // Ticks made before the screen was recreated (a rotation) stay ticked.
        selected.addAll(savedInstanceState != null
                ? (ArrayList<LocalMedia>) savedInstanceState.getSerializable(STATE_SELECTED)
                : config.getSelectedMedia());

        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(LocalListViewModel.class);
        // After a rotation the view model keeps its list, paging flags and title, so it is set up
        // only once, starting with an empty list and hasMore true.
        if (!viewModel.isInitialized()) {
            viewModel.initialize(new LocalMediaLoader(this, config), null, new ArrayList<LocalMedia>(),
                    true, PAGE_SIZE, getString(titleRes()));
        }

        findViewById(R.id.local_title_bar).setBackgroundColor(config.getThemeColor());
        ((TextView) findViewById(R.id.local_title)).setText(viewModel.getTitle());
        findViewById(R.id.local_back).setOnClickListener(v -> onBackPressed());
        doneView = (TextView) findViewById(R.id.local_done);
        // Hands over a copy, so later changes to selected cannot reach the list being prepared and
        // delivered.
        doneView.setOnClickListener(v -> finishWith(LocalMediaConfig.STATUS_DONE, new ArrayList<>(selected)));
        doneView.setVisibility(config.getSelectMode() == LocalMediaConfig.SELECT_MULTIPLE ? View.VISIBLE : View.GONE);
        emptyView = (TextView) findViewById(R.id.local_empty);

        GridView grid = (GridView) findViewById(R.id.local_grid);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemTapped(adapter.getItem(position)));
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // For example with 60 items loaded, 40 the first shown and 6 visible, 46 >= 60 -
                // 15 fires a load; loadNextPage ignores the repeats while one is running.
                if (total > 0 && first + visible >= total - PAGE_SIZE / 4) {
                    loadNextPage();
                }
            }
        });
        updateDone();
        // A recreated screen whose view model already holds items shows them without loading
        // again.
        if (viewModel.getItemList().isEmpty()) {
            loadNextPage();
        }
    }

    private int titleRes() {
        boolean video = config.offers(LocalMedia.TYPE_VIDEO);
        boolean image = config.offers(LocalMedia.TYPE_IMAGE);
        if (video && !image) {
            return R.string.local_picker_title_video;
        }
        if (image && !video) {
            return R.string.local_picker_title_image;
        }
        return R.string.local_picker_title_all;
    }

    private void loadNextPage() {
        if (viewModel.isLoading() || !viewModel.isHasMore()) {
            return;
        }
        viewModel.setLoading(true);
        final int pageSize = viewModel.getPageSize();
        // The page number follows from what is already loaded: 120 items with pages of 60 asks for
        // page 2.
        final int page = viewModel.getItemList().size() / pageSize;
        final LocalMediaLoader source = (LocalMediaLoader) viewModel.getDataSource();
        DuoThreadPool.submit(DuoThreadPool.JobType.IMMEDIATELY, () -> {
            final List<LocalMedia> items = source.loadPage(page, pageSize);
            mainHandler.post(() -> {
                // A recreated screen (a rotation) asks for this page again itself.
                if (isFinishing() || isDestroyed() || viewModel.getItemList() == null) {
                    return;
                }
                viewModel.getItemList().addAll(items);
                // A page shorter than asked, empty ones included, ends the paging for good.
                viewModel.setHasMore(items.size() == pageSize);
                viewModel.setLoading(false);
                adapter.notifyDataSetChanged();
                // The empty text shows only after a load has come back with nothing in the list.
                emptyView.setVisibility(viewModel.getItemList().isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_SELECTED, selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            // Only a finishing screen lets go of the config; a recreated one reads the same handle
            // from the same intent.
            ObjectCache.remove(getIntent().getIntExtra(EXTRA_CONFIG, 0));
        } else if (viewModel != null) {
            // The page still loading is dropped with this screen (see loadNextPage).
            viewModel.setLoading(false);
        }
    }

    private void onItemTapped(LocalMedia media) {
        if (config.getSelectMode() != LocalMediaConfig.SELECT_MULTIPLE) {
            ArrayList<LocalMedia> one = new ArrayList<>();
            one.add(media);
            finishWith(LocalMediaConfig.STATUS_DONE, one);
            return;
        }
        // contains and remove go by LocalMedia.equals, so an entry from the saved state or the
        // config matches the grid's entry for the same original file.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() >= config.getMaxSelectCount()) {
            Toast.makeText(this, getString(R.string.local_picker_limit, config.getMaxSelectCount()),
                    Toast.LENGTH_SHORT).show();
            // At the limit the tap is refused and nothing is redrawn.
            return;
        } else {
            selected.add(media);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.local_picker_done, selected.size(), config.getMaxSelectCount()));
    }

    @Override
    public void onBackPressed() {
        // Back hands over the selection the screen was opened with, so ticks made here are
        // dropped.
        finishWith(LocalMediaConfig.STATUS_CANCELLED, new ArrayList<>(config.getSelectedMedia()));
    }

    /**
     * Prepares the chosen media (thumbnails of videos, scaled copies of large pictures) off the
     * main thread, then hands them over and closes.
     */
    private void finishWith(final int status, final ArrayList<LocalMedia> list) {
        if (delivered) {
            return;
        }
        delivered = true;
        DuoThreadPool.submit(DuoThreadPool.JobType.IMMEDIATELY, () -> {
            // Only a completed pick prepares files; a cancel hands the list back as it is.
            if (status == LocalMediaConfig.STATUS_DONE) {
                for (LocalMedia media : list) {
                    prepare(media);
                }
            }
            // The config hears back and the screen closes on the main thread once every item is
            // prepared.
            mainHandler.post(() -> {
                config.deliver(status, list);
                finish();
            });
        });
    }

    private File cacheDir() {
        // Uses the config's folder when it names one, else the app's cache folder, creating it if
        // needed.
        File dir = config.getCacheDir() != null ? new File(config.getCacheDir()) : getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void prepare(LocalMedia media) {
        if (media.getType() == LocalMedia.TYPE_VIDEO) {
            // A video already holding a thumbnail file keeps it; otherwise a frame is written next
            // to the others and set only if both the frame and the write succeed.
            if (media.getThumb() == null || !new File(media.getThumb()).exists()) {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(media.getOriginPath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                File out = new File(cacheDir(), media.getName() + "_thumb.jpg");
                if (frame != null && writeJpeg(frame, out)) {
                    media.setThumb(out.getPath());
                }
            }
            return;
        }
        long maxSide = config.getMaxImageSide();
        int longest = Math.max(media.getWidth(), media.getHeight());
        // Skips pictures when no limit is set, when they already fit, or when path no longer
        // equals originPath, which means a copy was made before.
        if (maxSide <= 0 || longest <= maxSide || !media.getPath().equals(media.getOriginPath())) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power-of-two sampling that keeps the longest side at least maxSide:
        // 4000 against 1080 gives 2 (4000/4 = 1000 would fall short), so about 2000 is decoded.
        while (longest / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(media.getOriginPath(), options);
        if (decoded == null) {
            return;
        }
        // The exact scale then brings the decoded picture to the limit, 1080/2000 = 0.54 in the
        // example; min keeps it from enlarging and max(1, …) keeps each side at least one pixel.
        float scale = Math.min(1f, (float) maxSide / Math.max(decoded.getWidth(), decoded.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        File out = new File(cacheDir(), media.getName() + "_" + media.getId() + ".jpg");
        // If the copy cannot be written the entry keeps pointing at the original file and its own
        // size.
        if (writeJpeg(scaled, out)) {
            media.setPath(out.getPath());
            media.setThumb(out.getPath());
            media.setWidth(scaled.getWidth());
            media.setHeight(scaled.getHeight());
            media.setSize(out.length());
        }
    }

    /**
     * JPEG at quality 90; an IOException from opening or closing the file gives false.
     */
    private static boolean writeJpeg(Bitmap bitmap, File out) {
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        }
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            List<LocalMedia> items = viewModel.getItemList();
            // No list yet means an empty grid.
            return items == null ? 0 : items.size();
        }

        @Override
        public LocalMedia getItem(int position) {
            return viewModel.getItemList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_local_media, parent, false);
            }
            // Makes each cell a square as wide as a column, once the grid has measured its
            // columns.
            int side = ((GridView) parent).getColumnWidth();
            if (side > 0) {
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            }
            LocalMedia media = getItem(position);
            ImageView thumb = (ImageView) view.findViewById(R.id.local_thumb);
            // The grid always shows the original file, whatever copy prepare may have pointed path
            // at.
            Glide.with(LocalPickerActivity.this).load(new File(media.getOriginPath())).centerCrop().into(thumb);
            TextView duration = (TextView) view.findViewById(R.id.local_duration);
            if (media.getType() == LocalMedia.TYPE_VIDEO) {
                long seconds = media.getDuration() / 1000;
                // Milliseconds become m:ss, so 125000 shows as 2:05.
                duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            TextView check = (TextView) view.findViewById(R.id.local_check);
            if (config.getSelectMode() == LocalMediaConfig.SELECT_MULTIPLE) {
                // The badge shows the 1-based place in the order of ticking, filled with the theme
                // colour; an unticked cell shows an empty translucent circle.
                int index = selected.indexOf(media);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setStroke(2, 0xFFFFFFFF);
                circle.setColor(index >= 0 ? config.getThemeColor() : 0x66000000);
                check.setBackground(circle);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
