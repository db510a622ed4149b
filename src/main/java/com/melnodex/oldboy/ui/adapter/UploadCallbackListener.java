/*
 * Forwards UploadManager callbacks to a PostListAdapter. It maps the queue position of the active
 * upload to a row index stored in adapter.uploadIndex, and changes that row's censor status or
 * progress. Each change refreshes only that row with a named payload, and the queue finishing is
 * reported back through onUploadSuccess.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.service.UploadManager;

import java.util.List;

class UploadCallbackListener implements UploadManager.UploadCallback {

  final PostListAdapter adapter;

  UploadCallbackListener(PostListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onQueueEmpty() {
    adapter.onUploadSuccess();
  }

  @Override
  public void onItemStarted(int position) {
    if (adapter.getData() != null) {
      List<UploadBean> list = UploadManager.getInstance().getUploads();
      if (list != null) {
        // Reverses the queue order. With 3 uploads, queue position 0 maps to row 2 and position 2
        // maps to row 0.
        adapter.uploadIndex = list.size() - position - 1;
      }
    }
    // Returns without touching any row when the data is empty or the index is past its end.
    if (adapter.getData() == null || adapter.getData().size() == 0 || adapter.getData().size() <= adapter.uploadIndex) {
      return;
    }
    // Status 6 marks the row as uploading. The payload lets the adapter redraw only the upload
    // state.
    adapter.getData().get(adapter.uploadIndex)
        .setCensor_status(6);
    adapter.notifyDataItemChange(adapter.uploadIndex, "payloads_upload_state");
  }

  @Override
  public void onItemFinished(int position) {
    if (adapter.getData() != null) {
      List<UploadBean> list = UploadManager.getInstance().getUploads();
      if (list != null) {
        // Only the row index is updated here. The row's status is left as it is.
        adapter.uploadIndex = list.size() - position - 1;
      }
    }
  }

  @Override
  public void onItemError(int position, Object data) {
    // The error is shown first, and then the row chosen by the last stored uploadIndex is marked,
    // not a row taken from the position argument.
    adapter.showUploadError(position, data);

    if (adapter.getData() == null || adapter.getData().size() == 0 || adapter.getData().size() <= adapter.uploadIndex) {
      return;
    }
    // Status 8 is the value UploadRetryClickListener checks before it allows a retry.
    adapter.getData().get(adapter.uploadIndex).setCensor_status(8);
    adapter.notifyDataItemChange(adapter.uploadIndex, "payloads_upload_state");
  }

  @Override
  public void onCancelled() {
  }

  @Override
  public void onItemProgress(int position, int progress) {

  }

  @Override
  public void onCompressProgress(long count, long total) {
    // Gives a whole percentage. For example, 30 of 120 gives 3000 / 120 = 25, which is then
    // written to the current upload row.
    long progress = (count * 100) / total;
    if (adapter.getData() == null || adapter.getData().size() == 0 || adapter.getData().size() <= adapter.uploadIndex) {
      return;
    }
    adapter.getData().get(adapter.uploadIndex).setUploadProgress((int) progress);
    adapter.notifyDataItemChange(adapter.uploadIndex, "payloads_update_upload_progress");
  }
}
