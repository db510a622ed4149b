package com.melnodex.oldboy.data.parser;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One catalogue item (album, video, audio) as the server sends it. Keys, all optional:
 * <pre>
 * rid int, pid int, ppid int       ids of the item, its collection and the collection's parent
 * name, pname                      titles of the item and of its collection
 * restype int                      0 unknown, 1 collection, 2 audio, 3 video, 4 ad
 * src                              "melnodex" (default) or "youku"
 * third_id                         id at the source
 * url                              page url; durl: media file url to play and download
 * img, pimg                        cover of the item and of its collection
 * artist, summary, area, lang, tags, score, create_year   strings
 * play_count, praise_count, child_count int; child_type int (a restype)
 * duration int                     milliseconds
 * is_end, is_new, is_search bool
 * new_video_cnt int                videos added to a collection since last seen
 * dance_id int, dance_name         the dance the item belongs to
 * list_type int                    0 unknown, 1 dance, 2 music
 * author_id int                    user id of the uploader
 * track_info                       Youku items: token sent back in each report on the item
 * ad_type int, ad_track            Youku AD items (restype 4): 1 web, 2 video; url hit on click
 * </pre>
 * Missing strings read as "", numbers as 0, flags as false; a missing dance_name stays null (the
 * dance list then takes its default title).
 */
public class CommonBeanItemParser implements BeanParser<CommonBean> {
    private static CommonBeanItemParser instance = new CommonBeanItemParser();

    public static CommonBeanItemParser getInstance() {
        return instance;
    }

    private CommonBeanItemParser() {
    }

    @Override
    public CommonBean parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CommonBean bean = new CommonBean();
        bean.mRid = JsonUtils.optInt(json, "rid", 0);
        bean.mPid = JsonUtils.optInt(json, "pid", 0);
        bean.mPPid = JsonUtils.optInt(json, "ppid", 0);
        bean.mName = JsonUtils.optString(json, "name", "");
        bean.mPname = JsonUtils.optString(json, "pname", "");
        bean.mResType = ResType.parse(JsonUtils.optInt(json, "restype", 0));
        bean.mResSrc = SourceType.parse(JsonUtils.optString(json, "src", ""));
        bean.mThirdPartyId = JsonUtils.optString(json, "third_id", "");
        bean.mUrl = JsonUtils.optString(json, "url", "");
        bean.mDUrl = JsonUtils.optString(json, "durl", "");
        bean.mImgUrl = JsonUtils.optString(json, "img", "");
        bean.mPImgUrl = JsonUtils.optString(json, "pimg", "");
        bean.mArtist = JsonUtils.optString(json, "artist", "");
        bean.mSummary = JsonUtils.optString(json, "summary", "");
        bean.mArea = JsonUtils.optString(json, "area", "");
        bean.mLang = JsonUtils.optString(json, "lang", "");
        bean.mTags = JsonUtils.optString(json, "tags", "");
        bean.mScore = JsonUtils.optString(json, "score", "");
        bean.mCreateYear = JsonUtils.optString(json, "create_year", "");
        bean.mPlayCount = JsonUtils.optInt(json, "play_count", 0);
        bean.mPraiseCount = JsonUtils.optInt(json, "praise_count", 0);
        bean.mChildCount = JsonUtils.optInt(json, "child_count", 0);
        if (json.has("child_type")) {
            bean.mChildType = ResType.parse(JsonUtils.optInt(json, "child_type", 0));
        }
        bean.mDuration = JsonUtils.optInt(json, "duration", 0);
        bean.isEnd = JsonUtils.optBoolean(json, "is_end", false);
        bean.isNew = JsonUtils.optBoolean(json, "is_new", false);
        bean.isSearch = JsonUtils.optBoolean(json, "is_search", false);
        bean.newVideoCnt = JsonUtils.optInt(json, "new_video_cnt", 0);
        bean.mDanceId = JsonUtils.optInt(json, "dance_id", 0);
        bean.mDanceName = JsonUtils.optString(json, "dance_name", null);
        bean.mListType = ListType.parse(JsonUtils.optInt(json, "list_type", 0));
        bean.authorId = JsonUtils.optInt(json, "author_id", 0);
        bean.mTrackInfo = JsonUtils.optString(json, "track_info", "");
        bean.mAdType = JsonUtils.optInt(json, "ad_type", 0);
        bean.mAdTrackUrl = JsonUtils.optString(json, "ad_track", "");
        return bean;
    }

    @Override
    public JSONObject serialize(CommonBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("rid", bean.mRid);
            json.put("pid", bean.mPid);
            json.put("ppid", bean.mPPid);
            json.put("name", bean.mName);
            json.put("pname", bean.mPname);
            json.put("restype", bean.mResType == null ? ResType.Unknown.code() : bean.mResType.code());
            json.put("src", bean.mResSrc == null ? null : bean.mResSrc.name().toLowerCase());
            json.put("third_id", bean.mThirdPartyId);
            json.put("url", bean.mUrl);
            json.put("durl", bean.mDUrl);
            json.put("img", bean.mImgUrl);
            json.put("pimg", bean.mPImgUrl);
            json.put("artist", bean.mArtist);
            json.put("summary", bean.mSummary);
            json.put("area", bean.mArea);
            json.put("lang", bean.mLang);
            json.put("tags", bean.mTags);
            json.put("score", bean.mScore);
            json.put("create_year", bean.mCreateYear);
            json.put("play_count", bean.mPlayCount);
            json.put("praise_count", bean.mPraiseCount);
            json.put("child_count", bean.mChildCount);
            if (bean.mChildType != null) {
                json.put("child_type", bean.mChildType.code());
            }
            json.put("duration", bean.mDuration);
            json.put("is_end", bean.isEnd);
            json.put("is_new", bean.isNew);
            json.put("is_search", bean.isSearch);
            json.put("new_video_cnt", bean.newVideoCnt);
            json.put("dance_id", bean.mDanceId);
            json.put("dance_name", bean.mDanceName);
            json.put("list_type", bean.mListType == null ? ListType.Unknown.code() : bean.mListType.code());
            json.put("author_id", bean.authorId);
            json.put("track_info", bean.mTrackInfo);
            json.put("ad_type", bean.mAdType);
            json.put("ad_track", bean.mAdTrackUrl);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
