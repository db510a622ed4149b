/*
 * Confirm-button handler for a cancel-upload dialog. It cancels the queued upload at the item's
 * uploadIndex and posts a PostRemovedEvent with the same index so listeners can drop the row. It
 * then closes the dialog and sends an analytics click event.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PostRemovedEvent;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;

class CancelUploadDialogListener implements CustomAlertDialog.ButtonClickListener {

  /**
   * Provides uploadIndex, which picks both the upload to cancel and the row to remove.
   */
  final PostListAdapter.UploadCancelListener mItemHolder;

  CancelUploadDialogListener(PostListAdapter.UploadCancelListener holder) {
    mItemHolder = holder;
  }

  @Override
  public void onClick(CustomAlertDialog calertDlg) {
    UploadManager.getInstance().cancelAt(mItemHolder.uploadIndex);
    EventBus.post(new PostRemovedEvent(mItemHolder.uploadIndex));
    calertDlg.dismiss();
    UmengAnalytics.Ins_Analytics.sendEvent("event_click_cancel_upload", "click");
  }
}
