/*
 * Lazily created process-wide singleton that hands out CommentList objects and UserCommentList
 * views. Comment lists are cached under a key built from the comment type name and id, so repeated
 * requests for the same pair return the same instance.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.ui.view.user.UserCommentList;

import java.util.AbstractMap;
import java.util.HashMap;

public class CommentListManager {

    private static CommentListManager instance = null;
    private AbstractMap<String,CommentList> commentListCache;
    private HashMap<String,UserCommentList> userViewCache;

    private CommentListManager(){
        commentListCache = new HashMap<>();
        userViewCache = new HashMap<>();
    }

    public static CommentListManager getInstance(){
        if(instance == null){
            instance = new CommentListManager();
        }
        return instance;
    }

    public CommentList getCommentList(CommentList.COMMENT_TYPE type , int id){
        // For a type whose name() is T and id 42 the key is "T_42", so the same id under different
        // types stays separate.
        String key = type.name() + "_" + id;
        if(!commentListCache.containsKey(key)){
            commentListCache.put(key,new CommentList(type,id));
        }
        return commentListCache.get(key);
    }

    public UserCommentList getUserView(int userId){
        // Non-positive ids yield null; otherwise a new UserCommentList is built on every call.
        if(userId <= 0)return null;


        return new UserCommentList(userId);
    }
}
