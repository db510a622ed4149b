/*
 * Shows one post, video, picture or comment as a header row above its comment list, with a
 * composer at the bottom that sends text plus picked media. newInstance packs the post, list id,
 * comment type and flags into arguments; createList unpacks them into fields that
 * createHeaderView, onViewCreated and the event handler then read. Bus events received in
 * onMessageEvent keep the header's praise, diss, comment and share counts in step with actions
 * taken elsewhere. Sending runs a chain of checks in SendCommentClickListener, then hands
 * mediaList to the shared Uploader with callbacks that build the outgoing request and report
 * progress.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.CommentAddEvent;
import com.melnodex.oldboy.event.model.CommentDissEvent;
import com.melnodex.oldboy.event.model.CommentPraiseEvent;
import com.melnodex.oldboy.event.model.CommentUpdateEvent;
import com.melnodex.oldboy.event.model.DislikeEvent;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.event.model.PraiseEvent2;
import com.melnodex.oldboy.event.model.ShareEvent;
import com.melnodex.oldboy.event.model.ShowKeyboardEvent;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.CommentToData;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.SendCommentResponseData;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.data.bean.list.PostDetailCommentListWrapper;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.PostListAdapter;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;
import com.melnodex.oldboy.ui.utils.CommentType;
import com.melnodex.oldboy.ui.view.phoneverification.PhoneVerifyActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.ui.widget.ToastBubble;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailFragment extends CommentBaseListFragment<PostDetailCommentListWrapper, PostCommentAdapter> {
    /**
     * Post shown in the header; set from arguments in createList and replaced wholesale by a
     * matching POST CommentUpdateEvent. Counters on it are bumped in place so the header text and
     * the bean stay equal.
     */
    PostBean post;
    EditText commentEditText;
    /**
     * Media picked for the outgoing comment; the same list object feeds the media adapter, the
     * picker's preselection, the uploader and buildLocalComment, so edits through any of them are
     * seen by all.
     */
    ArrayList<LocalMedia> mediaList;
    /**
     * Guards the full-screen loading state and the one-time failure fallback in onListEvent; reset
     * to true on view creation and on every initial load.
     */
    private boolean isFirstLoad = true;
    /**
     * Whether the header row has been added; when false at start, a later POST CommentUpdateEvent
     * adds the header and flips this to true so it is added only once.
     */
    private boolean isCreateHead = true;
    private static final String TAG3 = "PostDetailFragment";
    /**
     * Bundle keys shared by newInstance (writer) and createList (reader); both must use the same
     * constants.
     */
    private static final String KEY_POST_DATA = "key_post_data";
    private static final String KEY_LIST_ID = "key_list_id";
    private static final String KEY_COMMENT_TYPE = "key_comment_type";
    private static final String KEY_IS_SHOW_KEYBOARD = "key_is_show_keyboard";
    private static final String KEY_IS_CREATE_HEAD = "key_is_create_head";
    private LinearLayout sendLayout;
    private RecyclerView mediaRecyclerView;
    SendCommentMediaAdatper mediaAdapter;
    /**
     * Created lazily by showProgressDialog and nulled in onDestroyView so the dialog is not kept
     * past its view.
     */
    ProgressDialog progressDialog;
    /**
     * Id of the list that opened this screen; CommentUpdateEvents carrying another id are ignored,
     * and it is passed on to the header adapter and to CommentDetailActivity.
     */
    int listId;
    /**
     * Read once from arguments; the keyboard opens on view creation only if this and the AdManager
     * switch are both true.
     */
    private boolean showKeyboard;
    private PostListAdapter postAdapter;

    /**
     * Kind of resource whose comments are shown; chooses the header data type, the failure text,
     * event filtering and which target buildLocalComment attaches.
     */
    CommentList.COMMENT_TYPE commentType;

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called from teardown
     * whether or not a send ever started.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 构建顶部的帖子视图
    private View createHeaderView() {
        // Builds the header by running a one-item PostListAdapter by hand: a holder is created for
        // position 0, bound, and its root view is returned instead of being placed in a
        // RecyclerView.
        List<PostBean> posts = new ArrayList<>();
        posts.add(post);
        PostListAdapter postAdapter = new PostListAdapter(getSafeActivity(), posts, false, false, listId, true);
        // Any action reported by the header row, whichever it is, only opens the soft keyboard on
        // the comment box.
        postAdapter.setActionListener(new PostListAdapter.PostActionListener() {
            @Override
            public void onItemAction(View v, int action, PostBean actionObj) {
                AppUtils.showSoftKeyboard(commentEditText, getSafeActivity());
            }
        });

        // Maps the comment type to the adapter's data type: POST 1, VIDEO 2, PIC 3, COMMENT 4; 1
        // stays as the default if no case matches.
        int dataType = 1;
        switch (commentType) {

            case POST:
                dataType = 1;
                break;

            case VIDEO:
                dataType = 2;
                break;

            case PIC:
                dataType = 3;
                break;

            case COMMENT:
                dataType = 4;
                break;
        }
        postAdapter.setDataType(dataType);
        // mView is passed as the parent so the row layout inflates with this fragment's root as
        // its container.
        BaseViewHolder holder =
                postAdapter.onCreateViewHolder((ViewGroup) this.mView, postAdapter.getItemViewType(0));
        // Binding with a null payload list draws the full row rather than a partial update.
        postAdapter.onBindViewHolder(holder, 0, null);
        return holder.getConvertView();
    }

    /**
     * Opens a preview of the tapped picked media, starting at the tapped position within
     * mediaList.
     */
    private class PreviewItemClickListener extends MediaPreviewLauncher implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            startPreview(PostDetailFragment.this.getActivity(), mediaList, position);
            this.onClick(view);
        }
    }

    // 初始化媒体操作列表
    private void initMediaList() {
        // A new empty list each time, handed straight to the adapter so both refer to the same
        // object.
        mediaList = new ArrayList<>();

        mediaAdapter = new SendCommentMediaAdatper(mediaList);
        mediaAdapter.setOnItemChildClickListener(new DeleteMediaClickListener());
        mediaAdapter.setOnItemClickListener(new PreviewItemClickListener());
        // Drag support lets the user reorder picked media in place; because the adapter holds
        // mediaList itself, moves reorder the list the uploader later reads.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mediaAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        mediaRecyclerView.setLayoutManager(new SafeLinearLayoutManager(getSafeActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        mediaRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration());
        // Drag must be enabled with the helper before the helper is attached and the adapter set,
        // so touches are routed to it from the first layout.
        mediaAdapter.enableDragItem(helper);
        helper.attachToRecyclerView(mediaRecyclerView);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Removes a picked item when its delete icon is tapped and renumbers the items after it.
     */
    private class DeleteMediaClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Other child views of the row are ignored; only the delete icon removes an item.
            if (view.getId() == R.id.delete_iv && mediaAdapter != null && mediaList != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("click", "select_image_delete_btn");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                //更新adapter和mediaList时同步
                mediaAdapter.notifyItemRemoved(position);
                // Removal from the list follows the adapter notice as the existing comment asks,
                // and both use the same position, so adapter and list stay aligned.
                mediaList.remove(position);
                // Items after the removed one shift down and get a partial refresh with an index
                // payload. Example: 3 items, delete position 0 → size 2, range (0, 2) updated;
                // deleting the last item skips this since nothing follows.
                if (position < mediaList.size()) {
                    mediaAdapter.notifyItemRangeChanged(position, mediaList.size() - position, "payloads_update_index");
                }
            }
        }
    }

    /**
     * Reuses one dialog per view; it cannot be cancelled by back or outside taps, so it stays
     * until dismissDialog is called by the send flow or teardown.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getSafeActivity());
            progressDialog.setMessage("正在发送...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // First load again, so showLoading shows the full loading state and onListEvent may still
        // run its first-failure fallback.
        isFirstLoad = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("show", "show");
        UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
        // The header view is built even when isCreateHead is false; it is only added to the
        // adapter when the flag is true.
        View headerView = createHeaderView();
        if (null != headerView && isCreateHead) {
            adapter.addHeaderView(headerView);
        }
        // The retry text on the failure view names the resource kind from commentType.
        TextView loadFailTv = (TextView) failedView.findViewById(R.id.text_tv);
        switch (commentType) {
            case POST:
                loadFailTv.setText("帖子详情加载失败，点击重试");
                break;
            case VIDEO:
                loadFailTv.setText("视频详情加载失败，点击重试");
                break;
            case PIC:
                loadFailTv.setText("图片详情加载失败，点击重试");
                break;
            case COMMENT:
                loadFailTv.setText("评论详情加载失败，点击重试");
                break;
        }
        // Hot and all-comments labels start disabled with -1; they are only set once hot comments
        // arrive through a POST CommentUpdateEvent.
        setItemDecoration(new HotCommentItemDecoration(list));
        adapter.setHotIndex(-1);
        adapter.setAllIndex(-1);
        adapter.setEmptyLayoutId(R.layout.comment_detail_empty_default);

        commentEditText = (EditText) mView.findViewById(R.id.comment_et);
        sendLayout = (LinearLayout) mView.findViewById(R.id.comment_send_ll);
        mediaRecyclerView = (RecyclerView) mView.findViewById(R.id.comment_send_media_rv);
        // Needs mediaRecyclerView to be found first, as initMediaList sets its layout manager and
        // adapter.
        initMediaList();

        mView.findViewById(R.id.select_pic_iv).setOnClickListener(new SelectPicClickListener());
        mView.findViewById(R.id.comment_send_tv).setOnClickListener(new SendCommentClickListener());
        adapter.setOnMediaClickListener(new CommentClickListener());
        //订阅
        EventBus.register(this);
        // Registration here is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        if (showKeyboard && AdManager.getInstance().isEnterShowKeyboard()) {
            AppUtils.showSoftKeyboard(commentEditText, getSafeActivity());
        }
    }

    /**
     * Opens the media picker with the current selection so already picked items show as selected.
     */
    class SelectPicClickListener implements View.OnClickListener {
        final PostDetailFragment fragment = PostDetailFragment.this;

        private SelectPicClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (null == mediaList) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "select_image_btn");
            UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
            // Picker allows one item in total; the current mediaList is passed as the selection
            // and results return through CommentListUpdateListener2.
            LocalComponent.Ins.service()
                    .openPicker(getSafeActivity(), new LocalMediaConfig.Builder().maxSelectCount(1).mediaType(1).mediaType(
                            2).selectedMedia(mediaList).loadCallback(new CommentListUpdateListener2(SelectPicClickListener.this)).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared uploader is released only when it reports not enabled.
        if (!Uploader.getInstance().isEnabled()) {
            Uploader.getInstance().release();
        }
    }

    @Override
    public void onDestroyView() {
        // The comment list is told to tear down before the base class drops the view.
        if (list != null) {
            list.onDestory();
        }
        super.onDestroyView();
        dismissProgressDialog();
        // Nulled after dismissing so showProgressDialog creates a fresh dialog for the next view.
        progressDialog = null;
        EventBus.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Every ShareEvent adds one to the header's share count; no post id is checked in this
        // branch.
        if (event instanceof ShareEvent) {
            //分享
            if (adapter.getHeaderView(0) != null) {
                TextView shareTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.share_tv);
                if (shareTv != null) {
                    // Count is bumped only when the share view exists, so bean and text move
                    // together.
                    post.setSharecnt(post.getSharecnt() + 1);
                    shareTv.setText(NumberFormatter.formatCount(post.getSharecnt()));
                }
            }
        } else if (event instanceof PraiseEvent2) {
            //点赞
            int targetId = ((PraiseEvent2) event).postId;
            // Only events for this post with a positive id count; then the praise count goes up by
            // one, a "+1" bubble shows 10 dp off the praise button and the button is marked
            // selected.
            if (post != null && targetId > 0 && targetId == post.getId()) {
                if (adapter.getHeaderView(0) != null) {
                    TextView praiseTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.praise_tv);
                    if (praiseTv != null) {
                        post.setPrascnt(post.getPrascnt() + 1);
                        praiseTv.setText(NumberFormatter.formatCount(post.getPrascnt()));
                    }
                    LinearLayout praiseLl = (LinearLayout) adapter.getHeaderView(0).findViewById(R.id.praise_ll);
                    if (null != praiseLl) {
                        ToastBubble toastBubble = new ToastBubble(getSafeActivity());
                        toastBubble.setText("+1");
                        toastBubble.showAt(praiseLl, -(int) DensityUtils.dpToPx(10.0F));
                        praiseLl.setSelected(true);
                    }
                }
            }
        } else if (event instanceof DislikeEvent) {
            //踩
            int targetId = ((DislikeEvent) event).postId;
            if (post != null && targetId > 0 && targetId == post.getId()) {
                if (adapter.getHeaderView(0) != null) {
                    TextView dissTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.diss_tv);
                    if (dissTv != null) {
                        post.setDisscnt(post.getDisscnt() + 1);
                        dissTv.setText(NumberFormatter.formatCount(post.getDisscnt()));
                    }
                    LinearLayout disslike = (LinearLayout) adapter.getHeaderView(0).findViewById(R.id.diss_ll);
                    if (null != disslike) {
                        ToastBubble toastBubble = new ToastBubble(getSafeActivity());
                        toastBubble.setText("+1");
                        // Diss follows the praise branch, with the bubble text drawn in the colour
                        // argb(255, 255, 108, 136).
                        toastBubble.setTextColor(Color.argb(255, 255, 108, 136));
                        toastBubble.showAt(disslike, -(int) DensityUtils.dpToPx(10.0F));
                        disslike.setSelected(true);
                    }
                }
            }
        } else if (event instanceof CommentPraiseEvent) {
            //评论点赞
            CommentPraiseEvent praiseEvent = (CommentPraiseEvent) event;
            int comId = praiseEvent.commentId;
            if (comId < 0) {
                return;
            }
            // A comment can appear both in the hot section and further down in the full list.
            // Matches at an index below the hot size refresh and keep scanning; the first match at
            // or past it refreshes and stops. Example: hot size 3, match at 1 → refresh, continue;
            // match at 5 → refresh, return.
            for (int i = 0; i < list.getListSize(); i++) {
                if (list.getListData(i) != null && list.getListData(i).getId() == comId) {
                    adapter.refreshItemWithPayload(i, "payloads_addpraisenum");
                    // Same scan rule as the praise branch, with the diss payload.
                    if (i >= list.getHotCommentSize()) {
                        return;
                    }
                }
            }
        } else if (event instanceof CommentDissEvent) {
            //评论踩
            CommentDissEvent passEvent = (CommentDissEvent) event;
            int comId = passEvent.commentId;
            if (comId < 0) {
                return;
            }
            for (int i = 0; i < list.getListSize(); i++) {
                if (list.getListData(i) != null && list.getListData(i).getId() == comId) {
                    adapter.refreshItemWithPayload(i, "payloads_adddissnum");
                    if (i >= list.getHotCommentSize()) {
                        return;
                    }
                }
            }
        } else if (event instanceof CommentAddEvent) {
            //评论数+1，根据postId和资源类型进行过滤
            CommentAddEvent commentAddEvent = (CommentAddEvent) event;
            int postId = commentAddEvent.id;
            // The event type is a COMMENT_TYPE name; only events of this screen's type and for
            // this post's id add one to the header comment count.
            CommentList.COMMENT_TYPE addNumType = CommentList.COMMENT_TYPE.valueOf(commentAddEvent.type);
            if (addNumType == commentType) {
                if (post != null && postId == post.getId()) {
                    if (adapter.getHeaderView(0) != null) {
                        TextView commentTextView = (TextView) adapter.getHeaderView(0).findViewById(R.id.comment_tv);
                        if (commentTextView != null) {
                            post.setCmtcnt(post.getCmtcnt() + 1);
                            commentTextView.setText(NumberFormatter.formatCount(post.getCmtcnt()));
                        }
                    }
                }
            }
        } else if (event instanceof CommentUpdateEvent) {
            //评论数更新
            CommentUpdateEvent commentUpdateEvent = (CommentUpdateEvent) event;
            int receivedListId = commentUpdateEvent.listId;
            // A list id of 999999984 takes its own path: only COMMENT-type events with a comment
            // are used, and matching rows get a resource-detail refresh using the hot-then-full
            // scan rule.
            if (receivedListId == 999999984) {
                String typeName = commentUpdateEvent.type + "";
                if (TextUtils.isEmpty(typeName)) {
                    return;
                }
                CommentList.COMMENT_TYPE addNumType = CommentList.COMMENT_TYPE.valueOf(typeName);
                if (addNumType != CommentList.COMMENT_TYPE.COMMENT) {
                    //过滤掉非评论的
                    return;
                }
                CommentBean targetResComnent = commentUpdateEvent.comment;
                if (targetResComnent == null) {
                    return;
                }
                for (int i = 0; i < list.getListSize(); i++) {
                    if (list.getListData(i) != null && list.getListData(i).getId() == targetResComnent.getId()) {
                        adapter.refreshItemWithPayload(i, "payloads_update_res_detail");
                        if (i >= list.getHotCommentSize()) {
                            return;
                        }
                    }
                }
            } else {
                // Otherwise the event must carry this screen's list id and comment type; any
                // mismatch ends handling.
                if (receivedListId != listId) {
                    //列表id不同的不予理睬
                    return;
                }
                String typeName = commentUpdateEvent.type + "";
                if (null == typeName) {
                    return;
                }
                CommentList.COMMENT_TYPE addNumType = CommentList.COMMENT_TYPE.valueOf(typeName);
                if (addNumType != commentType) {
                    //评论类型不同的不予理睬
                    return;
                }
                // For POST, the event's post replaces the field, the header is added if it was
                // missing, and all four header counts are overwritten with the new values.
                if (addNumType == CommentList.COMMENT_TYPE.POST) {
                    PostBean receivePost = commentUpdateEvent.post;
                    // Replaced before createHeaderView runs, so a header created here binds the
                    // new post.
                    post = receivePost;
                    if (!isCreateHead) {
                        //头部尚未创建时创建头部
                        View headerView = createHeaderView();
                        if (null != headerView) {
                            isCreateHead = true;
                            adapter.addHeaderView(headerView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Read from receivePost, which equals post at this point.
                    updateCounts(receivePost.getPrascnt(), receivePost.getDisscnt(), receivePost.getCmtcnt(), receivePost.getSharecnt());
                    if (receivePost.getHotcmt() != null && receivePost.getHotcmt().size() > 0) {
                        if (null == list || null == adapter) {
                            return;
                        }
                        // Hot comments from the post replace the list's hot section; the hot label
                        // sits at 0 and the all label right after them. Example: 2 hot comments →
                        // hot index 0, all index 2.
                        list.setCommentHotList(receivePost.getHotcmt());
                        adapter.setHotIndex(0);
                        adapter.setAllIndex(receivePost.getHotcmt().size());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (event instanceof FollowEvent) {
            FollowEvent followEvent = (FollowEvent) event;
            // Type 3 shows a loading dialog; any other type closes it, and if the followed user is
            // the post's author the header follow button switches to its followed look.
            if (followEvent.getType() == 3) {
                //显示加载对话框
                LoadingDialog.show((getSafeActivity()));
            } else {
                //其他状态关闭加载对话框
                LoadingDialog.dismiss();
                // Compared by suid against the post author; other users leave the header as is.
                int suid = followEvent.getUser().getSuid();
                if (post != null && post.getUser() != null && post.getUser().getSuid() == suid
                        && adapter.getHeaderView(0) != null) {
                    TextView attentionTextView = (TextView) adapter.getHeaderView(0).findViewById(R.id.attention_tv);
                    attentionTextView.setText("已关注");
                    attentionTextView.setTextColor(getSafeActivity().getResources().getColor(R.color.gray));
                    attentionTextView.setBackgroundResource(R.drawable.user_detail_has_attention);
                }
            }
        } else if (event instanceof ShowKeyboardEvent) {
            AppUtils.showSoftKeyboard(commentEditText, getSafeActivity());
        }
    }

    // 刷新头部帖子的点赞、踩、评论和分享数
    private void updateCounts(int praiseCount, int dissCount, int commentCount, int shareCount) {
        // Writes each count into post only when its header view exists, then shows the formatted
        // value; with no post or header nothing changes.
        if (post != null) {
            if (adapter != null && adapter.getHeaderView(0) != null) {
                TextView praiseTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.praise_tv);
                if (praiseTv != null) {
                    post.setPrascnt(praiseCount);
                    praiseTv.setText(NumberFormatter.formatCount(post.getPrascnt()));
                }
                TextView dissTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.diss_tv);
                if (dissTv != null) {
                    post.setDisscnt(dissCount);
                    dissTv.setText(NumberFormatter.formatCount(post.getDisscnt()));
                }
                TextView commentTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.comment_tv);
                if (commentTv != null) {
                    post.setCmtcnt(commentCount);
                    commentTv.setText(NumberFormatter.formatCount(post.getCmtcnt()));
                }
                TextView shareTv = (TextView) adapter.getHeaderView(0).findViewById(R.id.share_tv);
                if (shareTv != null) {
                    post.setSharecnt(shareCount);
                    shareTv.setText(NumberFormatter.formatCount(post.getSharecnt()));
                }
            }
        }
    }

    @Override
    protected void loadInitialData() {
        // Marks a first load before refreshing, so the full loading state and first-failure
        // fallback apply again.
        isFirstLoad = true;
        refreshData();
    }

    @Override
    protected void showLoading() {
        // Later refreshes and load-more calls skip the base loading state while isFirstLoad is
        // false.
        if (isFirstLoad) {
            super.showLoading();
        }
    }

    @Override
    protected void forceRetrieve() {
        // For POST screens, also requests the post's detail with resource type 1; its callbacks
        // handle the result outside this class. The base refresh runs either way.
        if (commentType == CommentList.COMMENT_TYPE.POST && post != null) {
            RequestFactory.newStringRequest().asyncGet(
                    ApiEndpoints.getResDetailRequest(1, post.getId()),
                    new PostDetailRefreshCallback(this),
                    new RefreshFailureCallback(this));
        }
        super.forceRetrieve();
    }

    @Override
    protected void showEmptyView() {
        // Keeps the list visible with no comments so the header post stays on screen; the
        // adapter's own empty layout fills the space instead of the fragment's empty view.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected PostDetailCommentListWrapper createList() {
        // Without arguments no list is made and fields stay unset.
        if (getArguments() == null) {
            return null;
        }
        post = getArguments().getParcelable(KEY_POST_DATA);
        listId = getArguments().getInt(KEY_LIST_ID);
        // The type was stored by name in newInstance and is turned back into the enum here.
        commentType = CommentList.COMMENT_TYPE.valueOf(getArguments().getString(KEY_COMMENT_TYPE));
        showKeyboard = getArguments().getBoolean(KEY_IS_SHOW_KEYBOARD);
        isCreateHead = getArguments().getBoolean(KEY_IS_CREATE_HEAD, true);
        // The wrapped comment list comes from the shared CommentListManager keyed by type and post
        // id, so other screens using the same key get the same list.
        PostDetailCommentListWrapper manager = new PostDetailCommentListWrapper(CommentListManager.getInstance().getCommentList(commentType, post.getId()));
        return manager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_detail;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Packs all inputs into arguments instead of fields so createList can read them back whenever
     * the fragment is created from its arguments.
     */
    public static PostDetailFragment newInstance(PostBean post, int listId,
                                                 CommentList.COMMENT_TYPE commentType, boolean showKeyBoard, boolean hasCreateHead) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_POST_DATA, post);
        bundle.putInt(KEY_LIST_ID, listId);
        bundle.putString(KEY_COMMENT_TYPE, commentType.name());
        bundle.putBoolean(KEY_IS_SHOW_KEYBOARD, showKeyBoard);
        bundle.putBoolean(KEY_IS_CREATE_HEAD, hasCreateHead);
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected PostCommentAdapter createAdapter() {
        // Assumes the list built by createList is a MelnodexList.
        return new PostCommentAdapter(getSafeActivity(), (MelnodexList) list, -1);
    }

    @Override
    protected void onListEvent(MelnodexList list, int result) {
        super.onListEvent(list, result);
        // The composer shows and hides with the list, so it is hidden whenever the list is hidden,
        // for example behind the failure view.
        if (sendLayout != null) {
            sendLayout.setVisibility(recyclerView.getVisibility());
        }
        // On the first load that ends on the failure view, the flag is cleared before anything
        // else so the nested onListEvent below cannot re-enter this block.
        if (isFirstLoad && failedView.getVisibility() == View.VISIBLE) {
            isFirstLoad = false;
            // An empty list is filled from cache first, then the list is redrawn as if the load
            // had gone through (result 0).
            if (list.getListSize() == 0) {
                //列表为空时先读取缓存
                this.list.readCache();
            }
            onListEvent(list, 0);
            if (this.list.getListSize() > 0) {
                // With cached items, scrolls to position 1, the first row after the header, with
                // no offset.
                int offset = 0;
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, offset);
            }
        }
    }

    @Override
    protected void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
        super.onItemClick2(view, holder, position);
        // Opens comment detail for the tapped comment, passing list id, type, post id, post author
        // suid and the comment; nothing opens if the row has no data or post is unset.
        if (getSafeActivity() != null && list.getListData(position) != null && post != null) {
            int postId = post != null ? post.getId() : -1;
            int userSuid = post != null && post.getUser() != null ? post.getUser().getSuid() : -1;
            CommentDetailActivity.start(getSafeActivity(), listId, commentType, postId, userSuid,
                    list.getListData(position), false);
        }
    }

    /**
     * A tap on comment media is logged, then handled as a tap on the whole comment row.
     */
    private class CommentClickListener implements PostCommentAdapter.OnMediaClickListener {
        @Override
        public void onMediaClick(View view, int position, CommentBean comment) {
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "comment");
            UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
            // No holder is passed; onItemClick2 here and its base call get null.
            PostDetailFragment.this.onItemClick2(view, null, position);
        }
    }

    /**
     * Runs the send checks in order and stops at the first that fails, logging the failure reason
     * in the same map used for the final analytics event.
     */
    class SendCommentClickListener implements View.OnClickListener {
        final PostDetailFragment fragment = PostDetailFragment.this;

        private SendCommentClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Needs a live activity, the comment box and the media list; otherwise the tap is
            // dropped with no log.
            if (null == getSafeActivity() || null == commentEditText || null == mediaList) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "send_comment_btn");
            // The last recorded comment time for this post gives a 10-second cooldown. Example:
            // recorded 5000 ms ago → 5000 < 10000 → rejected with a toast.
            long recordTime = SharedPrefsUtil.getRecordTime(true, post.getId());
            long currentTime = System.currentTimeMillis();
            if (currentTime - recordTime < 10000) {
                //评论过于频繁则不发送
                map.put("comment_fail_reason", "too_frequently");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                ToastUtils.showToast("您评论太频繁了哦，请稍后在试");
                return;
            }

            //过滤输入
            if (StringUtils.isBlank(commentEditText.getText().toString())
                    && mediaList.size() == 0) {
                // Rejected only when the text is blank and no media is picked; media alone or text
                // alone passes.
                map.put("comment_fail_reason", "no_content");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                ToastUtils.showToast("您还没有输入评论哦");
                return;
            }

            //校验是否为重复评论
            if (StringUtils.isRepeated(CommentType.COMMENTS, commentEditText.getText().toString())) {
                //重复则不发送
                map.put("comment_fail_reason", "repeat");
                // Text that StringUtils reports as repeated for the comments kind is not sent.
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                ToastUtils.showToast("不能发送重复评论");
                return;
            }

            // Login comes after the content checks, so an empty or repeated comment shows its
            // toast before any login prompt.
            if (!UserManager.getInstance().isLogin()) {
                //未登录则跳转到登录界面
                map.put("comment_fail_reason", "go_login");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                UserLoginActivity.start(getSafeActivity(), false);
                return;
            }

            // Phone verification is only required when the AdManager switch for sending comments
            // is on.
            if (!UserManager.getInstance().isPhoneBound() && AdManager.getInstance().isPhoneVerifyShowSendComment()) {
                //未验证手机则跳转验证界面
                map.put("comment_fail_reason", "verify_phone");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                PhoneVerifyActivity.startActivity(getSafeActivity(), true, false);
                return;
            }

            // One upload at a time: a running Uploader task blocks the comment.
            if (Uploader.getInstance().isRunning()) {
                map.put("comment_fail_reason", "has_uploading_task");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                ToastUtils.showToast("您有正在上传的帖子，请稍后发表评论～");
                return;
            }
            // Reaching here logs the event with only the click entry, marking a send that passed
            // all checks.
            UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
            // The dialog goes up before the upload starts, and the listener is set before
            // uploadFiles so no progress callback is missed.
            showProgressDialog();
            Uploader.getInstance().setListener(new UploadProgressCallback(this));
            Uploader.getInstance().uploadFiles(mediaList, new PostCommentParamsBuilder(this));
        }
    }

    /**
     * Builds a local comment from the server's reply so it can be shown before the server view is
     * refreshed. Text is read from the comment box at call time, so this must run before the box
     * is cleared.
     */
    CommentBean buildLocalComment(SendCommentResponseData.RetBean ret) {
        CommentBean comment = new CommentBean();
        // With no reply, an empty bean is returned with no id, user or text.
        if (null == ret) {
            return comment;
        }
        comment.setId(ret.getId());
        comment.setUser(UserManager.getInstance().getUser());
        comment.setText(commentEditText.getText().toString());
        ArrayList<PostMediaBean> comMedias = new ArrayList<>();
        // Each picked item becomes a media entry with its local thumb and path as the url, not an
        // uploaded address.
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                PostMediaBean postMediaBean = new PostMediaBean();
                LocalMedia localMedia = mediaList.get(i);
                postMediaBean.setThumb(localMedia.getThumb());
                postMediaBean.setUrl(localMedia.getPath());
                postMediaBean.setVideo(localMedia.getType());
                comMedias.add(postMediaBean);
            }
        }
        comment.setCensor_status(2);
        comment.setMedia(comMedias);
        comment.setTime(ret.getTime());
        comment.setPraisenum(0);
        comment.setDissnum(0);
        comment.setCommentnum(0);
        comment.setSharenum(0);
        comment.setViewnum(0);
        comment.setTotal_reply(0);
        comment.setDev(AppInfo.DEVICE_NAME);
        // Without a post, the comment has no target; the target is set only for POST, VIDEO and
        // PIC, leaving COMMENT screens without one.
        if (post == null) {
            return comment;
        }
        switch (commentType) {
            case POST:
                PostMediaBean media = null;
                // The target carries the post text, id, author and the first media item, or null
                // media when the post has none.
                if (null != post.getMedia() && post.getMedia().size() > 0) {
                    media = post.getMedia().get(0);
                }
                comment.setTo_post(CommentToData
                        .build(commentType, post.getText(), post.getId(), post.getUser(), media));
                break;

            case VIDEO:
                media = null;
                if (null != post.getMedia() && post.getMedia().size() > 0) {
                    media = post.getMedia().get(0);
                }
                comment.setTo_video(CommentToData
                        .build(commentType, post.getText(), post.getId(), post.getUser(), media));
                break;

            case PIC:
                media = null;
                if (null != post.getMedia() && post.getMedia().size() > 0) {
                    media = post.getMedia().get(0);
                }
                comment.setTo_pic(CommentToData
                        .build(commentType, post.getText(), post.getId(), post.getUser(), media));
                break;

            default:
                break;
        }
        return comment;
    }
}
