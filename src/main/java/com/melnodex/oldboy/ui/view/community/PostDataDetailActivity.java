/*
 * Full-screen pager over the pictures and videos of a post, a comment or a message, opened at the
 * tapped item, with an "n/total" counter and a download button. showPage keeps the counter, the
 * button and the adapter's currentItem in step with the page on screen, and download queues that
 * item or first asks for the storage permission.
 */
package com.melnodex.oldboy.ui.view.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of the pictures and videos of a post, a comment or a message, one page per
 * item, opened at the tapped one. The download button queues the item on screen, asking for the
 * storage permission first when it is missing.
 */
public class PostDataDetailActivity extends BaseActivity {
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_MEDIAS = "key_medias";

    /**
     * download reads its currentItem. showPage sets it, and so does the adapter's setPrimaryItem.
     */
    PostDataHVPagerAdapter postData;
    View downloadButton;
    private TextView indexTv;
    private ArrayList<PostMediaBean> medias;
    /**
     * Set once the net speed hint of a video played here has been hidden.
     */
    private boolean hintHidden;

    /**
     * Opens the viewer at index of medias. Nothing opens for a null or empty list.
     */
    public static void start(Context context, int index, List<PostMediaBean> medias) {
        // The index is not checked here; initData falls back to the first page when it is out of
        // range.
        if (context == null || medias == null || medias.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PostDataDetailActivity.class);
        intent.putExtra(KEY_INDEX, index);
        // The list is copied into an ArrayList because the intent extra needs that type.
        intent.putParcelableArrayListExtra(KEY_MEDIAS, new ArrayList<>(medias));
        context.startActivity(intent);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_data_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        medias = getIntent().getParcelableArrayListExtra(KEY_MEDIAS);
        if (medias == null || medias.isEmpty()) {
            // Without items there is nothing to page through, so the screen closes.
            finish();
            return;
        }
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // For example, index 5 with 3 items opens the first page.
        if (index < 0 || index >= medias.size()) {
            index = 0;
        }
        indexTv = (TextView) findViewById(R.id.post_data_index_tv);
        downloadButton = findViewById(R.id.post_data_download_iv);
        findViewById(R.id.post_data_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.post_data_vp);
        postData = new PostDataHVPagerAdapter(medias);
        viewPager.setAdapter(postData);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // No scroll animation is used. showPage is called directly because index 0 is already the
        // current page, so it raises no page-selected callback.
        viewPager.setCurrentItem(index, false);
        showPage(index);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Shows "n/total" and whether the item of the page is queued for download already.
     */
    private void showPage(int position) {
        // Set here so that a tap on download acts on the new page even before setPrimaryItem runs.
        postData.currentItem = postData.getItem(position);
        // For example, position 0 of 4 items shows "1/4".
        indexTv.setText((position + 1) + "/" + medias.size());
        boolean added = postData.currentItem != null
                && DownloadManager3.getInstance().hasTask(postData.currentItem.getId());
        // An item that already has a task shows a selected, disabled button, so it cannot be
        // queued twice.
        downloadButton.setSelected(added);
        downloadButton.setEnabled(!added);
    }

    private void download() {
        if (postData.currentItem == null) {
            return;
        }
        if (PermissionUtils.hasStoragePermission()) {
            // The task is keyed by the item's id, the same id showPage checks.
            DownloadManager3.getInstance().addTask(postData.currentItem.getId(), postData.currentItem.toCommonBean());
            ToastUtils.show("已添加下载任务");
            downloadButton.setSelected(true);
            downloadButton.setEnabled(false);
        } else {
            // The button keeps its state, and the rest is handled by
            // PostDetailDownloadDialogListener.
            PermissionDialog dialog = new PermissionDialog(this, true);
            dialog.show();
            dialog.setStorageDesc(getResources().getString(R.string.permission_storage_desc1));
            dialog.setListener(new PostDetailDownloadDialogListener(this));
        }
    }

    public void setHintHidden(boolean hintHidden) {
        this.hintHidden = hintHidden;
    }
}
