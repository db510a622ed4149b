package com.melnodex.oldboy.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;

import java.io.Serializable;

/**
 * One catalogue item: a collection (album, artist, category tab) or a playable video or audio.
 * The same bean is the list row, the player's item, the download task and the history record.
 * Parsed by data.parser.CommonBeanItemParser; stored by DownloadDao and HistoryDao.
 */
public class CommonBean implements Serializable {
    private static final String KEY_RID = "bean_rid";
    private static final String KEY_PID = "bean_pid";
    private static final String KEY_PPID = "bean_ppid";
    private static final String KEY_NAME = "bean_name";
    private static final String KEY_PNAME = "bean_pname";
    private static final String KEY_THIRD_ID = "bean_third_id";
    private static final String KEY_SOURCE = "bean_source";
    private static final String KEY_RES_TYPE = "bean_res_type";
    private static final String KEY_ARTIST = "bean_artist";
    private static final String KEY_CHILD_COUNT = "bean_child_count";
    private static final String KEY_CHILD_TYPE = "bean_child_type";
    private static final String KEY_DLOAD_STATE = "bean_dload_state";
    private static final String KEY_DLOAD_SIZE = "bean_dload_size";
    private static final String KEY_DLOAD_PROGRESS = "bean_dload_progress";
    private static final String KEY_FILE_SIZE = "bean_file_size";
    private static final String KEY_URL = "bean_url";
    private static final String KEY_DURL = "bean_durl";
    private static final String KEY_IMG = "bean_img";
    private static final String KEY_PIMG = "bean_pimg";
    private static final String KEY_SUMMARY = "bean_summary";
    private static final String KEY_PLAY_COUNT = "bean_play_count";
    private static final String KEY_CREATE_YEAR = "bean_create_year";
    private static final String KEY_AREA = "bean_area";
    private static final String KEY_LANG = "bean_lang";
    private static final String KEY_TAGS = "bean_tags";
    private static final String KEY_SCORE = "bean_score";
    private static final String KEY_IS_END = "bean_is_end";
    private static final String KEY_DURATION = "bean_duration";
    private static final String KEY_IS_SEARCH = "bean_is_search";
    private static final String KEY_HAS_PERMISSION = "bean_has_permission";
    private static final String KEY_FR_PATH = "bean_fr_path";
    private static final String KEY_IS_NEW = "bean_is_new";
    private static final String KEY_NEW_VIDEO_CNT = "bean_new_video_cnt";
    private static final String KEY_PRAISE_COUNT = "bean_praise_count";
    private static final String KEY_DANCE_ID = "bean_dance_id";
    private static final String KEY_DANCE_NAME = "bean_dance_name";
    private static final String KEY_LIST_TYPE = "bean_list_type";
    private static final String KEY_LIST_CODE = "bean_list_code";
    private static final String KEY_AUTHOR_ID = "bean_author_id";
    private static final String KEY_TRACK_INFO = "bean_track_info";
    private static final String KEY_AD_TYPE = "bean_ad_type";
    private static final String KEY_AD_TRACK_URL = "bean_ad_track_url";

    public int mRid;
    /**
     * Parent (collection) id and name, and the parent's parent id.
     */
    public int mPid;
    public int mPPid;
    public String mName;
    public String mPname;
    public String mThirdPartyId;
    public SourceType mResSrc = SourceType.Melnodex;
    public ResType mResType = ResType.Unknown;
    public String mArtist;
    public int mChildCount;
    public ResType mChildType;
    public DownloadState mDownloadState;
    public int mDownloadSize;
    public int mDlProgress;
    public int mFileSize;
    /**
     * Page url of the item; mDUrl is the media file url that is played and downloaded.
     */
    public String mUrl;
    public String mDUrl;
    public String mImgUrl;
    /**
     * Cover of the parent collection.
     */
    public String mPImgUrl;
    public String mSummary;
    public int mPlayCount;
    public String mCreateYear;
    public String mArea;
    public String mLang;
    public String mTags;
    public String mScore;
    public boolean isEnd;
    /**
     * Milliseconds.
     */
    public int mDuration;
    public boolean isSearch;
    public boolean isHasStorgePermission;
    /**
     * Where the item was reached from, sent with play logs and analytics.
     */
    public String mFrPath = "";
    public boolean isNew;
    /**
     * Videos added to a collection since it was last seen.
     */
    public int newVideoCnt;
    public int mPraiseCount;
    public int mDanceId;
    public String mDanceName;
    public ListType mListType = ListType.Unknown;
    /**
     * Unique code of the CommonBeanList that holds the item, so a player can ask that list for
     * more.
     */
    public String mListUniqueCode;
    /**
     * User id of the uploader.
     */
    public int authorId;
    /**
     * Youku items: the token Youku wants back in every report on the item, the kind of an AD item
     * (YoukuAdChecker.AD_TYPE_*) and the url to hit when an AD item is clicked.
     */
    public String mTrackInfo;
    public int mAdType;
    public String mAdTrackUrl;
    /**
     * Finished file and temporary file of a download, set by its downloader.
     */
    public String mFilePath;
    public String mCachePath;

