/*
 * Turns a CommonBean (a video) or a PostBean (a post) into a Umeng UMWeb link card and hands it to
 * a ShareAction. Both paths meet in open, which builds the callback. On success it shows a toast,
 * posts ShareEvent and sends a log request whose reply is ignored. On error it only shows a toast,
 * and start and cancel do nothing. The singleton holds no state, so calls do not affect each
 * other.
 */
package com.melnodex.oldboy.thirdparty.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.ShareEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a video or a post as a web link through Umeng share: to the platform given, or through
 * the share panel (WeChat, WeChat moments, QQ). A share that went through is logged to the server
 * and announced with ShareEvent (type 1 post, 2 video) so that the lists count it.
 */
public class ShareHelper {

    private static final int TYPE_POST = 1;
    private static final int TYPE_VIDEO = 2;

    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void share(Activity activity, CommonBean bean) {
        share(activity, bean, null);
    }

    public void share(Activity activity, CommonBean bean, SHARE_MEDIA media) {
        if (activity == null || bean == null) {
            return;
        }
        // The link is built from the item's rid. Title, description and thumbnail come from the
        // bean, and blanks are replaced in buildWeb.
        UMWeb web = buildWeb(activity, ApiEndpoints.getShareMediaUrl(1, bean.mRid), bean.mName,
                bean.mSummary, bean.mImgUrl);
        // A video logs its third-party id and no user, which is marked by a suid of -1.
        open(activity, web, media, TYPE_VIDEO, bean.mRid, bean.mThirdPartyId, -1);
    }

    public void share(Activity activity, PostBean post) {
        if (activity == null || post == null) {
            return;
        }
        String thumb = null;
        // The first media item's thumbnail becomes the card image. A post with no media, or with a
        // null first item, is shared without a picture.
        if (post.getMedia() != null && post.getMedia().size() > 0 && post.getMedia().get(0) != null) {
            thumb = post.getMedia().get(0).getThumb();
        }
        // A post with no user is logged with a suid of -1.
        int suid = post.getUser() == null ? -1 : post.getUser().getSuid();
        // The post text serves as both title and description, so an empty text makes both fall
        // back to the app name.
        UMWeb web = buildWeb(activity, ApiEndpoints.getSharePostUrl(post.getId()), post.getText(),
                post.getText(), thumb);
        open(activity, web, null, TYPE_POST, post.getId(), "", suid);
    }

    private UMWeb buildWeb(Activity activity, String url, String title, String description, String thumb) {
        UMWeb web = new UMWeb(url);
        // A null or empty title or description falls back to AppInfo.APP_NAME. With no thumbnail,
        // setThumb is not called at all.
        web.setTitle(TextUtils.isEmpty(title) ? AppInfo.APP_NAME : title);
        web.setDescription(TextUtils.isEmpty(description) ? AppInfo.APP_NAME : description);
        if (!TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(activity, thumb));
        }
        return web;
    }

    private void open(Activity activity, UMWeb web, SHARE_MEDIA media, final int type, final int id,
                      final String logBean, final int suid) {
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.show("分享成功");
                // The lists update from the event at once. The server log goes out afterwards, and
                // nothing waits for its outcome.
                EventBus.post(new ShareEvent(type, id));
                logShare(type, id, logBean, suid);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
        ShareAction action = new ShareAction(activity).withMedia(web).setCallback(listener);
        // Only the share(Activity, CommonBean, SHARE_MEDIA) path can pass a platform. The post
        // path always passes null, so it always opens the panel.
        if (media != null) {
            action.setPlatform(media).share();
        } else {
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).open();
        }
    }

    private void logShare(int type, int id, String logBean, int suid) {
        // All three callbacks are empty, so a failed log is neither retried nor shown.
        RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getLogShareRequest(type, id, logBean, suid),
                new HttpCallbacks.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, new HttpCallbacks.ErrorCallback() {
                    @Override
                    public void onError(HttpError error) {
                    }
                });
    }
}
