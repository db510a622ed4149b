/*
 * Reads and writes a page of posts kept under "post" with a "hasmore" flag. serializePostList
 * stores each post as its JSON text. parsePostList turns each array element back into text and
 * reparses it through PostBeanParser. Any failure while reading or writing returns null rather
 * than a partial list.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.list.PostBeanList;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.common.format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostBeanListParser {

    private static final String TAG = "PostBeanListParser";

    private static PostBeanListParser instance = new PostBeanListParser();

    public static PostBeanListParser getInstance() {
        return instance;
    }

    public PostBeanListParser() {

    }

    public PostBeanList parsePostList(JSONObject json) {

        if (json == null) {
            return null;
        }
        try {
            PostBeanList postList = new PostBeanList();

            // A missing "hasmore" defaults to true, so callers keep paging until a page states
            // false.
            boolean hasMore = JsonUtils.optBoolean(json,
                    "hasmore", true);

            List<PostBean> dataSet = new ArrayList<PostBean>();
            // get throws when "post" is missing, and the cast fails when it is not an array;
            // either way the catch returns null.
            JSONArray jArray = (JSONArray) json.get("post");

            if (jArray != null) {

                // Each element is formatted to text and rebuilt as a JSONObject before parsing,
                // which matches the string entries the serializer writes.
                for (int i = 0; i < jArray.length(); i++) {
                    String jString = NumberFormatter.format(jArray.get(i), null);

                    JSONObject jObj = new JSONObject(jString);
                    PostBeanParser parser = PostBeanParser.getInstance();

                    PostBean bean = parser.parse(jObj);
                    dataSet.add(bean);
                }
            }

            postList.addAll(dataSet);
            postList.setHasMore(hasMore);

            return postList;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject serializePostList(PostBeanList postList) {

        if (postList == null) {
            return null;
        }

        try {
            JSONObject postOJB = new JSONObject();
            JSONArray jArray = new JSONArray();

            for (PostBean bean : postList) {
                JSONObject jObj = PostBeanParser.getInstance()
                        .serialize(bean);
                if (jObj != null) {
                    // Each entry is the post's JSON text rather than a nested object; the read
                    // side parses it back from that text.
                    jArray.put(jObj.toString());
                }
            }
            postOJB.put("post", jArray);

            postOJB.put("hasmore", postList.isHasMore());
            // "num" records how many posts were written; parsePostList does not read it.
            postOJB.put("num", postList.size());

            return postOJB;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
