package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;

import org.json.JSONObject;

/**
 * The user's lists kept on the server (type=get_cloud_list&cloud_list=<name>). A refresh fetches
 * each list for the logged-in user and stores it locally; the history goes into the history table.
 */
public class CloudListMgr {
    private static final String REQUEST_TYPE = "get_cloud_list";

    public enum ListType {
        HISTORY("history");

        private final String key;

        ListType(String key) {
            this.key = key;
        }
    }

    private static CloudListMgr instance;

    public static synchronized CloudListMgr getInstance() {
        if (instance == null) {
            instance = new CloudListMgr();
        }
        return instance;
    }

    private CloudListMgr() {
    }

    /**
     * Does nothing while nobody is logged in.
     */
    public void refreshLists(ListType[] types) {
        if (types == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        for (final ListType type : types) {
            UploadConfig request = ApiEndpoints.getCloudListRequest(REQUEST_TYPE, type.key);
            RequestFactory.newJsonRequest().asyncGet(request, new HttpCallbacks.ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    CommonBeanList list = CommonBeanParser.getInstance().parse(data, "浏览历史");
                    if (type == ListType.HISTORY) {
                        HistoryDao.getInstance().insert(list);
                    }
                }

                @Override
                public void onEmpty() {
                }
            }, new HttpCallbacks.ErrorCallback() {
                @Override
                public void onError(HttpError error) {
                    // The local lists stay as they are.
                }
            });
        }
    }
}
