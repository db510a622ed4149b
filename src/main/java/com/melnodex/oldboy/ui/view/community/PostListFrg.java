/*
 * Paged feed of posts in one of three modes, chosen from the arguments bundle: a user's own posts,
 * a hot list, or the newest posts. getRequest picks the endpoint for the mode. parseResponse
 * parses the reply with the matching parser and fills posts, the list the adapter from
 * createAdapter is built over, putting locally pending uploads on top of the first page.
 * Main-thread EventBus events keep the counts and follow states of loaded rows in step and trigger
 * reloads. Item taps, long presses and the empty-view permission dialog are handed to the small
 * listener classes in this package.
 */
package com.melnodex.oldboy.ui.view.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.VideoAdAdapter;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.CommentAddEvent;
import com.melnodex.oldboy.event.model.CommentUpdateEvent;
import com.melnodex.oldboy.event.model.DislikeEvent;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.event.model.ListRefreshEvent;
import com.melnodex.oldboy.event.bus.PostCountEvent;
import com.melnodex.oldboy.event.model.PraiseEvent2;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.event.message.RefreshEvent2;
import com.melnodex.oldboy.event.model.ShareEvent;
import com.melnodex.oldboy.event.model.UserFollowEvent;
import com.melnodex.oldboy.event.message.PostRemovedEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.list.PostBeanList;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.PostBeanListParser;
import com.melnodex.oldboy.data.parser.UserPostBeanListParser;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.network.cache.CacheDatabase;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.ui.adapter.PostListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PostListFrg extends BaseFeedFragment {
  /**
   * These keys are shared by the three bundle builders and initArguments; a key missing from the
   * bundle reads back as false, 0 or null.
   */
  private static final String KEY_USER_PAGE = "key_user_page";
  private static final String KEY_SUID = "key_suid";
  private static final String KEY_UTOKEN = "key_utoken";
  private static final String KEY_NAV_ID = "key_nav_id";
  private static final String KEY_IS_HOT_PAGE = "key_is_hot_page";
  private static final String KEY_HOT_PAGE_TYPE = "key_hot_page_type";
  /**
   * The adapter is built over this same list, so changes made here appear once a notify call runs.
   * The field is set to null in onDestroy.
   */
  PostBeanList posts = new PostBeanList();
  boolean isUserPage;
  private int suid;
  private String utoken;
  /**
   * This is the nav position given to newInstance. CommentUpdateEvent.listId is compared with it,
   * so only updates tagged with this list's id are applied.
   */
  int navId;
  private boolean isHotPage;
  /**
   * The -1 start value is overwritten in initArguments by the bundle value, which is 0 when the
   * key is absent, as with newInstance.
   */
  private int hotPageType = -1;

  /**
   * Local uploads captured from UploadManager in initRecyclerView; this stays null when the
   * manager returns null.
   */
  private List<UploadBean> uploadList;

  /**
   * Turns each upload into a placeholder PostBean carrying only thumbnails, time, upload state and
   * progress, and inserts it at index 0. Because each one goes to the front, uploads A then B end
   * up as rows B, A.
   */
  private void addUploadsToPosts() {
    if (uploadList != null && uploadList.size() > 0) {
      for (int i = 0; i < uploadList.size(); i++) {
        PostBean post = new PostBean();
        UploadBean upload = uploadList.get(i);
        List<LocalMedia> medias = upload.data;
        ArrayList<PostMediaBean> mediaList = new ArrayList<>();
        for (int j = 0; j < medias.size(); j++) {
          LocalMedia media = medias.get(j);
          PostMediaBean mediaBean = new PostMediaBean();
          mediaBean.setThumb(media.getThumb());
          mediaList.add(mediaBean);
        }
        post.setMedia(mediaList);
        post.setTime(upload.time);
        // The upload state is stored as the censor status, so on the user page these rows are not
        // clickable unless that state is 0 (see PostItemClickListener).
        post.setCensor_status(upload.uploadState);
        post.setUploadProgress(upload.progress);
        posts.add(0, post);
      }
    }
  }

  @Override
  public void scrollToTopOrRefresh() {
    if (recyclerView != null) {
      if (recyclerView.canScrollVertically(-1)) {
        recyclerView.scrollToPosition(0);
      } else {
        refreshLayout.setRefreshing(true);
        pullToRefresh();
      }
    }
  }

  @Override
  public void initRecyclerView() {
    super.initRecyclerView();
    // A null result keeps whatever uploadList already held.
    List<UploadBean> list = UploadManager.getInstance().getUploads();
    if (list != null) {
      uploadList = list;
    }
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getSafeActivity(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(new FixedHeightColorDrawable(this, Color.rgb(248, 248, 248)));
    recyclerView.addItemDecoration(itemDecoration);

    // The listeners read posts, isUserPage, navId and activity directly from this fragment when a
    // row is tapped or pressed.
    adapter.setOnItemClickListener(new PostItemClickListener(this));

    adapter.setOnItemLongClickListener(new PostItemLongClickListener(this));
  }

  @Override
  protected void onLazyLoad() {
    showContent();
    // The flag passed to loadData is true only on the signed-in user's own page while the
    // preference marks the post list as needing a refresh; onLoadComplete clears that preference
    // again.
    loadData(isUserPage && UserManager.getInstance().isCurrentUser(suid, utoken) && AppPrefs.isNeedRefreshPostList());
  }

  @Override
  protected int getDataCount() {
    return posts.size();
  }

  @Override
  protected IAdStyleAdapter getAdStyleAdapter() {
    return new VideoAdAdapter(AdManager.getInstance().isVideoListTypeSmall(), R.layout.item_list_video_ad_bigv2);
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    // The existing adapter is returned when there is one, so posts never gets a second adapter. A
    // new adapter has the own-page check evaluated once, at build time.
    BaseQuickAdapter postAdapter = adapter;
    if (postAdapter == null) {
      postAdapter = new PostListAdapter(getSafeActivity(), posts, isUserPage,
          UserManager.getInstance().isCurrentUser(suid, utoken), navId, false);
    }
    return postAdapter;
  }

  /**
   * Builds a plain list fragment from the category's bundle, or an empty one, plus the nav
   * position. The user-page and hot flags stay unset and read as false, which puts it in
   * newest-posts mode.
   */
  public static PostListFrg newInstance(CommonBean cat, int position) {
    PostListFrg frg = new PostListFrg();
    Bundle bundle = cat == null ? new Bundle() : cat.toBundle();
    bundle.putInt(KEY_NAV_ID, position);
    frg.setArguments(bundle);
    return frg;
  }

  @Override
  protected void initArguments(Bundle bundle) {
    isUserPage = bundle.getBoolean(KEY_USER_PAGE);
    suid = bundle.getInt(KEY_SUID);
    utoken = bundle.getString(KEY_UTOKEN);
    navId = bundle.getInt(KEY_NAV_ID);
    isHotPage = bundle.getBoolean(KEY_IS_HOT_PAGE);
    hotPageType = bundle.getInt(KEY_HOT_PAGE_TYPE);
  }

  /**
   * showTitle is stored under the hot-page key, so it alone decides hot mode: passing false gives
   * the newest-posts request in getRequest. The nav position is not set and reads as 0.
   */
  public static PostListFrg newHotInstance(CommonBean cat, boolean showTitle, int hotPageType) {
    PostListFrg frg = new PostListFrg();
    Bundle bundle = cat == null ? new Bundle() : cat.toBundle();
    bundle.putBoolean(KEY_IS_HOT_PAGE, showTitle);
    bundle.putInt(KEY_HOT_PAGE_TYPE, hotPageType);
    frg.setArguments(bundle);
    return frg;
  }

  /**
   * Returns the arguments for a user-page fragment without creating the fragment; the caller
   * attaches them. suid and utoken later decide whether the page belongs to the signed-in user.
   */
  public static Bundle buildArguments(boolean isUserPage, int suid, String utoken, CommonBean cat, int position) {
    Bundle bundle = cat == null ? new Bundle() : cat.toBundle();
    bundle.putBoolean(KEY_USER_PAGE, isUserPage);
    bundle.putInt(KEY_SUID, suid);
    bundle.putString(KEY_UTOKEN, utoken);
    bundle.putInt(KEY_NAV_ID, position);

    return bundle;
  }

  @Override
  protected void initData() {
    if (statusHelper != null) {
      statusHelper.setGravity(1);
      // Only the signed-in user's own page gets the upload-themed empty view and reload button.
      if (isUserPage && UserManager.getInstance().isCurrentUserId(suid)) {
        statusHelper.setEmptyIconRes(R.drawable.icon_empty_view_upload);
        statusHelper.setEmptyText("快来分享照片或视频吧");
        statusHelper.setReloadText("发视频");
        // Empty-view button: logged-out users are sent to login. Logged-in users with storage
        // permission open the upload screen at once; others first see the permission dialog, whose
        // confirm button requests permissions through PostListPermissionDialogListener.
        statusHelper.setClickListener(v -> {
          if (UserManager.getInstance().isLogin()) {
            if (PermissionUtils.hasStoragePermission()) {
              UploadActivity.start(getSafeActivity());
            } else {
              PermissionDialog dialog = new PermissionDialog(getSafeActivity(), true);
              dialog.show();
              dialog.setStorageDesc(getResources().getString(R.string.permission_storage_desc));
              dialog.setListener(new PostListPermissionDialogListener(this));
            }
          } else {
            UserLoginActivity.start(getSafeActivity(), true);
          }
        });
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The list is cleared and dropped after base teardown. The null checks on posts in the event
    // branches and the click listener then skip their work.
    if (posts != null) {
      posts.clear();
      posts = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BaseEvent event) {
    if (event instanceof RefreshEvent2) {
      pullToRefresh();
    } else if (event instanceof UserFollowEvent || event instanceof RefreshAllEvent) {
      if (posts != null && adapter != null) {
        // On the user's own page, a follow change rebuilds the empty view and reloads. User pages
        // then stop here, while feed pages rebind every row with the follow payload, because any
        // row's author may be affected.
        if (event instanceof UserFollowEvent && isUserPage && UserManager.getInstance().isCurrentUserId(suid)) {
          initData();
          pullToRefresh();
        }
        if (isUserPage) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          adapter.notifyDataItemChange(i, "payloads_uer_follow");
        }
      }
    } else if (event instanceof ListRefreshEvent) {
      // Only the fragment the user currently sees reacts to a list-refresh request.
      if (getUserVisibleHint()) {
        scrollToTopOrRefresh();
      }
    } else if (event instanceof FollowEvent) {
      // Type 3 shows the loading dialog and returns. Any other type closes the dialog and then
      // rebinds the rows whose author suid matches the event's user, on feed pages only.
      if (((FollowEvent) event).getType() == 3) {
        resetFollowState();
        return;
      } else {
        refreshFollowState();
      }
      if (posts != null && adapter != null) {
        if (isUserPage) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          PostBean post = posts.get(i);
          // This local suid is the followed user's id and shadows the page owner's field.
          int suid = ((FollowEvent) event).getUser().getSuid();
          if (post != null && post.getUser() != null && post.getUser().getSuid() == suid) {
            adapter.notifyDataItemChange(i, "payloads_uer_follow");
          }
        }
      }
    } else if (event instanceof PraiseEvent2) {
      if (posts != null && adapter != null) {
        // The event is read as a PostCountEvent for its postId, and a negative id is ignored.
        PostCountEvent praiseEvent = (PostCountEvent) event;
        if (praiseEvent.postId < 0) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          PostBean post = posts.get(i);
          if (post != null && post.getId() == praiseEvent.postId) {
            // Only the first matching row is bumped; for example, prascnt 7 becomes 8 and only
            // that row rebinds.
            post.setPrascnt(post.getPrascnt() + 1);
            adapter.notifyDataItemChange(i, "payloads_addpraisenum");
            return;
          }
        }
      }
    } else if (event instanceof DislikeEvent) {
      if (posts != null && adapter != null) {
        PostCountEvent dissEvent = (PostCountEvent) event;
        if (dissEvent.postId < 0) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          PostBean post = posts.get(i);
          if (post != null && post.getId() == dissEvent.postId) {
            post.setDisscnt(post.getDisscnt() + 1);
            adapter.notifyDataItemChange(i, "payloads_adddissnum");
            return;
          }
        }
      }
    } else if (event instanceof CommentAddEvent) {
      CommentAddEvent cEvent = (CommentAddEvent) event;
      String commentType = cEvent.type;
      int postId = cEvent.id;
      if (commentType == null) {
        return;
      }
      // Only POST comments change the list. COMMENT_TYPE.valueOf throws IllegalArgumentException
      // for a string that names no constant, while a null type has already returned above.
      if (CommentList.COMMENT_TYPE.valueOf(commentType) == CommentList.COMMENT_TYPE.POST) {
        for (int i = 0; i < posts.size(); i++) {
          if (posts.get(i) != null && posts.get(i).getId() == postId) {
            posts.get(i).setCmtcnt(posts.get(i).getCmtcnt() + 1);
            adapter.notifyDataItemChange(i, "payloads_addcommentnum");
            return;
          }
        }
      }
    } else if (event instanceof ShareEvent) {
      if (posts != null && adapter != null) {
        ShareEvent shareEvent = (ShareEvent) event;
        if (shareEvent.type != 1) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          PostBean post = posts.get(i);
          // The share event's id is matched against post ids, as in the praise and dislike
          // branches.
          if (post != null && post.getId() == shareEvent.id) {
            post.setSharecnt(post.getSharecnt() + 1);
            adapter.notifyDataItemChange(i, "payloads_addsharenum");
            return;
          }
        }
      }
    } else if (event instanceof CommentUpdateEvent) {
      if (posts != null && adapter != null) {
        CommentUpdateEvent updateEvent = (CommentUpdateEvent) event;
        // Events tagged with another list id or a non-POST type are dropped. For the matching row,
        // all four counts are copied from the event's post rather than incremented, so the row
        // ends up with the same values as the event.
        if (updateEvent.listId != navId) {
          return;
        }
        if (updateEvent.type != CommentList.COMMENT_TYPE.POST) {
          return;
        }
        for (int i = 0; i < posts.size(); i++) {
          PostBean post = posts.get(i);
          if (post != null && post.getId() == updateEvent.post.getId()) {
            post.setPrascnt(updateEvent.post.getPrascnt());
            post.setDisscnt(updateEvent.post.getDisscnt());
            post.setCmtcnt(updateEvent.post.getCmtcnt());
            post.setSharecnt(updateEvent.post.getSharecnt());
            adapter.notifyDataItemChange(i, "payloads_update_res_detail");
            return;
          }
        }
      }
    } else if (event instanceof PostRemovedEvent) {
      // Only the signed-in user's own page reloads, with the spinner shown before the request.
      if (posts != null && adapter != null && isUserPage && UserManager.getInstance().isCurrentUser(suid, utoken)) {
        setRefreshingState(true);
        pullToRefresh();
      }
    }
  }

  /**
   * A follow request is running (FollowEvent type 3): the loading dialog shows until its result.
   */
  private void resetFollowState() {
    LoadingDialog.show(getSafeActivity());
  }

  /**
   * A follow request ended: the loading dialog closes.
   */
  private void refreshFollowState() {
    LoadingDialog.dismiss();
  }

  @Override
  public void onResume() {
    super.onResume();
    AdManager.getInstance().showStreamAd();
  }

  @Override
  protected UploadConfig getRequest() {
    // The user page takes precedence over the hot page, and both page by currentPage. The newest
    // feed pages by cursor instead: -1 on refresh, otherwise posts.lastId(). Because that URL
    // depends on the list, parseResponse must call this before it changes posts.
    if (isUserPage) {
      return ApiEndpoints.getUserPostRequest(suid, currentPage, pageSize);
    }
    if (isHotPage) {
      return ApiEndpoints.getPostListRequest(currentPage, pageSize, hotPageType);
    }
    return ApiEndpoints.getNewPostListRequest(isRefreshing() ? -1 : posts.lastId(), pageSize);
  }

  @Override
  protected void parseResponse(JSONObject controlJSON, boolean isRefresh) {
    // When isInvalid() is true, this returns before touching the list or the refresh spinner.
    if (isInvalid()) {
      return;
    }
    if (isRefresh) {
      // On refresh the cached response for this URL is deleted off the main thread. The URL is
      // built here, before the list changes, and only the delete runs on the worker.
      final String cacheUrl = getRequest().getUrl();
      DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
        @Override
        public void run() {
          CacheDatabase.getInstance().delete("HTTP_CACHE", cacheUrl);
        }
      });
    }
    PostBeanList newPostList;
    // User and hot pages are parsed by one parser and the newest feed by another.
    if (isUserPage || isHotPage) {
      newPostList = UserPostBeanListParser.getInstance().parseUserPostList(controlJSON);
    } else {
      newPostList = PostBeanListParser.getInstance().parsePostList(controlJSON);
    }
    if (newPostList != null) {
      // hasMore comes from the new page and is reported through onLoadComplete after the merge.
      posts.setHasMore(newPostList.isHasMore());
      if (isRefresh) {
        // A refresh drops every old row, including earlier upload placeholders, which are added
        // again just below.
        posts.clear();
      }

      // Uploads are inserted after the clear and before the fetched page, so they stay on top.
      // Only the first page gets them; a load-more page appends below rows that already hold
      // them.
      if (isRefresh || posts.size() == 0) {
        addUploadsToPosts();
      }

      posts.addAll(newPostList);
      // The whole list is redrawn, since rows may have been cleared or uploads inserted at the
      // top.
      adapter.notifyDataSetChanged();
      onLoadComplete(posts.isHasMore());
    } else {
      // A null parse keeps the current rows and reports a failure message instead.
      onLoadFailed("获取数据失败");
    }
    // Runs after success and failure alike, so the pull spinner stops either way.
    refreshLayout.setRefreshing(false);
  }

  @Override
  public void onLoadComplete(boolean hasMore) {
    super.onLoadComplete(hasMore);
    // After a load on the user's own page, the refresh preference is cleared, so the next
    // onLazyLoad does not force a refresh again.
    if (isUserPage && UserManager.getInstance().isCurrentUser(suid, utoken)) {
      AppPrefs.setNeedRefreshPostList(false);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_post_list;
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected int getPageSize() {
    return 20;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }
}