    // State of the item on screen; not stored or passed on.
    public boolean isSelect;
    public boolean isRemote;
    public int mPlayStatus;
    public long mPlayProgress;

    public CommonBean() {
    }

    public CommonBean(int rid, String name) {
        this.mRid = rid;
        this.mName = name;
    }

    /**
     * A separate bean with the same stored fields.
     */
    public static CommonBean copy(CommonBean bean) {
        return getBeanFmBundle(bean.toBundle());
    }

    /**
     * Extension of the downloaded file: the one in mDUrl's file name, else mp4 for video and mp3
     * for audio.
     */
    public String getFormat() {
        if (!TextUtils.isEmpty(mDUrl)) {
            String path = mDUrl;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1);
            }
        }
        return mResType == ResType.Video ? "mp4" : "mp3";
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt(KEY_RID, mRid);
        b.putInt(KEY_PID, mPid);
        b.putInt(KEY_PPID, mPPid);
        b.putString(KEY_NAME, mName);
        b.putString(KEY_PNAME, mPname);
        b.putString(KEY_THIRD_ID, mThirdPartyId);
        b.putString(KEY_SOURCE, mResSrc == null ? null : mResSrc.name());
        b.putInt(KEY_RES_TYPE, mResType == null ? ResType.Unknown.code() : mResType.code());
        b.putString(KEY_ARTIST, mArtist);
        b.putInt(KEY_CHILD_COUNT, mChildCount);
        if (mChildType != null) {
            b.putInt(KEY_CHILD_TYPE, mChildType.code());
        }
        if (mDownloadState != null) {
            b.putInt(KEY_DLOAD_STATE, mDownloadState.code());
        }
        b.putInt(KEY_DLOAD_SIZE, mDownloadSize);
        b.putInt(KEY_DLOAD_PROGRESS, mDlProgress);
        b.putInt(KEY_FILE_SIZE, mFileSize);
        b.putString(KEY_URL, mUrl);
        b.putString(KEY_DURL, mDUrl);
        b.putString(KEY_IMG, mImgUrl);
        b.putString(KEY_PIMG, mPImgUrl);
        b.putString(KEY_SUMMARY, mSummary);
        b.putInt(KEY_PLAY_COUNT, mPlayCount);
        b.putString(KEY_CREATE_YEAR, mCreateYear);
        b.putString(KEY_AREA, mArea);
        b.putString(KEY_LANG, mLang);
        b.putString(KEY_TAGS, mTags);
        b.putString(KEY_SCORE, mScore);
        b.putBoolean(KEY_IS_END, isEnd);
        b.putInt(KEY_DURATION, mDuration);
        b.putBoolean(KEY_IS_SEARCH, isSearch);
        b.putBoolean(KEY_HAS_PERMISSION, isHasStorgePermission);
        b.putString(KEY_FR_PATH, mFrPath);
        b.putBoolean(KEY_IS_NEW, isNew);
        b.putInt(KEY_NEW_VIDEO_CNT, newVideoCnt);
        b.putInt(KEY_PRAISE_COUNT, mPraiseCount);
        b.putInt(KEY_DANCE_ID, mDanceId);
        b.putString(KEY_DANCE_NAME, mDanceName);
        b.putInt(KEY_LIST_TYPE, mListType == null ? ListType.Unknown.code() : mListType.code());
        b.putString(KEY_LIST_CODE, mListUniqueCode);
        b.putInt(KEY_AUTHOR_ID, authorId);
        b.putString(KEY_TRACK_INFO, mTrackInfo);
        b.putInt(KEY_AD_TYPE, mAdType);
        b.putString(KEY_AD_TRACK_URL, mAdTrackUrl);
        return b;
    }

    /**
     * The bundle of toBundle with frPath as the item's from-path.
     */
    public Bundle toBundle(String frPath) {
        Bundle b = toBundle();
        b.putString(KEY_FR_PATH, frPath);
        return b;
    }

    /**
     * Reads a bean written by toBundle. Keys missing from the bundle leave the defaults, so any
     * fragment arguments give a bean.
     */
    public static CommonBean getBeanFmBundle(Bundle b) {
        CommonBean bean = new CommonBean();
        if (b == null) {
            return bean;
        }
        bean.mRid = b.getInt(KEY_RID);
        bean.mPid = b.getInt(KEY_PID);
        bean.mPPid = b.getInt(KEY_PPID);
        bean.mName = b.getString(KEY_NAME);
        bean.mPname = b.getString(KEY_PNAME);
        bean.mThirdPartyId = b.getString(KEY_THIRD_ID);
        bean.mResSrc = SourceType.parse(b.getString(KEY_SOURCE));
        bean.mResType = ResType.parse(b.getInt(KEY_RES_TYPE));
        bean.mArtist = b.getString(KEY_ARTIST);
        bean.mChildCount = b.getInt(KEY_CHILD_COUNT);
        if (b.containsKey(KEY_CHILD_TYPE)) {
            bean.mChildType = ResType.parse(b.getInt(KEY_CHILD_TYPE));
        }
        if (b.containsKey(KEY_DLOAD_STATE)) {
            bean.mDownloadState = DownloadState.parse(b.getInt(KEY_DLOAD_STATE));
        }
        bean.mDownloadSize = b.getInt(KEY_DLOAD_SIZE);
        bean.mDlProgress = b.getInt(KEY_DLOAD_PROGRESS);
        bean.mFileSize = b.getInt(KEY_FILE_SIZE);
        bean.mUrl = b.getString(KEY_URL);
        bean.mDUrl = b.getString(KEY_DURL);
        bean.mImgUrl = b.getString(KEY_IMG);
        bean.mPImgUrl = b.getString(KEY_PIMG);
        bean.mSummary = b.getString(KEY_SUMMARY);
        bean.mPlayCount = b.getInt(KEY_PLAY_COUNT);
        bean.mCreateYear = b.getString(KEY_CREATE_YEAR);
        bean.mArea = b.getString(KEY_AREA);
        bean.mLang = b.getString(KEY_LANG);
        bean.mTags = b.getString(KEY_TAGS);
        bean.mScore = b.getString(KEY_SCORE);
        bean.isEnd = b.getBoolean(KEY_IS_END);
        bean.mDuration = b.getInt(KEY_DURATION);
        bean.isSearch = b.getBoolean(KEY_IS_SEARCH);
        bean.isHasStorgePermission = b.getBoolean(KEY_HAS_PERMISSION);
        bean.mFrPath = b.getString(KEY_FR_PATH, "");
        bean.isNew = b.getBoolean(KEY_IS_NEW);
        bean.newVideoCnt = b.getInt(KEY_NEW_VIDEO_CNT);
        bean.mPraiseCount = b.getInt(KEY_PRAISE_COUNT);
        bean.mDanceId = b.getInt(KEY_DANCE_ID);
        bean.mDanceName = b.getString(KEY_DANCE_NAME);
        bean.mListType = ListType.parse(b.getInt(KEY_LIST_TYPE));
        bean.mListUniqueCode = b.getString(KEY_LIST_CODE);
        bean.authorId = b.getInt(KEY_AUTHOR_ID);
        bean.mTrackInfo = b.getString(KEY_TRACK_INFO);
        bean.mAdType = b.getInt(KEY_AD_TYPE);
        bean.mAdTrackUrl = b.getString(KEY_AD_TRACK_URL);
        return bean;
    }
}
