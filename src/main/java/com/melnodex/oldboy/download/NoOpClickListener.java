/*
 * Click listener whose onClick does nothing; it keeps the manager reference but never uses it.
 */
package com.melnodex.oldboy.download;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final DownloadManager2 manager;

	NoOpClickListener(DownloadManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
	}
}
