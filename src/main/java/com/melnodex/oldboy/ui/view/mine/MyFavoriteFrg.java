/*
 * Shows the liked videos in a pull-to-refresh list with an edit mode for removing them.
 * refreshData reads the ids from preferences and posts them, joined with |, to get_res. The reply
 * fills videoList, which is both the adapter data and the play queue. When the user is logged out
 * or no ids are stored, refreshData goes straight to the empty page. The edit state lives in
 * HistoryAdapter and comes back through OnSelectionListener, so isEditMode and allSelected follow
 * the adapter. deleteSelected rewrites the stored ids, trims the list and posts ItemsChangedEvent.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.bus.event.ItemsChangedEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.HistoryAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.melnodex.common.utils.StringUtils;

/**
 * 我的收藏: the liked videos, whose rids are kept in the pref "pref_video_like_ids" as
 * "2|3|930238|". The videos are fetched with get_res. In edit mode selected videos are removed
 * from the stored ids, and the mine tab hears it through ItemsChangedEvent.
 */
public class MyFavoriteFrg extends LoadableFrg {
    private static final String PREF_LIKE_IDS = "pref_video_like_ids";
    /**
     * These argument keys are read back in onCreate. Without arguments, canEdit stays true and the
     * title stays empty.
     */
    private static final String KEY_CAN_EDIT = "key_can_edit";
    private static final String KEY_TITLE = "key_title";

    PullAndLoadListView listView;
    HistoryAdapter listAdapter;
    /**
     * The videos shown, in the order of the stored ids; also the queue handed to the player.
     */
    CommonBeanList videoList = new CommonBeanList();

    /**
     * Changed only in onEditModeChanged, so it always mirrors the adapter's edit mode.
     */
    boolean isEditMode = false;
    /**
     * False for a read-only page: long press and the edit button do nothing.
     */
    boolean canEdit = true;
    /**
     * The select-all button flips this flag, and every selection callback overwrites it, so
     * single-row taps keep it in step.
     */
    private boolean allSelected = false;
    private String title = "";

    private View bottomBar;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView editButton;

