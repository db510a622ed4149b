/*
 * Every method builds one line of the form "event key=value ..." and hands it to Logger.log under
 * the tag PlayLogger, so each entry is a debug line and nothing is stored or sent. All members are
 * static.
 */
package com.melnodex.oldboy.base.logger;

import com.melnodex.oldboy.base.log.Logger;

/**
 * Writes one log line for each play, click and download the user makes, with the ids involved.
 * A rid of 0 stands for a search result, which is known by its third-party id instead.
 */
public class PlayLogger {

    private static final String TAG = "PlayLogger";

    private PlayLogger() {
    }

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }

    public static void logPlay(int rid) {
        log("play rid=" + rid);
    }

    public static void logPlay(int rid, String thirdPartyId) {
        // A null third-party id is written as "null" by the string concatenation.
        log("play rid=" + rid + " tid=" + thirdPartyId);
    }

    public static void logPlayFailed(int rid, String thirdPartyId) {
        log("play_failed rid=" + rid + " tid=" + thirdPartyId);
    }

    public static void logPlayComplete(int rid, String key) {
        log("play_complete rid=" + rid + " key=" + key);
    }

    public static void logDancePlay(int danceId) {
        log("dance_play id=" + danceId);
    }

    public static void logDanceVideo(int danceId) {
        log("dance_video id=" + danceId);
    }

    public static void logDanceDownload(int danceId) {
        log("dance_download id=" + danceId);
    }

    /**
     * All three ids go on one line, so a download can be matched to both its item and its
     * uploader.
     */
    public static void logVideoDownload(int rid, String thirdPartyId, int authorId) {
        log("video_download rid=" + rid + " tid=" + thirdPartyId + " author=" + authorId);
    }

    public static void logAlbumDownload(int rid) {
        log("album_download rid=" + rid);
    }

    /**
     * Unlike the other methods, the rid comes as text and is written as given.
     */
    public static void logAlbumClick(String rid) {
        log("album_click rid=" + rid);
    }

    public static void logArtist(int artistId) {
        log("artist_click id=" + artistId);
    }

    public static void logRepertory(int repertoryId) {
        log("repertory_click id=" + repertoryId);
    }

    /**
     * search_show and search_click share one format, so shown and clicked results can be paired by
     * source and tid.
     */
    public static void logSearchItem(String source, String thirdPartyId) {
        log("search_show source=" + source + " tid=" + thirdPartyId);
    }

    public static void logSearchClick(String source, String thirdPartyId) {
        log("search_click source=" + source + " tid=" + thirdPartyId);
    }
}
