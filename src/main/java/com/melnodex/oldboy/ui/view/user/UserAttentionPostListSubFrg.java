/*
 * Shows one paged feed of user messages for the category passed in the arguments; category 0 gets
 * an empty state that prompts the user to follow people and reacts to follow changes. On lazy load
 * it reads a saved copy of the list on a worker thread. Back on the main thread it either parses
 * that copy, also pulling to refresh when the user has unseen messages, or loads from the network.
 * Parsed pages merge into messageList, which the adapter shows and which is saved again in the
 * background when the view is destroyed. Event bus messages clear and reload the list, add to
 * praise counts or scroll to the top.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.VideoAdAdapter;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.event.model.ListRefreshEvent;
import com.melnodex.oldboy.event.model.PraiseEvent2;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.data.cache.MessageDataSaver;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.CommentParser;
import com.melnodex.oldboy.data.parser.MessageParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.UserAttentionPostListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.comment.CommentDetailActivity;
import com.melnodex.common.format.NumberFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserAttentionPostListSubFrg extends BaseFeedFragment {

    private static final String ARG_PAGE_ID = "key_page_id";
    private static final String ARG_MESSAGE_CATEGORY = "key_message_category";

    private int pageId;
    private int messageCategory;

    /**
     * Single list behind the adapter, the request builder and the saver; it is cleared and added
     * to but never replaced.
     */
    MessageBeanList messageList = new MessageBeanList();
    /**
     * Created in onLazyLoad with the current user's id, so a save before that is skipped by the
     * null check.
     */
    private MessageDataSaver messageDataSaver;

    // 后台保存当前消息列表
    private void saveMessageList() {
        // The save runs off the main thread, and the runnable reads messageList when it runs, not
        // when it is submitted.
        DuoThreadPool.submit(DuoThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                if (messageDataSaver != null) {
                    messageDataSaver.save(messageList);
                }
            }
        });
    }

    public static UserAttentionPostListSubFrg newInstance(int index, int messageCategory) {
        UserAttentionPostListSubFrg fragment = new UserAttentionPostListSubFrg();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_ID, index);
        args.putInt(ARG_MESSAGE_CATEGORY, messageCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.register(this); // 请在onDestroy调用unregister()

        // Only category 0 sets the empty-state tip, image, hint and click target.
        if (this.messageCategory == 0) {
            showTip("去关注");
            setStatus(R.drawable.icon_empty_view_upload);
            showHint("您还没有关注的人");
            setErrorClickListener(new AttentionClickListener(this));
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
    }

    /**
     * Returns false to the base class, while this class registers in initView and unregisters in
     * onDestroy.
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Shows content at once, then fetches the cached JSON on a worker and posts back to the main
     * handler before touching the UI. A cached copy is parsed as a non-refresh page. Without a
     * cache the first page comes from the network.
     */
    @Override
    protected void onLazyLoad() {
        showContent();

        messageDataSaver = new MessageDataSaver(messageCategory, UserManager.USER_DATA.getSuid());
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                final JSONObject messageJson = messageDataSaver.fetch();
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageJson != null) {
                            // 针对我的消息处理.
                            boolean autoRefresh = false;
                            // Newest id 120 against used id 100 triggers a pull-to-refresh after
                            // the cached page is shown; equal ids do not.
                            if (UserManager.USER_DATA != null && UserManager.USER_DATA.getNewest_msg_id() > UserManager.USER_DATA.getUsed_msg_id()) {
                                autoRefresh = true;
                            }
                            // 本地缓存
                            parseResponse(messageJson, false);
                            if (autoRefresh) {
                                pullToRefresh();
                            }
                        } else {
                            loadData(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getDataCount() {
        return messageList != null ? messageList.size() : 0;
    }

    /**
     * Creates the adapter once over messageList and returns the same instance on later calls.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            adapter = new UserAttentionPostListAdapter(getSafeActivity(), messageList);
        }
        return adapter;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return new VideoAdAdapter(AdManager.getInstance().isVideoListTypeSmall(), R.layout.item_list_video_ad_bigv2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Saving here persists the current list each time the view is torn down, before the base
        // class runs its own teardown.
        saveMessageList();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Follow event types 1 and 2 on category 0 drop the whole list and load it again without
        // the refresh flag.
        if (event instanceof FollowEvent && messageCategory == 0) {
            FollowEvent followEvent = (FollowEvent) event;
            if (followEvent.getType() == 1
                    || followEvent.getType() == 2) {
                messageList.clear();
                // The adapter is null while the view is destroyed; the event bus stays registered.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadData(false);
            }
        } else if (event instanceof PraiseEvent2) {
            PraiseEvent2 praiseEvent = (PraiseEvent2) event;
            int postId = praiseEvent.postId;
            if (messageList != null && messageList.size() > 0 && adapter != null && postId >= 0) {
                for (int i = 0; i < messageList.size(); i++) {
                    PostBean mPostBean = messageList.get(i).getPostData();
                    if (mPostBean != null && mPostBean.getId() == praiseEvent.postId) {
                        mPostBean.setPrascnt(mPostBean.getPrascnt() + 1);
                        adapter.notifyDataItemChange(i, "payloads_addpraisenum");
                        break;
                    }
                }
            }
        } else if (event instanceof ListRefreshEvent && getUserVisibleHint()) {
            scrollToTopOrRefresh();
        }

    }

    @Override
    protected UploadConfig getRequest() {
        // The request is built from the category, whether a refresh is running, and the list
        // already loaded.
        return ApiEndpoints.getUserMsgRequest(messageCategory, isRefreshing(), messageList);
    }

    /**
     * Parses a comment response and opens the comment detail screen. A null response, a failed one
     * or missing data ends with a toast, using the server message when there is one. Otherwise the
     * targets are checked in the order post, video, picture, comment. The first present target
     * supplies the value stored in type, parsed with default 0, and its author's suid, or -1
     * without an author. With no target, both stay -1 and commentType stays null.
     */
    final void openCommentDetail(final String json) {
        if (getSafeActivity() == null) {
            return;
        }

        BaseResponse<CommentBean> commentBeanBaseResponse = CommentParser.getInstance().parse(json);

        if (commentBeanBaseResponse == null) {
            ToastUtils.showMessage("评论已不存在");
            return;
        } else if (commentBeanBaseResponse.isSuccess()) {
        } else {
            if (!TextUtils.isEmpty(commentBeanBaseResponse.getMsg())) {
                ToastUtils.showMessage(commentBeanBaseResponse.getMsg());
                return;
            } else {
                ToastUtils.showMessage("评论已不存在");
                return;
            }
        }

        CommentBean commentBean = commentBeanBaseResponse.getData();

        if (commentBean == null) {
            ToastUtils.showMessage("评论已不存在");
            return;
        }
        int type = -1;
        int id = -1;
        CommentList.COMMENT_TYPE commentType = null;
        // 评论类型判断，分图片，视频，动态评论，对评论评论
        if (commentBean.getTo_post() != null) {
            type = (NumberFormatter.parseInt(commentBean.getTo_post().getTo_post_id(), 0));
            if (commentBean.getTo_post().getUser() != null) {
                id = (commentBean.getTo_post().getUser().getSuid());
            } else {
                id = (-1);
            }
            commentType = CommentList.COMMENT_TYPE.POST;
        } else if (commentBean.getTo_video() != null) {
            type = (NumberFormatter.parseInt(commentBean.getTo_video().getTo_video_id(), 0));
            if (commentBean.getTo_video().getUser() != null) {
                id = (commentBean.getTo_video().getUser().getSuid());
            } else {
                id = (-1);
            }
            commentType = CommentList.COMMENT_TYPE.VIDEO;
        } else if (commentBean.getTo_pic() != null) {
            type = (NumberFormatter.parseInt(commentBean.getTo_pic().getTo_pic_id(), 0));
            if (commentBean.getTo_pic().getUser() != null) {
                id = (commentBean.getTo_pic().getUser().getSuid());
            } else {
                id = (-1);
            }
            commentType = CommentList.COMMENT_TYPE.PIC;
        } else if (commentBean.getTo_comment() != null) {
            type = (NumberFormatter.parseInt(commentBean.getTo_comment().getTo_comment_id(), 0));
            if (commentBean.getTo_comment().getUser() != null) {
                id = (commentBean.getTo_comment().getUser().getSuid());
            } else {
                id = (-1);
            }
            commentType = CommentList.COMMENT_TYPE.COMMENT;
        }

        CommentDetailActivity.start(getSafeActivity(),
                (999999987), commentType, type, id,
                commentBean, true);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);

        // 初始化绑定标签页信息
        pageId = bundle.getInt(ARG_PAGE_ID);
        messageCategory = bundle.getInt(ARG_MESSAGE_CATEGORY);
    }

    /**
     * Responses are dropped once the fragment is invalid. A refresh page is inserted at the front
     * and leaves hasMore alone. A load-more page is appended and sets hasMore. The adapter is
     * notified only when the page has items, and a null parse result reports a load failure.
     */
    @Override
    protected void parseResponse(JSONObject object, boolean isRefresh) {
        if (isInvalid()) {
            return;
        }
        MessageBeanList recommendBeans = MessageParser.getInstance().parse(object, messageCategory);

        if (recommendBeans != null) {
            // Must run before the merge below, because it checks whether messageList is still
            // empty.
            markMessagesRead(isRefresh, recommendBeans);

            messageList.setAllCount(recommendBeans.getAllCount());
            if (isRefresh) {
                messageList.addAll(0, recommendBeans);
            } else {
                messageList.addAll(recommendBeans);
                messageList.setHasMore(recommendBeans.isHasMore());
            }
            if (!CollectionUtils.isEmpty(recommendBeans)) {
                adapter.notifyDataSetChanged();
            }
            onLoadComplete(messageList.isHasMore());
        } else {
            onLoadFailed("获取数据失败");
        }
    }

    /**
     * For a non-empty page, records the first item's id as the last used message id and posts
     * RefreshEvent(false). This happens only when the page is a refresh or the list was still
     * empty, so an ordinary load-more page changes nothing.
     */
    private void markMessagesRead(boolean isRefresh, MessageBeanList recommendBeans) {
        if (CollectionUtils.isEmpty(recommendBeans)) {
            return;
        }
        // 我的消息
        if (isRefresh) {
            UserManager.getInstance().setUsedMsgId(recommendBeans.get(0).getId());
            EventBus.post(new RefreshEvent(false));
        } else if (CollectionUtils.isEmpty(messageList)) {
            UserManager.getInstance().setUsedMsgId(recommendBeans.get(0).getId());
            EventBus.post(new RefreshEvent(false));
        }
    }

}
