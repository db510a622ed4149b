package com.melnodex.componentbase.local.model;

import java.io.Serializable;

/**
 * One picture or video on the device, as the picker found it in the media store. type is
 * {@link #TYPE_VIDEO} or {@link #TYPE_IMAGE}. path starts as the file itself; the picker or the
 * uploader may point it at a prepared copy, while originPath keeps the file the user chose.
 */
public class LocalMedia implements Serializable {

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    private long id;
    private String path;
    private String originPath;
    private String name;
    private int type;
    private long size;
    private int width;
    private int height;
    /**
     * Milliseconds; 0 for pictures.
     */
    private long duration;
    private String thumb;
    /**
     * The folder (album) the file lies in.
     */
    private String from;
    private String compressCmd;

    public LocalMedia() {
    }

    public LocalMedia(long id, String path, String name, int type, long size, int width, int height,
                      long duration, String from) {
        this.id = id;
        this.path = path;
        this.originPath = path;
        this.name = name;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.from = from;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFrom() {
        return from;
    }

    public String getCompressCmd() {
        return compressCmd;
    }

    public void setCompressCmd(String compressCmd) {
        this.compressCmd = compressCmd;
    }

    /**
     * Two entries are the same media when they come from the same file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalMedia)) {
            return false;
        }
        LocalMedia other = (LocalMedia) o;
        return originPath == null ? other.originPath == null : originPath.equals(other.originPath);
    }

    @Override
    public int hashCode() {
        return originPath == null ? 0 : originPath.hashCode();
    }
}
