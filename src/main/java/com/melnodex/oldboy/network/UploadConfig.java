/*
 * Mutable settings for one upload: local path, target url, name prefix, media type and expiry in
 * seconds, set and read through plain getters and setters.
 */
package com.melnodex.oldboy.network;

public class UploadConfig {
    private String path;
    private String url;
    private String prefix;
    /**
     * Starts as 1 unless setMediaType changes it.
     */
    private int mediaType = 1;
    /**
     * Default expiry is 60 * 60 * 24 = 86400 seconds, one day.
     */
    private int expireSeconds = 60 * 60 * 24;

    public UploadConfig() {
    }

    /**
     * Sets only the prefix; path and url stay null and the other fields keep their defaults.
     */
    public UploadConfig(String prefix) {
        this.prefix = prefix;
    }

    public String getPath() {
        return path;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