    public static MyFavoriteFrg newInstance(boolean canEdit, String title) {
        MyFavoriteFrg fragment = new MyFavoriteFrg();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CAN_EDIT, canEdit);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            canEdit = args.getBoolean(KEY_CAN_EDIT, true);
            title = args.getString(KEY_TITLE, "");
        }
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected String getEmptyText() {
        // When logged out, the page reads as empty even if ids are stored, because refreshData
        // sends no request.
        return UserManager.getInstance().isLogin() ? "暂无收藏" : "登录后查看收藏";
    }

    /**
     * Logged out, the empty page offers a login button.
     */
    @Override
    protected String getRetryText() {
        return UserManager.getInstance().isLogin() ? "" : "登录";
    }

    @Override
    protected View.OnClickListener getRetryListener() {
        return new MyFavoriteLoginClickListener(this);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_play_history, container, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        // Only refresh is turned on: every video arrives in one get_res reply, so there is no next
        // page to load.
        listView.setRefreshable(true);
        listView.setLoadMoreEnabled(false);
        listView.setOnRefreshListener(new MyFavoriteRefreshListener(this));
        listAdapter = new HistoryAdapter(getHostActivity());
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemLongClickListener(new FavoriteLongClickListener(this));

        bottomBar = view.findViewById(R.id.bottom_container);
        selectAllButton = (TextView) view.findViewById(R.id.select_all_tv);
        deleteButton = (TextView) view.findViewById(R.id.delete_tv);
        editButton = (TextView) view.findViewById(R.id.history_edit_tv);
        // A read-only page hides the edit button entirely.
        editButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(v -> {
            // Entering edit mode needs at least one video, but leaving it is still allowed after
            // the list has emptied.
            if (!canEdit || (!isEditMode && videoList.isEmpty())) {
                return;
            }
            // The adapter switches the mode. Its onEditModeChanged callback below updates
            // isEditMode, the bottom bar and the button text.
            listAdapter.setEditMode(listView, !isEditMode);
        });
        selectAllButton.setOnClickListener(v -> {
            if (isEditMode) {
                // The flag is flipped here and pushed to the adapter, whose onSelectionChanged
                // then sets it again.
                allSelected = !allSelected;
                listAdapter.selectAll(listView, allSelected);
            }
        });
        deleteButton.setOnClickListener(v -> {
            if (isEditMode) {
                // 确定 runs deleteSelected, which returns at once when no row is selected.
                DuoDialog.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要取消收藏吗？",
                        new DialogButton("确定", v1 -> deleteSelected()), new DialogButton("取消", null));
            }
        });
        listAdapter.setSelectionListener(new HistoryAdapter.OnSelectionListener() {
            @Override
            public void onSelectionChanged(boolean isSelectAll, int selectedCount) {
                allSelected = isSelectAll;
                selectAllButton.setText(isSelectAll ? "取消全选" : "全选");
                // With nothing selected, the delete button is disabled and greyed out; with 3
                // selected, for example, it reads 删除(3).
                if (selectedCount == 0) {
                    deleteButton.setEnabled(false);
                    deleteButton.setText("删除");
                    deleteButton.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_no_enable_color));
                } else {
                    deleteButton.setEnabled(true);
                    deleteButton.setText("删除(" + selectedCount + ")");
                    deleteButton.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.history_del_color));
                }
            }

            @Override
            public void onEditModeChanged(boolean editMode) {
                isEditMode = editMode;
                bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
                editButton.setText(editMode ? "取消" : "编辑");
            }
        });
        listAdapter.setEditMode(listView, false);
        return view;
    }

    /**
     * Reads the stored ids and fetches their videos. Runs when the view is built and on
     * pull-to-refresh.
     */
    @Override
    protected void refreshData() {
        List<Integer> ids = readLikeIds();
        // Both the logged-out case and an empty id list skip the request. They clear the list and
        // end any pull-to-refresh in progress.
        if (!UserManager.getInstance().isLogin() || ids.isEmpty()) {
            videoList.clear();
            if (listAdapter != null) {
                listAdapter.setData(videoList);
            }
            listView.onRefreshComplete(false);
            setState(STATE_EMPTY);
            return;
        }
        // The ids are joined with a trailing bar, in the same form as the stored pref; for
        // example, 2, 3 and 930238 give 2|3|930238|.
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(id).append("|");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", sb.toString());
        RequestFactory.newJsonRequest().asyncJsonPost(ApiEndpoints.getResources(), params,
                new HttpCallbacks.ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The parsed beans replace the whole list, so videos the server no longer
                        // returns disappear from the page.
                        CommonBeanList list = CommonBeanParser.getInstance().parse(json, "我的收藏");
                        videoList.clear();
                        videoList.addAll(list);
                        listAdapter.setData(videoList);
                        listView.onRefreshComplete(true);
                        setState(videoList.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, new HttpCallbacks.ErrorCallback() {
                    @Override
                    public void onError(HttpError error) {
                        // A failed fetch ends the refresh. A page that already shows videos keeps
                        // them; only an empty page switches to the failed state.
                        listView.onRefreshComplete(false);
                        if (videoList.isEmpty()) {
                            setState(STATE_FAILED);
                        }
                    }
                });
    }

    /**
     * The play queue of the page: the videos shown.
     */
    CommonBeanList getPlayList() {
        return videoList;
    }

    /**
     * The stored ids, e.g. "2|3|930238|" gives 2, 3 and 930238; empty segments are skipped.
     */
    private static List<Integer> readLikeIds() {
        List<Integer> ids = new ArrayList<>();
        String like = PrefUtils.getString(PREF_LIKE_IDS, "");
        if (StringUtils.isEmpty(like)) {
            return ids;
        }
        for (String s : like.split("\\|")) {
            if (!StringUtils.isEmpty(s)) {
                // Each segment is trimmed before parsing. A segment that is not a number makes
                // parseInt throw NumberFormatException.
                ids.add(Integer.parseInt(s.trim()));
            }
        }
        return ids;
    }

    /**
     * Takes the selected videos out of the stored ids and of the list.
     */
    private void deleteSelected() {
        List<CommonBean> selected = listAdapter.getSelectedBeans();
        if (selected.isEmpty()) {
            return;
        }
        // The removed ids are read before the list changes; they are the ids named in the event at
        // the end.
        String removedIds = listAdapter.getSelectedIdsString();
        List<Integer> ids = readLikeIds();
        for (CommonBean bean : selected) {
            // Integer.valueOf makes remove drop the matching value rather than the element at that
            // index. If an id is stored twice, only its first occurrence is removed.
            ids.remove(Integer.valueOf(bean.mRid));
        }
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(id).append("|");
        }
        // The ids are written back in the same trailing-bar form. When every id has been removed
        // nothing is appended, and readLikeIds then finds no ids.
        PrefUtils.putString(PREF_LIKE_IDS, sb.toString());

        // The list is trimmed locally instead of fetched again. removeAll matches the selected
        // beans by equals.
        videoList.removeAll(selected);
        listAdapter.setData(videoList);
        // Every successful delete ends edit mode.
        listAdapter.setEditMode(listView, false);
        setState(videoList.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_DELETE");
        EventBus.post(new ItemsChangedEvent(removedIds, true));
    }
}
