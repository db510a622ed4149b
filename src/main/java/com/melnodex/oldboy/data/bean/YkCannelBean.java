package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * The Youku channel list as the server sends it (read with fastjson):
 * {"result": [{"channel_key": 1, "channel_name": "...", "track_info": "..."}, ...]}.
 */
public class YkCannelBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One channel: the key its feed is asked by, its tab title and the token its reports carry.
     */
    public static class ResultBean {
        private int channel_key;
        private String channel_name;
        private String track_info;

        public int getChannel_key() {
            return channel_key;
        }

        public void setChannel_key(int channel_key) {
            this.channel_key = channel_key;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getTrack_info() {
            return track_info;
        }

        public void setTrack_info(String track_info) {
            this.track_info = track_info;
        }
    }
}
