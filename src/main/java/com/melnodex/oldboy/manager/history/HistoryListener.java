package com.melnodex.oldboy.manager.history;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Told when a play-history record is added or deleted. Called on the database thread.
 */
public interface HistoryListener {
    void onAdded(CommonBean bean);

    void onDeleted(CommonBean bean);
}
