/*
 * Shows the browsing history as a paged list, lets the user select and delete entries, and moves
 * newly added entries to the top. Pages come from HistoryManager.query, with the current size of
 * historyList as the offset and pageSize as the limit. Each result is appended to historyList and
 * the whole list is handed to the adapter. Edit mode has two owners: toggleEditMode flips the
 * fragment's editMode flag itself, while the long-click handler changes only the adapter, so the
 * flag then follows through onEditModeChanged. The insert observer is registered in
 * createContentView and removed in onDestroyView.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.callback.DataCallback;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.observer.HistoryObserver;
import com.melnodex.oldboy.data.AdItem;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.ui.adapter.HistoryAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryFrg extends LoadableFrg {
    private static final String TAG = HistoryFrg.class.getSimpleName();

    private PullAndLoadListView contentListView;
    private TextView selectAllTv;
    private TextView deleteTv;
    private LinearLayout bottomContainer;

    /**
     * Fragment-owned list of every loaded item. Its size is the offset for the next page query,
     * and it is rebuilt after deletes.
     */
    private List<AdItem> historyList = new ArrayList<>();

    private HistoryInsertObserver historyObserver;
    private HistoryAdapter historyAdapter;
    /**
     * A page that returns exactly this many items turns load-more on; any shorter page turns it
     * off.
     */
    private int pageSize = 30;
    private boolean editMode = false;
    private boolean allSelected = false;

    public static HistoryFrg newInstance() {
        HistoryFrg fragment = new HistoryFrg();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View contentView = getInflater().inflate(R.layout.fragment_history, container, false);
        initListView(contentView);
        initBottomBar(contentView);
        // Registered here and removed in onDestroyView, so HistoryManager stops calling into this
        // fragment once its view is gone.
        historyObserver = new HistoryInsertObserver();
        HistoryManager.getInstance().addObserver(historyObserver);
        return contentView;
    }

    private void initListView(View contentView) {
        contentListView = (PullAndLoadListView) contentView.findViewById(R.id.content_lv);
        // Refresh is never used, and load-more stays off until a full page has arrived.
        contentListView.setRefreshable(false);
        contentListView.setLoadMoreEnabled(false);
        historyAdapter = new HistoryAdapter();
        contentListView.setAdapter(historyAdapter);
        contentListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });
        // A long press only enters edit mode; it never leaves it. Returning true consumes the
        // press.
        historyAdapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode) {
                    historyAdapter.setEditMode(contentListView, true);
                    Analytics.Ins_Analytics.trackEvent("EVENT_HISTORY_LONG_EDIT");
                }
                return true;
            }
        });
        // The first query runs here with offset historyList.size(), which is 0 on a fresh
        // fragment.
        loadHistory();
    }

    private void initBottomBar(View contentView) {
        bottomContainer = (LinearLayout) contentView.findViewById(R.id.bottom_container);
        selectAllTv = (TextView) contentView.findViewById(R.id.select_all_tv);
        deleteTv = (TextView) contentView.findViewById(R.id.delete_tv);

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // Flips the stored flag and pushes it to the adapter. For example, false
                    // becomes true and every row is selected.
                    allSelected = !allSelected;
                    historyAdapter.setAllSelected(contentListView, allSelected);
                    if (allSelected) {
                        Analytics.Ins_Analytics.trackEvent("EVENT_HISTORY_ALL_SELECT");
                    }
                }
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // Deletion runs only from the confirm button; the cancel button has no
                    // listener.
                    DuoDialog.create(getHostActivity(), R.id.common_dialog)
                            .show("提示", "确定要删除吗？", new DialogButton[] { new DialogButton("确定", new
                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    deleteSelected();
                                                    Analytics.Ins_Analytics.trackEvent("EVENT_HISTORY_DELETE");
                                                }
                                            }), new DialogButton("取消", null)
                            });
                }
            }
        });

        historyAdapter.setOnEditStateListener(new HistoryAdapter.OnEditStateListener() {
            @Override
            public void onSelectionChanged(boolean selectAll, int selectCount) {
                // Takes the selection state from the adapter, so that after the user selects every
                // row by hand the next select-all tap clears the selection.
                allSelected = selectAll;
                selectAllTv.setText(selectAll ? "取消全选" : "全选");
                // With nothing selected, delete is disabled and greyed out. Otherwise the label
                // shows the count, for example 3 rows gives 删除(3).
                if (selectCount == 0) {
                    deleteTv.setEnabled(false);
                    deleteTv.setText("删除");
                    deleteTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_no_enable_color));
                } else {
                    deleteTv.setEnabled(true);
                    deleteTv.setText("删除(" + selectCount + ")");
                    deleteTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_color));
                }
            }

            @Override
            public void onEditModeChanged(boolean editMode) {
                // Writes the outer flag, which the insert observer and load callback read; the
                // parameter shadows it.
                HistoryFrg.this.editMode = editMode;
                bottomContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
                if (editMode) {
                    titleRightTv.setText("取消");
                } else {
                    titleRightTv.setText("编辑");
                }
            }
        });
        // Runs only after the listener is attached, so whatever the adapter reports for the
        // initial non-edit state reaches the bottom bar and title.
        historyAdapter.setEditMode(contentListView, false);
    }

    /**
     * Deletes from HistoryManager first. It then rebuilds historyList from the adapter's items
     * minus the selected ones, matched by contains, and leaves edit mode. For example, with 5 rows
     * and 2 selected, 3 remain and the state becomes 2; with all 5 selected it becomes 4.
     */
    private void deleteSelected() {
        List<AdItem> selectList = historyAdapter.getSelectedItems();
        HistoryManager.getInstance().delete(selectList);

        List<AdItem> allList = historyAdapter.getItems();
        historyList.clear();
        for (AdItem item : allList) {
            if (!selectList.contains(item)) {
                historyList.add(item);
            }
        }

        historyAdapter.setItems(historyList);
        historyAdapter.setEditMode(contentListView, false);
        if (historyList.size()==0) {
            setLoadState(4);
        } else {
            setLoadState(2);
        }
    }

    public void loadHistory() {
        // The offset grows with each page. After two full pages historyList holds 60 items, so the
        // next call asks for 30 starting at 60.
        HistoryManager.getInstance().query(historyList.size(), pageSize, new DataCallback<List<AdItem>>() {
            @Override
            public void onSuccess(List<AdItem> items) {
                if (items != null) {
                    // For example, 12 items with pageSize 30 means there is nothing more to fetch,
                    // so load-more is switched off.
                    if (items.size() == pageSize) {
                        contentListView.setLoadMoreEnabled(true);
                    } else if (items.size() >= 0) {
                        contentListView.setLoadMoreEnabled(false);
                    }
                    // New items are appended, and the adapter always receives the whole
                    // accumulated list.
                    historyList.addAll(items);
                }
                historyAdapter.setItems(historyList);

                // Re-applies edit mode after setItems, so rows added by this page match the mode
                // the user is in.
                if (editMode) {
                    historyAdapter.setEditMode(contentListView, true);
                }

                if (historyList.size() == 0) {
                    setLoadState(4);
                } else {
                    setLoadState(2);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only load-more is turned off; the list and load state are left as
                // they were.
                contentListView.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    protected void onEmptyHook() {
    }

    private class HistoryInsertObserver implements HistoryObserver {

        @Override
        public void onHistoryAdded(final AdItem adItem) {
            // The list and adapter are changed only inside this Runnable, which runs on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Entries with the same type and id are dropped, so a revisited item moves to
                    // the top instead of appearing twice.
                    for (int i = 0; i < historyList.size(); i++) {
                        AdItem item = historyList.get(i);
                        if (item.type == adItem.type
                                && item.id == adItem.id) {
                            historyList.remove(i);
                        }
                    }
                    historyList.add(0, adItem);
                    historyAdapter.setItems(historyList);
                }
            });
        }
    }

    @Override
    protected void toggleEditMode() {
        // Edit mode cannot be entered while there is nothing to select.
        if (historyList == null || historyList.size() == 0) {
            return;
        }

        editMode = !editMode;
        historyAdapter.setEditMode(contentListView, editMode);
        if (editMode) {
            Analytics.Ins_Analytics.trackEvent("EVENT_HISTORY_EDIT");
        }
    }

    @Override
    protected String getTitle() {
        return "浏览历史";
    }

    @Override
    protected String getEmptyText() {
        return "暂无观看记录";
    }

    @Override
    protected void showEditButton() {
        titleRightTv.setVisibility(View.VISIBLE);
        titleRightTv.setText("编辑");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindKeyListener() {
        // A released back key leaves edit mode and is consumed. Outside edit mode it returns
        // false, so the key passes on to the host.
        if (getView() != null) {
            getView().setFocusable(true);
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (editMode) {
                            toggleEditMode();
                            handled = true;
                        }
                    }
                    return handled;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HistoryManager.getInstance().removeObserver(historyObserver);
    }
}
