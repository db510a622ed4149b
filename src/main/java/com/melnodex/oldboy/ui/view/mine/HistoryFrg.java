/*
 * Shows the viewing history as a paged list, with an edit mode for selecting and deleting entries.
 * createContentView builds the list and the bottom edit bar, then registers an observer with
 * HistoryManager; onDestroyView removes that observer. Each page comes from
 * HistoryManager.loadHistory, which is given the current list size as the offset, and the results
 * are appended to historyList. The right button and a long press both ask the adapter to change
 * edit mode. The adapter reports the new mode and the selection back through OnSelectionListener,
 * which keeps isEditMode, the bottom bar and the delete label in step.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.callback.DataCallback;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.manager.history.HistoryListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.HistoryAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryFrg extends LoadableFrg {
    private final static String TAG = "HistoryFrg";

    /**
     * Holds all loaded pages in order; its size is the offset for the next page. After a deletion
     * it is replaced by the adapter's own data list.
     */
    private List<CommonBean> historyList = new ArrayList<>();
    private PullAndLoadListView listView;
    private HistoryAdapter adapter;
    /**
     * Kept in a field so that the same instance can be unregistered in onDestroyView.
     */
    private HistoryDataChangedObserver observer;

    private LinearLayout bottomContainer;
    private TextView selectAllTv;
    private TextView deleteTv;
    private TextView rightBtn;

    private int pageSize = HistoryDao.saveCount;
    /**
     * Mirrors the adapter's edit state and is set from onEditModeChanged; the select-all and
     * delete handlers do nothing while it is false.
     */
    private boolean isEditMode = false;
    /**
     * Flipped by the select-all button and overwritten whenever the adapter reports a selection
     * change.
     */
    private boolean isAllSelected = false;

    public static HistoryFrg newInstance() {
        HistoryFrg pageFrg = new HistoryFrg();
        Bundle args = new Bundle();
        pageFrg.setArguments(args);
        return pageFrg;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        // rightBtn must be found before initRightBtn, because that method sets its listener and
        // text.
        View rootView = getInflater().inflate(R.layout.fragment_history, container, false);
        rightBtn = (TextView) rootView.findViewById(R.id.history_edit_tv);
        initRightBtn();

        // initListView creates the adapter that initEditBar then attaches its selection listener
        // to, so this order matters.
        initListView(rootView);
        initEditBar(rootView);

        // Registered only after the adapter exists, because the observer's onAdded pushes data
        // into it.
        observer = new HistoryDataChangedObserver();
        HistoryManager.getInstance().addHistoryListener(observer);
        return rootView;
    }

    @Override
    protected void refreshData() {

    }


    @Override
    protected String getTitle() {
        return "";
    }


    /**
     * 初始化列表
     */
    private void initListView(View rootView) {
        listView = (PullAndLoadListView) rootView.findViewById(R.id.content_lv);
        listView.setRefreshable(false);
        listView.onLoadMoreComplete(false);
        adapter = new HistoryAdapter(getHostActivity());
        listView.setAdapter(adapter);
        // Each load-more request calls loadHistory, which starts from the number of rows already
        // held.
        listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });

        // A long press only enters edit mode. It returns true so the press is consumed even when
        // edit mode is already on.
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!isEditMode) {
                    adapter.setEditMode(listView, true);
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_LONG_EDIT");
                }
                return true;
            }
        });

        loadHistory();
    }

    // 初始化编辑栏
    private void initEditBar(View rootView) {
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.bottom_container);
        selectAllTv = (TextView) rootView.findViewById(R.id.select_all_tv);
        deleteTv = (TextView) rootView.findViewById(R.id.delete_tv);

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditMode) {
                    return;
                }
                // The toggled value is sent to the adapter, whose onSelectionChanged callback may
                // then set isAllSelected again.
                isAllSelected = !isAllSelected;
                adapter.selectAll(listView, isAllSelected);

                if (isAllSelected) {
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_ALL_SELECT");
                }
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    return;
                }

                // Asks for confirmation before deleting. Only the first dialog button has a
                // listener and runs deleteSelected; the second is passed a null listener.
                DuoDialog.create(getHostActivity(), R.id.common_dialog).show("", "确定要删除吗？", new DialogButton[]{
                        new DialogButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSelected();
                                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_DELETE");
                            }
                        }), new DialogButton("", null)
                });
            }
        });

        adapter.setSelectionListener(new HistoryAdapter.OnSelectionListener() {
            @Override
            public void onSelectionChanged(boolean allSelected, int count) {
                // The delete button is disabled with the disabled color when nothing is selected.
                // Otherwise it is enabled and its label includes the count, for example 3 for
                // three selected rows.
                isAllSelected = allSelected;
                selectAllTv.setText(allSelected ? "" : "");
                if (count == 0) {
                    deleteTv.setEnabled(false);
                    deleteTv.setText("");
                    deleteTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_no_enable_color));
                } else {
                    deleteTv.setEnabled(true);
                    deleteTv.setText("" + count + ")");
                    deleteTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_color));
                }
            }

            @Override
            public void onEditModeChanged(boolean isEnterDeleteMode) {
                // All mode changes pass through here, whether they come from a long press, the
                // right button, a deletion or a load, so the bottom bar's visibility always
                // follows the adapter.
                isEditMode = isEnterDeleteMode;
                bottomContainer.setVisibility(isEnterDeleteMode ? View.VISIBLE : View.GONE);

                if (isEnterDeleteMode) {
                    rightBtn.setText("");
                } else {
                    rightBtn.setText("");
                }
            }
        });
        // Sets non-edit mode once the listener is in place, so any mode callback from the adapter
        // reaches it.
        adapter.setEditMode(listView, false);
    }

    /**
     * 编辑模式下点击删除
     */
    private void deleteSelected() {
        // Removes the selected beans from storage first, then from the adapter's list with
        // removeAll. That list becomes historyList, so the next load offset counts only the
        // remaining rows. For example, with 20 loaded and 3 deleted, the next page starts at 17.
        // Edit mode is then left. If nothing remains, the empty state is shown and
        // HistoryManager.clearAll is called.
        List<CommonBean> deleteList = adapter.getSelectedBeans();
        HistoryManager.getInstance().delete(deleteList);

        List<CommonBean> new_history_list = adapter.getDataList();
        new_history_list.removeAll(deleteList);

        historyList = new_history_list;

        adapter.setData(historyList);
        adapter.setEditMode(listView, false);
        if (historyList.size() == 0) {
            setState(STATE_EMPTY);
            HistoryManager.getInstance().clearAll();
        } else {
            setState(STATE_CONTENT);
        }


    }


    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // Uses historyList.size() as the offset and pageSize as the count. For example, after one
        // full page the next request starts at pageSize. A null result still refreshes the adapter
        // and the empty or content state.
        HistoryManager.getInstance().loadHistory(historyList.size(), pageSize, new DataCallback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> beans) {
                if (beans != null) {
                    for (CommonBean b : beans) {
                        // Overwrites mFrPath on every loaded bean before it is added to the list.
                        b.mFrPath = "";
                    }
                    historyList.addAll(beans);
                }
                adapter.setData(historyList);
                // Setting new data goes with re-applying edit mode, so rows added while editing
                // also show selection controls.
                if (isEditMode) {
                    adapter.setEditMode(listView, true);
                }
                if (historyList.size() == 0) {
                    setState(STATE_EMPTY);
                } else {
                    setState(STATE_CONTENT);
                }
            }

            @Override
            public void onFailure(String str) {
                // A failed load only ends the load-more state; the rows already shown are kept.
                listView.onLoadMoreComplete(false);
            }
        });
    }

    @Override
    protected void onRightBtnClick() {
        // Edit mode cannot be toggled while the list is empty.
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        isEditMode = !isEditMode;
        adapter.setEditMode(listView, isEditMode);

        if (isEditMode) {
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_EDIT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 拦截返回事件
    private void interceptBackKey() {
        if (getView() == null) {
            return;
        }

        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isEditMode) {
                        onRightBtnClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the observer so that HistoryManager stops calling into this fragment's list
        // and adapter after its views are gone.
        HistoryManager.getInstance().removeHistoryListener(observer);
    }


    private void initRightBtn() {
        rightBtn.setOnClickListener(v -> onRightBtnClick());
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
    }


    @Override
    protected String getEmptyText() {
        return "暂无观看记录";
    }

    /**
     * Receives history changes from HistoryManager and applies them to the visible list.
     */
    private class HistoryDataChangedObserver implements HistoryListener {

        @Override
        public void onAdded(final CommonBean item) {
            // The list and adapter are changed inside runOnUiThread, because they back the visible
            // ListView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops entries with the same mPid and mRid as the new item, then inserts the
                    // item at position 0, so a re-watched item moves to the top.
                    for (int i = 0; i < historyList.size(); i++) {
                        CommonBean bean = historyList.get(i);
                        if (bean.mPid == item.mPid && bean.mRid == item.mRid) {
                            historyList.remove(i);
                        }
                    }

                    historyList.add(0, item);
                    adapter.setData(historyList);
                }
            });
        }

        @Override
        public void onDeleted(CommonBean item) {
        }
    }

}
