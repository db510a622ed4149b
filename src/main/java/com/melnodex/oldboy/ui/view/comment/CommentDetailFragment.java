/*
 * Shows one comment as a list header with its replies below it, plus a bar for writing a reply
 * with optional picked images or videos. newInstance packs the arguments, and createList unpacks
 * them into fields before createAdapter reads comment. Taps on the header or on a reply set
 * replyTarget, which buildCommentBean later reads to address the new reply. The send button runs a
 * chain of checks, shows the sending dialog and hands selectedMedia to the shared Uploader. Praise
 * and diss events arrive on the main thread between register in onViewCreated and unregister in
 * onDestroyView.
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
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.base.log.AppLog;
import com.melnodex.common.ui.adapter.CommentViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.CommentUpdateEvent;
import com.melnodex.oldboy.event.model.CommentDissEvent;
import com.melnodex.oldboy.event.model.CommentPraiseEvent;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.CommentReplyeeData;
import com.melnodex.oldboy.data.bean.CommentToData;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.SendCommentResponseData;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.data.bean.list.MyArrayList;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.CommentType;
import com.melnodex.oldboy.ui.view.phoneverification.PhoneVerifyActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.ui.widget.ToastBubble;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The reply list comes from CommentListManager, and the commented comment itself is drawn as
 * adapter header view 0.
 */
