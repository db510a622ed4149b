/*
 * Shows a post's hot comments ahead of a CommentList's items in one index range, and passes every
 * load, listener, cache and lifecycle call to the wrapped list. Only the hot comments are held
 * here, set through setCommentHotList. They stay across reloads of the wrapped list until set
 * again.
 */
package com.melnodex.oldboy.data.bean.list;

import com.melnodex.oldboy.data.bean.CommentBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What the post detail page lists: the post's hot comments first, then all its comments. Loading,
 * listeners and the cache are those of the wrapped CommentList; the hot comments come with the
 * post.
 */
public class PostDetailCommentListWrapper extends MelnodexList<CommentBean> {
    private final CommentList commentList;
    private final List<CommentBean> hotList = new ArrayList<>();

    public PostDetailCommentListWrapper(CommentList commentList) {
        // Uses the wrapped list's id, so getListID gives the same value for both.
        super(commentList.getListID());
        this.commentList = commentList;
    }

    public int getHotCommentSize() {
        return hotList.size();
    }

    public void setCommentHotList(List<CommentBean> hotComments) {
        // Clears first so a repeated call replaces the hot comments instead of appending; null
        // leaves the hot section empty.
        hotList.clear();
        if (hotComments != null) {
            hotList.addAll(hotComments);
        }
    }

    @Override
    public int getListSize() {
        return hotList.size() + commentList.getListSize();
    }

    @Override
    public CommentBean getListData(int index) {
        if (index < 0) {
            return null;
        }
        if (index < hotList.size()) {
            return hotList.get(index);
        }
        // With 3 hot comments, index 2 is the last hot one and index 5 is the wrapped list's item
        // 2; past the end, the wrapped list returns null.
        return commentList.getListData(index - hotList.size());
    }

    /**
     * index counts within all comments, after the hot ones.
     */
    @Override
    public void addData(int index, CommentBean item) {
        // No hot-comment offset is subtracted, so a caller holding a whole-list position must
        // first take off getHotCommentSize.
        commentList.addData(index, item);
    }

    @Override
    public void addListener(IMelnodexListListener listener) {
        // Listeners sit on the wrapped list, so the events they receive name that list, not this
        // wrapper.
        commentList.addListener(listener);
    }

    @Override
    public void removeListener(IMelnodexListListener listener) {
        commentList.removeListener(listener);
    }

    @Override
    public boolean hasMoreData() {
        return commentList.hasMoreData();
    }

    @Override
    public boolean isRetrieving() {
        return commentList.isRetrieving();
    }

    @Override
    public boolean isForceRetrieving() {
        return commentList.isForceRetrieving();
    }

    @Override
    public void retrieveData() {
        commentList.retrieveData();
    }

    @Override
    public void forceRetrieveData() {
        commentList.forceRetrieveData();
    }

    @Override
    public void readCache() {
        commentList.readCache();
    }

    @Override
    public void onDestory() {
        commentList.onDestory();
    }

    @Override
    protected byte[] getListContent(boolean loadmore) {
        // Same-package access reaches CommentList's protected methods; the loading itself runs
        // through the wrapped list's retrieveData.
        return commentList.getListContent(loadmore);
    }

    @Override
    protected MyArrayList<CommentBean> parseContent(InputStream content) {
        return commentList.parseContent(content);
    }
}
