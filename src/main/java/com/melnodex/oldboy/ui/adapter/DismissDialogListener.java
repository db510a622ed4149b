/*
 * Dialog button handler that only dismisses the dialog it is given.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.module.dialog.CustomAlertDialog;

class DismissDialogListener implements CustomAlertDialog.ButtonClickListener {

  final PostListAdapter.SettingClickListener mHolder;

  DismissDialogListener(PostListAdapter.SettingClickListener holder) {
    mHolder = holder;
  }

  @Override
  public void onClick(CustomAlertDialog calertDlg) {
    calertDlg.dismiss();
  }
}
