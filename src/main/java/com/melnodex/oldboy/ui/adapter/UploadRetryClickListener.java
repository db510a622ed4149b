/*
 * Retry click handler for one failed upload row. When the row's status is 8, it resets the status
 * to 5 and the progress to 0, asks UploadManager to retry the upload at that index and redraws the
 * upload state of that row.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.service.UploadManager;

class UploadRetryClickListener implements View.OnClickListener {

  final PostListAdapter adapter;
  final int position;
  final PostBean bean;

  UploadRetryClickListener(PostListAdapter adapter, PostBean bean, int index) {
    this.adapter = adapter;
    this.bean = bean;
    position = index;
  }

  @Override
  public void onClick(View v) {
    // Clicks on rows with any other status are ignored.
    if (bean.getCensor_status() == 8) {
      // Setting uploadIndex first points progress updates from UploadCallbackListener at this row.
      adapter.uploadIndex = position;
      bean.setCensor_status(5);
      bean.setUploadProgress(0);
      UploadManager.getInstance().retryAt(position);
      adapter.notifyDataItemChange(position, "payloads_upload_state");
    }
  }
}
