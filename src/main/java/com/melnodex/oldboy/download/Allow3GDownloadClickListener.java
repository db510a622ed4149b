/*
 * Click handler that turns on the global 3G download flag and then asks the manager to start the
 * given bean with confirmation.
 */
package com.melnodex.oldboy.download;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;

class Allow3GDownloadClickListener implements View.OnClickListener {
	final CommonBean bean;
	final DownloadManager2 manager;

	Allow3GDownloadClickListener(DownloadManager2 manager, CommonBean bean) {
		this.manager = manager;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The flag is set before the start call, so it is already true when startWithConfirm runs,
		// and nothing here resets it afterwards.
		GlobalState.NetworkFlags.mIsCan3GDload = true;
		manager.startWithConfirm(bean);
	}
}
