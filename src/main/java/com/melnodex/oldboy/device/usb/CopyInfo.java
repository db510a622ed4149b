/*
 * Mutable holder describing one copy to the USB drive: target file name, byte size, free-space
 * figure, title and target folder name. FileCopyTask sends it with its copy-start status event.
 */
package com.melnodex.oldboy.device.usb;

public class CopyInfo {
    private String name = "";  //文件名字
    private long size = 0;  //文件大小
    /**
     * Set by UsbCopyManager.copyFile from the manager's cached free space, which is in GB rounded
     * to two decimals.
     */
    private float freeSpace;   //剩余空间
    private String title = "";
    private String directory = ""; //文件目录

    public void setName(String name) {
        this.name = name;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFreeSpace(float freeSpace) {
        this.freeSpace = freeSpace;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public float getFreeSpace() {
        return freeSpace;
    }

    public String getDirectory() {
        return directory;
    }

    public String getTitle() {
        return title;
    }

}
