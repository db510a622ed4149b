/*
 * Lists UploadManager's current uploads, each row showing the upload's desc above its progress as
 * a percentage. The adapter keeps no copy of the list: each count, item and row call reads the
 * manager's list again, so the rows follow whatever that list holds when the ListView asks.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.service.UploadManager;

import java.util.List;

/**
 * Rows of the uploads that UploadManager keeps: each one's text and its progress. The list kind
 * that UploadVideoFrg passes shows the same rows.
 */
public class UploadListAdapter extends BaseAdapter {
    private final Context context;

    public UploadListAdapter(Context context, int listType) {
        this.context = context;
    }

    private List<UploadBean> uploads() {
        return UploadManager.getInstance().getUploads();
    }

    @Override
    public int getCount() {
        // When the manager has no uploads list, there are zero rows.
        return uploads() == null ? 0 : uploads().size();
    }

    @Override
    public UploadBean getItem(int position) {
        return uploads().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled row is passed in; a recycled row already
            // holds both text views.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // For example, a bean with progress 42 shows "42%" under its desc.
        UploadBean bean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.desc);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.progress + "%");
        return convertView;
    }
}
