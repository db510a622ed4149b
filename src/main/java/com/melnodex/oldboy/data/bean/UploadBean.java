package com.melnodex.oldboy.data.bean;

import com.melnodex.componentbase.local.model.LocalMedia;

import java.util.List;

/**
 * Fields are public and the constructor stores the given lists by reference without copying them.
 */
public class UploadBean {

    public List<LocalMedia> data;

    public int uploadState; // 上传状态

    public List<String> selectTag;

    public String desc; // 描述文案

    /**
     * The constructor does not set this, so it stays null until assigned directly.
     */
    public String time; // 上传时间

    public int progress;

    /**
     *
     * @param data 资源列表
     * @param uploadState 上传状态
     * @param selectTag tag
     * @param desc 文案
     * @param progress 上传进度
     */
    public UploadBean(List<LocalMedia> data, int uploadState, List<String> selectTag, String desc, int progress){
        this.data = data;
        this.uploadState = uploadState;
        this.selectTag = selectTag;
        this.desc = desc;
        this.progress = progress;
    }
}
