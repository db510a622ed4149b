/*
 * Loads one user's comments page by page and keeps them in a file cache. getListContent makes a
 * blocking request whose cursor is the id of the last loaded comment, and parseContent turns the
 * body into a MyArrayList with a has-more flag. The inner cache writes the same "hasmore" and
 * "comment" keys parseContent reads, so cached and network data go through one parser.
 * removeComment drops an item and rewrites the cache right away.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.log.AppLog;
import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.data.bean.list.MyArrayList;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.view.comment.FileCache;
import com.melnodex.oldboy.utils.JsonUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.utils.StreamUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentList extends MelnodexList<CommentBean> {
    private static final String TAG = "UserCommentList";

    /**
     * Whose comments are requested; also part of the cache key.
     */
    private int userId;

    private class CommentCache extends FileCache<MyArrayList<CommentBean>> {
        public CommentCache(String key) {
            super(key);
        }

        @Override
        protected MyArrayList<CommentBean> onReadCache() {
            try {
                // The cache path is the directory prefix plus the key, joined without a separator.
                return UserCommentList.this.parseContent(new FileInputStream(this.mCachePath + this.mCacheKey));
            } catch (FileNotFoundException e) {
                AppLog.error(UserCommentList.TAG, "onReadCache: " + e.getMessage());
                return null;
            } catch (ArrayIndexOutOfBoundsException e){
                AppLog.error(UserCommentList.TAG, "onReadCache: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected boolean onWriteCache(MyArrayList<CommentBean> data) {
            // Nothing is written for a null list, and false is returned.
            if (data == null) {
                return false;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("hasmore", data.hasMore);
                // "num" is written but parseContent never reads it.
                json.put("num", data.size());
                // The comments are stored as a JSON string, which parseContent reads back via
                // toString before converting to a list.
                json.put("comment", JsonUtils.toJsonString(data));
                return FileUtils.writeText(this.mCachePath + this.mCacheKey, json.toString());
            } catch (Exception e) {
                AppLog.error(UserCommentList.TAG, "onWriteCache: " + e.getMessage());
                return false;
            }
        }
    }

    public UserCommentList(int userId) {
        super(999999986);
        this.userId = userId;
        // The key holds the list id and user id, e.g. a key ending "_42.list.tmp" for user 42, so
        // each user has a separate cache file.
        this.mCache = new CommentCache(this.mID + "_" + userId + ".list.tmp");
    }

    public boolean removeComment(CommentBean comBean) {
        // False for a null comment or an empty or missing list; nothing changes and the cache is
        // not rewritten.
        if (comBean == null || this.mData == null || this.mData.size() == 0) {
            return false;
        }
        // Only the first comment with a matching id is removed, and the return right after keeps
        // the loop from advancing past the removal.
        for (CommentBean bean : this.mData) {
            if (bean != null && bean.getId() == comBean.getId()) {
                this.mData.remove(bean);
                if (this.mCache != null) {
                    this.mCache.writeCache(this.mData);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected byte[] getListContent(boolean loadmore) {
        // Continue after the id of the last loaded comment, or start from the top with -1
        int lastCid = -1;
        if (loadmore) {
            // If nothing is loaded yet, a load-more still sends -1 and fetches the first page.
            if (this.mData != null && this.mData.size() > 0) {
                lastCid = ((CommentBean) this.mData.get(this.mData.size() - 1)).getId();
            }
        }
        UploadConfig Url = ApiEndpoints.getUserCommentRequest(this.userId, lastCid, this.mPageSize);
        // Synchronous, so this must run off the main thread.
        return RequestFactory.newJsonRequest().syncJsonGet(Url);
    }

    @Override
    protected MyArrayList<CommentBean> parseContent(InputStream content) {
        String contentString = StreamUtils.readStream(content);
        try {
            MyArrayList<CommentBean> data = new MyArrayList();
            JSONObject json = new JSONObject(contentString);
            // true is passed as the fallback for "hasmore".
            data.hasMore = NumberFormatter.toBoolean(json.get("hasmore"), true);
            // A missing "comment" key throws JSONException and ends in the null return below.
            List<CommentBean> list = JsonUtils.jsonToList(json.get("comment").toString(), CommentBean.class);
            // A null result from the list conversion also yields null.
            if (list == null) {
                return null;
            }
            data.addAll(list);
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
