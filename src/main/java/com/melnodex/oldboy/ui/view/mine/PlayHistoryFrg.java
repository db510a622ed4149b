package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.HistoryListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史: the play history from the mine tab, with an edit mode to select and delete records.
 * The adapter reports edit and selection state through PlayHistorySelectionListener, which keeps
 * editMode, allSelected and the buttons in step.
 */
public class PlayHistoryFrg extends LoadableFrg {
    /**
     * The history keeps at most 100 records, so one page holds all of them.
     */
    private static final int PAGE_SIZE = 100;

    PullAndLoadListView listView;
    HistoryListAdapter adapter;
    /**
     * Every record loaded so far; its size is the offset of the next page.
     */
    List<CommonBean> dataList = new ArrayList<>();

    View bottomBar;
    TextView selectAllButton;
    TextView deleteButton;
    TextView editButton;

    boolean editMode = false;
    boolean allSelected = false;

    private View contentRoot;

    public static PlayHistoryFrg newInstance() {
        PlayHistoryFrg fragment = new PlayHistoryFrg();
        fragment.setArguments(new Bundle());
        return fragment;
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
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_play_history, container, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        listView.setRefreshable(false);
        listView.setLoadMoreEnabled(false);
        adapter = new HistoryListAdapter(getHostActivity());
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new PlayHistoryLoadMoreListener(this));
        adapter.setOnItemLongClickListener(new PlayHistoryLongClickListener(this));

        bottomBar = view.findViewById(R.id.bottom_container);
        selectAllButton = (TextView) view.findViewById(R.id.select_all_tv);
        deleteButton = (TextView) view.findViewById(R.id.delete_tv);
        editButton = (TextView) view.findViewById(R.id.history_edit_tv);
        selectAllButton.setOnClickListener(new PlayHistorySelectAllListener(this));
        deleteButton.setOnClickListener(v -> confirmDelete());
        editButton.setOnClickListener(v -> toggleEditMode());

        // The listener is set first, so this call hides the bottom bar and sets the edit text.
        adapter.setSelectionListener(new PlayHistorySelectionListener(this));
        adapter.setEditMode(listView, false);

        // Back while editing leaves edit mode instead of the page.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new PlayHistoryKeyListener(this));
        contentRoot = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener hears keys only while the page has the focus.
        if (contentRoot != null) {
            contentRoot.requestFocus();
        }
    }

    /**
     * Called when a new view is built: records of an earlier view are dropped.
     */
    @Override
    protected void refreshData() {
        dataList.clear();
    }

    @Override
    protected void requestData() {
        setState(STATE_LOADING);
        loadMoreHistory();
    }

    /**
     * Loads the next page after the records already shown; PlayHistoryLoadCallback appends it.
     */
    void loadMoreHistory() {
        HistoryManager.getInstance().loadHistory(dataList.size(), PAGE_SIZE, new PlayHistoryLoadCallback(this));
    }

    private void toggleEditMode() {
        // Edit mode cannot be entered while the list is empty.
        if (!editMode && dataList.isEmpty()) {
            return;
        }
        adapter.setEditMode(listView, !editMode);
        if (editMode) {
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_EDIT");
        }
    }

    void exitEditMode() {
        adapter.setEditMode(listView, false);
    }

    private void confirmDelete() {
        if (!editMode) {
            return;
        }
        DuoDialog.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要删除吗？",
                new DialogButton("确定", v -> {
                    deleteSelected();
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_DELETE");
                }), new DialogButton("取消", null));
    }

    /**
     * Deletes the selected records from the history, then shows what is left.
     */
    private void deleteSelected() {
        List<CommonBean> selected = adapter.getSelectedItems();
        if (selected.isEmpty()) {
            return;
        }
        HistoryManager.getInstance().delete(selected);
        dataList.removeAll(selected);
        adapter.setData(dataList);
        adapter.setEditMode(listView, false);
        if (dataList.isEmpty()) {
            setState(STATE_EMPTY);
        } else {
            setState(STATE_CONTENT);
        }
    }
}
