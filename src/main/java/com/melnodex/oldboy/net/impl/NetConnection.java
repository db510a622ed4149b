package com.melnodex.oldboy.net.impl;

/**
 * One connection of the download stack: a ranged GET or a POST whose reply goes to the task's
 * ResponseListener. Both return a NetworkError code (0 for success).
 */
public interface NetConnection {

    /**
     * @param endPos -1 for up to the end
     */
    int fetch(String url, long startPos, long endPos) throws Exception;

    int post(String url, byte[] content, String httpBodyType) throws Exception;

    /**
     * Stops a running request; true when there was nothing left to stop or it was stopped.
     */
    boolean cancel();
}
