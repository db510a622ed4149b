/*
 * Loads one target's comment pages through MelnodexList. getListContent asks the server for the
 * page after the last held comment, and parseContent turns the JSON reply into a MyArrayList. The
 * optional CommentCache stores the loaded list in the same JSON shape, so parseContent can read it
 * back too. The target type and id are fixed when the list is made and name both the request and
 * the cache file.
 */
package com.melnodex.oldboy.data.bean.list;

import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.view.comment.FileCache;
import com.melnodex.oldboy.utils.JsonUtils;
import com.melnodex.oldboy.utils.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * The comments on one post, video, picture or comment (then they are its replies), newest first,
 * loaded with type=getcomment. A page is {"hasmore": bool, "comment": [CommentBean...]}; the next
 * page starts after the id of the last comment held. The loaded comments are cached in a file per
 * target unless the list is made without a cache.
 */
public class CommentList extends MelnodexList<CommentBean> {
    public enum COMMENT_TYPE {
        POST, VIDEO, PIC, COMMENT
    }

    /**
     * rt=1: each comment comes with a few of its replies to preview.
     */
    private static final int WITH_REPLY_PREVIEW = 1;

    private final COMMENT_TYPE type;
    private final int targetId;

    public CommentList(COMMENT_TYPE type, int id) {
        this(type, id, true);
    }

    public CommentList(COMMENT_TYPE type, int id, boolean useCache) {
        // The target id doubles as the list id that getListID returns.
        super(id);
        this.type = type;
        this.targetId = id;
        if (useCache) {
            // The key joins the enum name and the id, so POST and 42 give POST_42.list.tmp and
            // each target has its own file; without useCache, mCache stays null and the base class
            // skips all cache writes.
            this.mCache = new CommentCache(type.name() + "_" + id + ".list.tmp");
        }
    }

    /**
     * An inner class, so reading the file can reuse the outer parseContent.
     */
    private class CommentCache extends FileCache<MyArrayList<CommentBean>> {
        CommentCache(String key) {
            super(key);
        }

        @Override
        protected MyArrayList<CommentBean> onReadCache() {
            try {
                return parseContent(new FileInputStream(this.mCachePath + this.mCacheKey));
            } catch (FileNotFoundException e) {
                // A missing file means nothing was cached yet; returning null makes readCache keep
                // the current items.
                return null;
            }
        }

        @Override
        protected boolean onWriteCache(MyArrayList<CommentBean> data) {
            if (data == null) {
                return false;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("hasmore", data.hasMore);
                // The comments are turned into a JSON string and read back as a JSONArray, so the
                // file has the server's page shape that parseContent expects.
                json.put("comment", new JSONArray(JsonUtils.toJsonString(data)));
                return FileUtils.writeText(this.mCachePath + this.mCacheKey, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    protected byte[] getListContent(boolean loadmore) {
        // -1 asks for the first page; a load-more also falls back to it when no comments are held
        // yet.
        int lastCmtId = -1;
        if (loadmore && mData != null && mData.size() > 0) {
            // The list is newest first, so the last held comment is the oldest, and the next page
            // starts after its id.
            lastCmtId = mData.get(mData.size() - 1).getId();
        }
        UploadConfig config = ApiEndpoints.getCommentListRequest(type, targetId, WITH_REPLY_PREVIEW,
                lastCmtId, mPageSize, "");
        return RequestFactory.newJsonRequest().syncJsonGet(config);
    }

    @Override
    protected MyArrayList<CommentBean> parseContent(InputStream content) {
        String text = StreamUtils.readStream(content);
        try {
            JSONObject json = new JSONObject(text);
            MyArrayList<CommentBean> page = new MyArrayList<>();
            // A reply without hasmore is treated as the last page.
            page.hasMore = json.optBoolean("hasmore", false);
            JSONArray array = json.optJSONArray("comment");
            // A missing comment array gives an empty page rather than a failure; only unreadable
            // JSON returns null, which the base class reports as a failed load.
            if (array != null) {
                List<CommentBean> comments = JsonUtils.jsonToList(array.toString(), CommentBean.class);
                if (comments != null) {
                    page.addAll(comments);
                }
            }
            return page;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
