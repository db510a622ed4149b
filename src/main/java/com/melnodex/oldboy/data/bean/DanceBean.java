package com.melnodex.oldboy.data.bean;

import com.melnodex.oldboy.data.CommonBean;

/**
 * One dance of the dance music list: title, pinyin (for the letter index), cover, number of
 * videos and its hot audio, plus the play state of that audio on screen
 * (0 idle, 1 playing, 2 paused, 3 failed) and its position in milliseconds.
 */
public class DanceBean {
    private int id;
    private String title;
    private String pinyin;
    private int videoCnt;
    private String thumb;
    private CommonBean hotAudio;
    private int playStatus;
    private long progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Upper-case first letter of the pinyin, '#' when there is none.
     */
    public char getFirstChar() {
        if (pinyin == null || pinyin.isEmpty()) {
            return '#';
        }
        return Character.toUpperCase(pinyin.charAt(0));
    }

    public int getVideoCnt() {
        return videoCnt;
    }

    public void setVideoCnt(int videoCnt) {
        this.videoCnt = videoCnt;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public CommonBean getHotAudio() {
        return hotAudio;
    }

    public void setHotAudio(CommonBean hotAudio) {
        this.hotAudio = hotAudio;
    }

    /**
     * Length of the hot audio in milliseconds.
     */
    public int getDuration() {
        return hotAudio == null ? 0 : hotAudio.mDuration;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setStatePause(int playStatus) {
        this.playStatus = playStatus;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
