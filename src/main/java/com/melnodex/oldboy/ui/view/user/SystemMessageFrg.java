/*
 * Shows the user's system messages as a paged single-column feed. The first lazy load refreshes
 * when the cached user has a newer system message than the last one marked read; otherwise it
 * appends. Each load posts an encrypted request with msg_type 2 and a cursor taken from the loaded
 * list. The three callbacks clear isLoading and hand the reply to parseResponse, which fills the
 * shared messages list read by the adapter and the click listener, and records the top message id
 * as read.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.data.list.SystemMessageBeanList;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.SystemMessageBeanListParser;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.ui.adapter.SystemMessageAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;

import org.json.JSONObject;

public class SystemMessageFrg extends BaseFeedFragment {
    private final static String pageIdKey = "key_page_id";
    private final static String messageCategoryKey = "key_message_category";
    private int pageId;
    private int messageCategory;

    /**
     * The page id and category travel in the arguments Bundle, and initArguments reads them back
     * with the same keys.
     */
    public static SystemMessageFrg newInstance(int pageId, int messageCategory) {
        SystemMessageFrg fg = new SystemMessageFrg();
        Bundle bd = new Bundle();
        bd.putInt(pageIdKey, pageId);
        bd.putInt(messageCategoryKey, messageCategory);
        fg.setArguments(bd);
        return fg;
    }

    /**
     * The adapter is built around this same instance, so the list is changed in place for the
     * adapter to see new items.
     */
    SystemMessageBeanList messages = new SystemMessageBeanList();

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        pageId = arguments.getInt(pageIdKey);
        messageCategory = arguments.getInt(messageCategoryKey);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        adapter.setOnItemClickListener(new SystemMessageItemClickListener(this));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        showContent();
        // Check if we have unread messages
        boolean showUnread = UserManager.USER_DATA != null &&
                (UserManager.USER_DATA.getNewest_sys_msg_id() > UserManager.USER_DATA.getUsed_sys_msg_id());
        // For example, a newest id of 120 against a used id of 100 triggers a pull-to-refresh.
        // Equal ids, or no cached user, load without refreshing.
        if (showUnread) {
            pullToRefresh();
        } else {
            loadData(false);
        }
    }

    @Override
    protected int getDataCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is created once and reused, so later calls return the same instance bound to
        // messages.
        if (adapter == null) {
            adapter = new SystemMessageAdapter(messages);
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected UploadConfig getRequest() {
        long lastId;
        // The cursor is -1 when the list is empty or a refresh is under way. Otherwise it is
        // lastId(false) of the loaded list.
        if (CollectionUtils.isEmpty(messages) || refreshing) {
            lastId = -1L;
        } else {
            lastId = messages.lastId(false);
        }
        return ApiEndpoints.getSysMsgRequest(lastId);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // A refresh resets the page counter to the start page before the request is built.
        if (isRefresh) {
            currentPage = getStartPage();
        }
        UploadConfig req = getRequest();
        // isLoading blocks overlapping requests and is cleared only by the callbacks. A null
        // request just ends the refreshing state.
        if (!isLoading && req != null) {
            isLoading = true;
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("msg_type", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestFactory.newJsonRequest()
                    .asyncJsonPostEncrypt(req, reqJson,
                            new SystemMessageSuccessCallback(this, isRefresh),
                            new SystemMessageResponseCallback(this, isRefresh),
                            new SystemMessageErrorCallback(this),
                            isRefresh, true);
        } else if (req == null) {
            setRefreshingState(false);
        }
    }

    @Override
    protected void parseResponse(JSONObject response, boolean isRefresh) {
        if (isInvalid()) {
            return;
        }
        // The parser is given this fragment's category, and a null result is reported as a
        // failure.
        SystemMessageBeanList pager = SystemMessageBeanListParser.getInstance().parseSystemMessageList(response, messageCategory);
        if (pager != null) {
            markLatestRead(isRefresh, pager);
            messages.setAllCount(pager.getAllCount());
            // Refresh replaces the list; hasMore is updated in both cases.
            if (isRefresh) {
                messages.clear();
                messages.addAll(pager);
                messages.setHasMore(pager.isHasMore());
            } else {
                messages.addAll(pager);
                messages.setHasMore(pager.isHasMore());
            }
            // A refresh or a non-empty page triggers a redraw.
            if (isRefresh || !CollectionUtils.isEmpty(pager)) {
                adapter.notifyDataSetChanged();
            }
            // onLoadComplete runs even for an empty appended page, passing the updated hasMore
            // flag.
            onLoadComplete(messages.isHasMore());
        } else {
            onLoadFailed("获取数据失败");
        }
    }

    /**
     * Saves the page's first message id as the last read system message, but only when that page
     * is the top of the feed: on a refresh, or when nothing was loaded before. This runs before
     * the page is merged, so messages is still the old list. For example, appending page two to a
     * filled list saves nothing.
     */
    private void markLatestRead(boolean isRefresh, SystemMessageBeanList pager) {
        if (CollectionUtils.isEmpty(pager)) {
            return;
        }
        if (isRefresh) {
            UserManager.getInstance().saveUsedSysMsgId(pager.get(0).getId());
            EventBus.post(new RefreshEvent(false));
        } else if (CollectionUtils.isEmpty(messages)) {
            UserManager.getInstance().saveUsedSysMsgId(pager.get(0).getId());
            EventBus.post(new RefreshEvent(false));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }
}
