/*
 * Reads a user's post page wrapped as {code, msg, data:{hasmore, post[]}} and rejects any response
 * whose code is not 0. It writes a PostBeanList back in that same wrapper with code 0, so the
 * output passes its own check. Items go through JsonListUtils with PostBeanParser in both
 * directions.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.list.PostBeanList;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.common.format.NumberFormatter;

import java.util.List;

import org.json.JSONObject;

public class UserPostBeanListParser {

    private static final String TAG = "UserPostBeanListParser";

    private static UserPostBeanListParser instance = new UserPostBeanListParser();

    public static UserPostBeanListParser getInstance() {
        return instance;
    }

    public UserPostBeanListParser() {

    }

    public PostBeanList parseUserPostList(JSONObject jsonFrPostObject) {

        if (jsonFrPostObject == null) {
            return null;
        }
        try {
            // A code that NumberFormatter cannot turn into an int falls back to -1 and is rejected
            // like any non-zero code; a missing "code" key makes get throw, which also ends in
            // null.
            int code = NumberFormatter.parseInt(jsonFrPostObject.get("code"), -1);
            String msg = NumberFormatter.format(jsonFrPostObject.get("msg"), "");
            if (code != 0) {
                Logger.error(TAG, "parse: " + msg + "(" + code + ")");
                return null;
            }

            JSONObject data = (JSONObject) jsonFrPostObject.get("data");
            PostBeanList postList = new PostBeanList();

            // hasmore defaults to true when absent.
            boolean hasMore = JsonUtils.optBoolean(data, "hasmore", true);
            postList.setHasMore(hasMore);

            List<PostBean> dataSet = JsonListUtils.parseList(data, "post",
                    PostBeanParser.getInstance());
            if (dataSet != null)
                postList.addAll(dataSet);

            return postList;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public JSONObject serializeUserPostList(PostBeanList postList) {

        if (postList == null) {
            return null;
        }

        try {
            JSONObject postOJB = JsonListUtils.serializeList(postList,
                    PostBeanParser.getInstance(), "post");
            // hasmore and num are added to the object that serializeList returned under "post",
            // giving the data block parseUserPostList reads.
            postOJB.put("hasmore", postList.isHasMore());
            postOJB.put("num", postList.size());
            JSONObject outObj = new JSONObject();
            outObj.put("data", postOJB);
            outObj.put("code", 0);
            outObj.put("msg", "");
            return outObj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
