package com.melnodex.oldboy.data.cache;

import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.parser.MessageBeanParser;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.utils.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Keeps the last message list of one category of one user in a file, in the same shape as the
 * usermsg reply, so the page can show it before the network answers. Call off the main thread.
 */
public class MessageDataSaver {
    private final String path;

    public MessageDataSaver(int cate, int suid) {
        this.path = StoragePaths.getDir(StoragePaths.DIR_CACHE) + File.separator + "msg_" + cate + "_" + suid + ".json";
    }

    public void save(MessageBeanList list) {
        if (list == null) {
            return;
        }
        try {
            JSONArray msgs = new JSONArray();
            for (MessageBean bean : list) {
                JSONObject item = MessageBeanParser.getInstance().serializeMessage(bean);
                if (item != null) {
                    msgs.put(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("hasmore", list.isHasMore());
            data.put("allcount", list.getAllCount());
            data.put("msgs", msgs);
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("msg", "");
            json.put("data", data);
            FileUtils.writeText(path, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved reply, or null when nothing was saved for this category and user.
     */
    public JSONObject fetch() {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            String text = StreamUtils.readStream(new FileInputStream(file));
            return text == null ? null : new JSONObject(text);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
