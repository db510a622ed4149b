/*
 * Shows a PullAndLoadListView backed by an UploadListAdapter. The view is built once with
 * pull-to-refresh turned off, and refreshData does nothing, so the list shows only what the
 * adapter itself provides.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.UploadListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;

public class UploadVideoFrg extends LoadableFrg {
    private PullAndLoadListView listView;

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_upload_video, container, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        UploadListAdapter adapter = new UploadListAdapter(getHostActivity(), 3);
        listView.setAdapter(adapter);
        //这里暂时不做刷新
        listView.setRefreshable(false);
        return view;
    }

    @Override
    protected void refreshData() {

    }
}