public class CommentDetailFragment
        extends CommentBaseListFragment<CommentList, PostCommentAdapter> {

    private static final int REQUEST_CODE    = 101;
    private static final String TAG2         = "CommentDetailFragment";
    // 对应的评论数据
    private static final String KEY_COMMENT_DATA = "key_comment_data";
    // 列表ID
    private static final String KEY_LIST_ID      = "key_list_id";
    // 评论的类型
    private static final String KEY_COMMENT_TYPE = "key_comment_type";
    // 帖子的ID
    private static final String KEY_POST_ID      = "key_post_id";
    // 帖子作者的suid
    private static final String KEY_POST_SUID    = "key_post_suid";

    /**
     * Argument flag, read with default false, that createCommentView passes to setShowLookAtSource
     * for the header row.
     */
    private static final String KEY_LOOK_AT_SOURCE = "key_look_at_source";

    SendCommentMediaAdatper mediaAdapter;
    /**
     * The media list handed to the media adapter and to the picker config; MediaDeleteListener
     * removes from it and then notifies mediaAdapter, and buildCommentBean copies its items into
     * the new reply.
     */
    ArrayList<LocalMedia>   selectedMedia;
    EditText     commentEditText;
    private RecyclerView mediaRecyclerView;
    private LinearLayout commentSendLayout;
    /**
     * Reset to true in onViewCreated; onListEvent clears it the first time the failed view is
     * showing, so its cache fallback runs once per view.
     */
    private boolean firstLoad    = true;
    /**
     * The comment a new reply is addressed to: the header comment at first and after a header tap,
     * or the last tapped reply.
     */
    CommentBean replyTarget;
    /**
     * The comment shown in the header, read from the arguments in createList; most methods here
     * read it without a null check.
     */
    CommentBean comment;
    private boolean       lookAtSource = false;
    /**
     * Decides which detail request LookAtSourceListener sends; only POST and COMMENT start a
     * request.
     */
    CommentList.COMMENT_TYPE commentType;

    ProgressDialog sendingDialog;
    private ProgressDialog loadingDialog;
    private int     postSuid;
    private int     postId;
    int     listId;
    private int     selectedPosition;

    /**
     * Needs mediaRecyclerView, so onViewCreated calls it only after that view is found. It lays
     * the picked media out horizontally and lets them be reordered by dragging.
     */
    private void initMediaList() {
        selectedMedia = new ArrayList<>();
        mediaAdapter = new SendCommentMediaAdatper(selectedMedia);
        mediaAdapter.setOnItemChildClickListener(new MediaDeleteListener());

        ItemTouchHelper.Callback callback = new ItemDragAndSwipeCallback(mediaAdapter);
        ItemTouchHelper         itemTouchHelper = new ItemTouchHelper(callback);
        mediaRecyclerView.setLayoutManager(new SafeLinearLayoutManager(
                getSafeActivity(), LinearLayoutManager.HORIZONTAL, false));
        mediaRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration());
        // The adapter gets the touch helper before the helper is attached to the RecyclerView, and
        // the adapter is set last.
        mediaAdapter.enableDragItem(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(mediaRecyclerView);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Installed on the header row's own adapter, so it reacts to taps on the header comment's
     * look-at-source entry.
     */
    class LookAtSourceListener implements PostCommentAdapter.OnPositionClickListener {
        final CommentDetailFragment fragment = CommentDetailFragment.this;

        private LookAtSourceListener() {
        }

        @Override
        public void onPositionClick(int position) {
            HashMap<String, String> lookAtSource = new HashMap<>();
            lookAtSource.put("click", "look_at_source");
            UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                    lookAtSource);
            // The source is requested by postId, using the request kind that matches this page's
            // comment type.
            // The loading dialog is shown only where a request follows, since only the request's
            // callbacks close it.
            if (commentType == CommentList.COMMENT_TYPE.POST) {
                showLoadingDialog();
                // The first argument is 1 for POST; the COMMENT branch below passes 4, the same
                // value forceRetrieve uses with a comment id.
                RequestFactory.newStringRequest().asyncGet(
                        ApiEndpoints.getResDetailRequest(1, postId),
                        new PostDetailLoadCallback(this), new PostDetailErrorCallback(this));
            } else if (commentType == CommentList.COMMENT_TYPE.COMMENT) {
                showLoadingDialog();
                RequestFactory.newStringRequest().asyncGet(
                        ApiEndpoints.getResDetailRequest(
                                4, postId),
                        new CommentDetailLoadListener(this), new CommentDetailErrorListener(this));
            }
        }
    }

    /**
     * Opens the media picker with the current selection and a CommentListUpdateListener as load
     * callback.
     */
    class SelectImageClickListener implements View.OnClickListener {
        final CommentDetailFragment fragment = CommentDetailFragment.this;

        private SelectImageClickListener() {
        }

        @Override
        public void onClick(View v) {
            // selectedMedia is null until initMediaList runs, so an early tap does nothing.
            if (selectedMedia == null) {
                return;
            }
            HashMap<String, String> selectImage = new HashMap<>();
            selectImage.put("click", "select_image_btn");
            UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                    selectImage);
            LocalComponent.Ins.service().openPicker(getSafeActivity(),
                    new LocalMediaConfig.Builder()
                            .selectMode(1)
                            .mediaType(1)
                            .mediaType(2)
                            .selectedMedia(selectedMedia)
                            .loadCallback(new CommentListUpdateListener(this))
                            .build());
        }
    }


    /**
     * 删除发评论界面的图片媒体
     */
    private class MediaDeleteListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the delete icon inside a media item reacts; taps elsewhere in the item are
            // ignored.
            if (view.getId() == R.id.delete_iv) {
                if (mediaAdapter != null && selectedMedia != null) {
                    HashMap<String, String> selectImage = new HashMap<>();
                    selectImage.put("click", "select_image_delete_btn");
                    UmengAnalytics.Ins_Analytics.sendEvent(
                            "comment_detail_page", selectImage);
                    // The removal is announced first, then made; both use the same position.
                    mediaAdapter.notifyItemRemoved(position);
                    selectedMedia.remove(position);
                    // Items after the removed one are rebound with a payload so they show their
                    // new indexes. Example: deleting position 0 of 3 leaves 2 items, so range (0,
                    // 2) is refreshed; deleting position 2 of 3 leaves size 2, and 2 < 2 is false,
                    // so nothing is refreshed.
                    if (position < selectedMedia.size()) {
                        mediaAdapter.notifyItemRangeChanged(
                                position, selectedMedia.size() - position, "payloads_update_index");
                    }
                }
            }
        }
    }


    class SendCommentClickListener implements View.OnClickListener {
        final CommentDetailFragment fragment = CommentDetailFragment.this;

        private SendCommentClickListener() {
        }

        /**
         * The checks run in a fixed order, and the first one that fails ends the tap and records
         * its reason in the same analytics map.
         */
        @Override
        public void onClick(View v) {
            if (getSafeActivity() == null || commentEditText == null
                    || selectedMedia == null) {
                return;
            }
            HashMap<String, String> sendBtn = new HashMap<>();
            sendBtn.put("click", "send_comment_btn");
            // 10秒内不能频繁发表评论
            long lastRecordTime = SharedPrefsUtil.getRecordTime(false, comment.getId());
            // The limit is 10000 ms. Example: a tap 4000 ms after the recorded time gives 4000 <
            // 10000, so it is refused.
            if (System.currentTimeMillis() - lastRecordTime < 10000L) {
                ToastUtils.show("您评论太频繁了，请稍后在试哦");
                sendBtn.put("comment_fail_reason", "too_frequently");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                return;
            }
            // A reply is refused as empty only when the text is empty and no media is picked;
            // media alone is enough.
            if (TextUtils.isEmpty(commentEditText.getText().toString())
                    && selectedMedia.size() == 0) {
                ToastUtils.show("您还没有输入评论哦");
                sendBtn.put("comment_fail_reason", "no_content");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                return;
            }
            // One shared Uploader serves all uploads, so a running task blocks sending a comment.
            if (Uploader.getInstance().isRunning()) {
                sendBtn.put("comment_fail_reason", "has_uploading_task");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                ToastUtils.show("您有正在上传的帖子，请稍后发表评论～");
                return;

            }
            // Only the text is checked for repeats; the media are not.
            if (StringUtils.isDuplicate(CommentType.COMMENTS, commentEditText.getText().toString())) {
                sendBtn.put("comment_fail_reason", "repeat");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                ToastUtils.show("不能发送重复评论");
                return;
            }
            if (!UserManager.getInstance().isLogin()) {
                sendBtn.put("comment_fail_reason", "go_login");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                UserLoginActivity.start(getSafeActivity(), false);
                return;
            }

            // The phone check applies only when the user has no bound phone and the flag from
            // AdManager asks for it on sending comments.
            if (!UserManager.getInstance().isPhoneBound() && AdManager.getInstance().isPhoneVerifyShowSendComment()) {
                PhoneVerifyActivity.startActivity(getSafeActivity(),true, false);
                sendBtn.put("comment_fail_reason", "verify_phone");
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                        sendBtn);
                return;
            }

            // On success the event is sent without a comment_fail_reason entry.
            UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page",
                    sendBtn);
            showSendingDialog();
            // The listener is set before uploadFiles starts so that upload callbacks reach this
            // page.
            Uploader.getInstance().setListener(new CommentUploadCallback(this));
            // The sending dialog opened just above is closed in this class only in onDestroyView;
            // dismissSendingDialog is package-visible so other classes here can close it.
            Uploader.getInstance().uploadFiles(selectedMedia,
                    new CommentReplyRequestBuilder(this));
        }
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once per view and reused. It cannot be cancelled by back or by an
     * outside touch, so only dismissLoadingDialog closes it.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getSafeActivity());
            loadingDialog.setMessage("正在获取资源，请稍后...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void dismissSendingDialog() {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
    }

    /**
     * Same lazy, non-cancelable pattern as showLoadingDialog, with its own dialog.
     */
    private void showSendingDialog() {
        if (sendingDialog == null) {
            sendingDialog = new ProgressDialog(getSafeActivity());
            sendingDialog.setMessage("正在发送...");
            sendingDialog.setCancelable(false);
            sendingDialog.setCanceledOnTouchOutside(false);
        }
        if (!sendingDialog.isShowing()) {
            sendingDialog.show();
        }
    }

    /**
     * Dialogs are dismissed before their references are cleared, so the next view builds new ones
     * from its own activity. unregister pairs with register at the end of onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissSendingDialog();
        dismissLoadingDialog();
        sendingDialog = null;
        loadingDialog = null;
        EventBus.unregister(this);
    }

    /**
     * Handled on the main thread because it changes views.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof CommentPraiseEvent) {
            TextView     textView;
            LinearLayout layout;
            int          id = ((CommentPraiseEvent) event).commentId;
            View         headerView;
            // When the event is for the header comment, its local count goes up by one and the
            // header's text, bubble and selected state are updated by hand, since the header is
            // not part of the reply list.
            if (id == comment.getId() && adapter.getHeaderView(0) != null) {
                comment.setPraisenum(comment.getPraisenum() + 1);
                headerView = adapter.getHeaderView(0);
                textView = (TextView) headerView.findViewById(R.id.praise_tv);
                if (textView != null) {
                    textView.setText(NumberFormatter.format(comment.getPraisenum()));
                }
                layout = (LinearLayout) headerView.findViewById(R.id.praise_ll);
                if (layout != null) {
                    ToastBubble toast = new ToastBubble(getSafeActivity());
                    toast.setText("+1");
                    // The bubble is shown at an offset of minus 10dp, converted to pixels.
                    toast.show(layout, -(int) DensityUtils.dp2px(10.0F));
                    layout.setSelected(true);
                }
                return;
            }
            // Otherwise the first reply with the same id is refreshed with a payload. Example: id
            // 42 at position 3 gives refreshItemWithPayload(3, "payloads_addpraisenum").
            for (int i = 0; i < list.getListSize(); i++) {
                if (((CommentList) list).getListData(i) != null &&
                        list.getListData(i).getId() == id) {
                    adapter.refreshItemWithPayload(
                            i, "payloads_addpraisenum"
                    );
                    return;
                }
            }
        } else if (event instanceof CommentDissEvent) {
            int id = ((CommentDissEvent) event).commentId;
            // Same path as praise, for the diss count, with a pink bubble.
            if (id == comment.getId() && adapter.getHeaderView(0) != null) {
                comment.setDissnum(comment.getDissnum() + 1);
                TextView headerView = (TextView) adapter.getHeaderView(0)
                        .findViewById(R.id.diss_tv);
                if (headerView != null) {
                    headerView.setText(NumberFormatter.format(comment.getDissnum()));
                }
                LinearLayout dishHeaderView = (LinearLayout) adapter.getHeaderView(0)
                        .findViewById(R.id.diss_ll);
                if (dishHeaderView != null) {
                    ToastBubble toast = new ToastBubble(getSafeActivity());
                    toast.setText("+1");
                    toast.setColor(Color.argb(255, 0xFF, 0x6C, 0x88));
                    toast.show(dishHeaderView, -(int) DensityUtils.dp2px(10.0F));
                    dishHeaderView.setSelected(true);
                }
                return;
            }
            // The first reply with the same id is refreshed with the diss payload.
            for (int i = 0; i < list.getListSize(); i++) {
                if (((CommentList) list).getListData(i) != null &&
                        list.getListData(i).getId() == id) {
                    adapter.refreshItemWithPayload(
                            i, "payloads_adddissnum"
                    );
                    return;
                }
            }
        } else if (event instanceof CommentUpdateEvent) {
        }
    }

    /**
     * A refresh also re-requests the header comment's detail by its id, in parallel with the list
     * refresh done by super. With no comment only the list refreshes.
     */
    @Override
    protected void forceRetrieve() {
        if (comment != null) {
            RequestFactory.newStringRequest().asyncGet(
                    ApiEndpoints.getResDetailRequest(
                            4, comment.getId()),
                    new CommentRefreshCallback(this), new CommentRefreshErrorCallback(this));
        }
        super.forceRetrieve();
    }

    /**
     * Renders the header comment with the same row layout as the replies. A separate adapter and a
     * one-item CommentList are built, and the row is created and bound by hand.
     */
    private View createCommentView() {
        CommentList commentList =
                new CommentList(CommentList.COMMENT_TYPE.COMMENT, 0, false);
        MyArrayList<CommentBean> commentBeans = new MyArrayList<>();
        commentBeans.add(comment);
        // The one-item list is put into the superclass's private mData field by reflection. On any
        // failure the error is logged and null is returned, and onViewCreated then adds no header.
        Class<?> spc = CommentList.class.getSuperclass();
        try {
            Field field = spc.getDeclaredField("mData");
            field.setAccessible(true);
            //修改对应的属性值
            field.set(commentList, commentBeans);
        } catch (Exception e) {
            AppLog.error(TAG2, "createCommentView: " + e.getMessage());
            return null;
        }
        PostCommentAdapter postCommentAdapter =
                new PostCommentAdapter(
                        getActivity(), commentList, -1
                );
        // Both indexes are -1, as for the main adapter in onViewCreated, and replies under the row
        // are turned off.
        postCommentAdapter.setAllIndex(-1);
        postCommentAdapter.setHotIndex(-1);
        postCommentAdapter.setShowReplies(false);
        postCommentAdapter.setShowLookAtSource(lookAtSource);
        // mView is the parent for inflation. This adapter is not attached to any RecyclerView, so
        // only the returned view is used.
        CommentViewHolder vh = postCommentAdapter.onCreateViewHolder(
                (ViewGroup) mView, postCommentAdapter.getItemViewType(0));
        postCommentAdapter.onBindViewHolder(vh, 0, null);
        postCommentAdapter.setOnItemClickListener(new LookAtSourceListener());
        return vh.getConvertView();
    }

    /**
     * The list stays visible and the empty view is hidden, so the header comment stays on screen
     * when there are no replies; the empty layout set in onViewCreated is used instead.
     */
    @Override
    protected void showEmptyView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        firstLoad = true;
        selectedPosition = 0;
        // The default reply target is the header comment.
        replyTarget = comment;

        HashMap<String, String> detail = new HashMap<>();
        detail.put("show", "page");
        UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page", detail);
        // The header is added only if createCommentView succeeded, and a tap on it makes the
        // header comment the reply target again.
        View postCommentView = createCommentView();
        if (postCommentView != null) {
            adapter.addHeaderView(postCommentView);
            postCommentView.setOnClickListener(new HeaderClickListener());
        }
        TextView errorTv = (TextView) failedView.findViewById(R.id.text_tv);
        errorTv.setText("评论详情加载失败，点击重试");
        // Both section indexes are -1 and the rows get a light grey background.
        adapter.setItemBackgroundColor(Color.rgb(0xF5, 0xF6, 0xF7));
        adapter.setEmptyLayoutId(R.layout.comment_detail_empty_default);
        adapter.setHotIndex(-1);
        adapter.setAllIndex(-1);
        setItemDecoration(new CommentDividerDecoration());

        commentEditText = (EditText) mView.findViewById(R.id.comment_et);

        commentSendLayout = (LinearLayout) mView.findViewById(R.id.comment_send_ll);
        mediaRecyclerView = (RecyclerView) mView.findViewById(R.id.comment_send_media_rv);
        // Runs after mediaRecyclerView is found, which initMediaList needs.
        initMediaList();
        mView.findViewById(R.id.select_pic_iv)
                .setOnClickListener(new SelectImageClickListener());
        mView.findViewById(R.id.comment_send_tv)
                .setOnClickListener(new SendCommentClickListener());
        // Registered last, after the header and views it updates exist.
        EventBus.register(this);
    }

    /**
     * Needs comment, which createList set; the header comment's id is passed along with the list.
     */
    @Override
    protected PostCommentAdapter createAdapter() {
        return new PostCommentAdapter(getActivity(), (MelnodexList) list, comment.getId());
    }

    /**
     * Fills the fields from the arguments written by newInstance and returns null when there are
     * none.
     */
    @Override
    protected CommentList createList() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        comment = getArguments().getParcelable(KEY_COMMENT_DATA);
        listId = getArguments().getInt(KEY_LIST_ID);
        // valueOf needs the name stored by newInstance; a missing or unknown name throws.
        commentType = CommentList.COMMENT_TYPE.valueOf(getArguments().getString(KEY_COMMENT_TYPE));
        postId = getArguments().getInt(KEY_POST_ID);
        postSuid = getArguments().getInt(KEY_POST_SUID, -1);
        lookAtSource = getArguments().getBoolean(KEY_LOOK_AT_SOURCE, false);
        // The reply list is always looked up as a COMMENT list under the header comment's id;
        // commentType only affects the source lookup.
        return CommentListManager.getInstance().getCommentList(CommentList.COMMENT_TYPE.COMMENT, comment.getId());
    }

    /**
     * Static bridges let the callback classes reach these instance methods through a fragment
     * reference.
     */
    static CommentBean buildCommentBean(CommentDetailFragment fragment, SendCommentResponseData.RetBean retBean) {
        return fragment.buildCommentBean(retBean);
    }

    static void openSourceComment(CommentDetailFragment fragment, CommentBean bean) {
        fragment.openSourceComment(bean);
    }

    /**
     * The type is stored by enum name so that createList can turn it back with valueOf.
     */
    public static CommentDetailFragment newInstance(
            int listId, CommentList.COMMENT_TYPE type, int postId, int postSuid,
            CommentBean comment, boolean lookAtSource) {
        Bundle         args     = new Bundle();
        CommentDetailFragment fragment = new CommentDetailFragment();
        args.putParcelable(KEY_COMMENT_DATA, comment);
        args.putInt(KEY_POST_ID, postId);
        args.putInt(KEY_POST_SUID, postSuid);
        args.putString(KEY_COMMENT_TYPE, type.name());
        args.putInt(KEY_LIST_ID, listId);
        args.putBoolean(KEY_LOOK_AT_SOURCE, lookAtSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * The send bar copies the list's visibility after each list update.
     */
    @Override
    protected void onListEvent(MelnodexList melnodexList, int updateType) {
        super.onListEvent(melnodexList, updateType);
        if (commentSendLayout != null) {
            commentSendLayout.setVisibility(recyclerView.getVisibility());
        }
        // On the first update that leaves the failed view showing, the cache is read if the list
        // is empty and the event is replayed with updateType 0. firstLoad is cleared first, so the
        // replay cannot loop.
        if (firstLoad && failedView.getVisibility() == View.VISIBLE) {
            firstLoad = false;
            if (melnodexList.getListSize() == 0) {
                list.readCache();
            }
            onListEvent(melnodexList, 0);
            // Position 0 is the header, so position 1 scrolls the first reply to the top.
            if (list.getListSize() > 0) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, 0);
            }
        }

    }

    /**
     * Builds a local bean for a reply the server just accepted, using the response's id and time
     * and the current text, user and media. It reads the editor and selectedMedia, so it must run
     * before they are cleared. A null response gives an empty bean.
     */
    CommentBean buildCommentBean(SendCommentResponseData.RetBean retBean) {
        CommentBean commentBean = new CommentBean();
        if (retBean == null) {
            return commentBean;
        }
        commentBean.setId(retBean.getId());
        commentBean.setUser(UserManager.getInstance().getUser());
        commentBean.setText(commentEditText.getText().toString());
        // The replyee and censor status 2 are set only when there is a reply target; a target
        // without a user gives a replyee with only the comment id.
        if (replyTarget != null) {
            CommentReplyeeData commentReplyeeData = new CommentReplyeeData();
            if (replyTarget.getUser() != null) {
                commentReplyeeData.setSuid(replyTarget.getUser().getSuid());
                commentReplyeeData.setName(replyTarget.getUser().getName());
            }
            commentReplyeeData.setCmtid(replyTarget.getId());
            commentBean.setReplyee(commentReplyeeData);
            commentBean.setCensor_status(2);
        }

        ArrayList<PostMediaBean> medias = new ArrayList<>();
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); ++i) {
                PostMediaBean media = new PostMediaBean();
                LocalMedia    item  = selectedMedia.get(i);
                // Local paths are used as media URLs, so the new reply shows the picked files.
                media.setThumb(item.getThumb());
                media.setUrl(item.getPath());
                media.setVideo(item.getType());
                medias.add(media);
            }
        }
        commentBean.setMedia(medias);
        commentBean.setTime(retBean.getTime());
        // All counters start at zero for a new reply.
        commentBean.setPraisenum(0);
        commentBean.setDissnum(0);
        commentBean.setCommentnum(0);
        commentBean.setSharenum(0);
        commentBean.setViewnum(0);
        commentBean.setTotal_reply(0);
        commentBean.setDev(AppInfo.DEVICE_NAME);

        PostMediaBean media = null;

        // The header comment's first media item, or null, goes into the to_comment link.
        if (comment.getMedia() != null && comment.getMedia().size() > 0) {
            media = comment.getMedia().get(0);
        }
        commentBean.setTo_comment(
                CommentToData.build(
                        CommentList.COMMENT_TYPE.COMMENT, comment.getText(), comment.getId(), comment.getUser(), media
                )
        );
        return commentBean;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detail;
    }

    /**
     * Positions at or past the list size are ignored, so footer and extra rows do not change the
     * reply target.
     */
    @Override
    protected void onItemClick2(View view, RecyclerView.ViewHolder viewHolder, int position) {
        super.onItemClick2(view, viewHolder, position);
        if (position >= list.getListSize()) {
            return;
        }
        HashMap<String, String> detail = new HashMap<>();
        detail.put("click", "comment_click");
        UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page", detail);

        CommentBean bean = list.getListData(position);
        if (bean == null) {
            return;
        }
        // Later sends are addressed to this reply until the header is tapped.
        replyTarget = bean;

        if (commentEditText != null) {
            if (bean.getUser() != null) {
                // The hint changes only when the reply has a user; the target changes either way.
                commentEditText.setHint("回复 " + bean.getUser().getName() + "：");
            }
        }
        AppUtils.showKeyboard(commentEditText, getActivity());
    }

    /**
     * The source is the first link found in the order post, video, pic, comment. Its id is parsed
     * with default 0, and suid stays -1 when the link has no user. Example: only to_video with id
     * "123" gives VIDEO and 123. With no link, a null type and -1 are passed. The locals shadow
     * the fields of the same names.
     */
    void openSourceComment(CommentBean bean) {
        // 跳转到评论来源的详情页
        CommentToData commentToData = bean.getTo_post();
        CommentList.COMMENT_TYPE commentType = null;
        int                      postId      = -1;
        int                      suid        = -1;
        if (commentToData != null) {
            postId = NumberFormatter.parseIntOrDefault(bean.getTo_post().getTo_post_id(), 0);
            if (bean.getTo_post().getUser() != null) {
                suid = bean.getTo_post().getUser().getSuid();
            }
            commentType = CommentList.COMMENT_TYPE.POST;
        } else if (bean.getTo_video() != null) {
            postId = NumberFormatter.parseIntOrDefault(bean.getTo_video().getTo_video_id(), 0);
            if (bean.getTo_video().getUser() != null) {
                suid = bean.getTo_video().getUser().getSuid();
            }
            commentType = CommentList.COMMENT_TYPE.VIDEO;
        } else if (bean.getTo_pic() != null) {
            postId = NumberFormatter.parseIntOrDefault(bean.getTo_pic().getTo_pic_id(), 0);
            if (bean.getTo_pic().getUser() != null) {
                suid = bean.getTo_pic().getUser().getSuid();
            }
            commentType = CommentList.COMMENT_TYPE.PIC;
        } else if (bean.getTo_comment() != null) {
            postId = NumberFormatter.parseIntOrDefault(bean.getTo_comment().getTo_comment_id(), 0);
            if (bean.getTo_comment().getUser() != null) {
                suid = bean.getTo_comment().getUser().getSuid();
            }
            commentType = CommentList.COMMENT_TYPE.COMMENT;
        }
        // The opened page always gets lookAtSource true.
        CommentDetailActivity.start(
                getSafeActivity(), listId, commentType, postId, suid, bean, true
        );
    }

    private class HeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new adapter is built here only for this null check.
            if (comment == null || createAdapter() == null) {
                return;
            }
            HashMap<String, String> detail = new HashMap<>();
            detail.put("click", "comment_head_view");
            UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page", detail);
            // The header comment becomes the reply target again, and the hint is reset when it has
            // a user.
            replyTarget = comment;
            if (commentEditText != null) {
                if (comment.getUser() != null) {
                    commentEditText.setHint("精彩评论将会优先展示哦～");
                }
            }
            AppUtils.showKeyboard(commentEditText, getActivity());
        }
    }

}
