package com.melnodex.oldboy.net.impl;

/**
 * Makes the task for a URL scheme.
 */
public class NetworkClient {

    /**
     * @throws IllegalArgumentException for a scheme other than http and https
     */
    public static NetConnection createTask(String protocol) {
        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
            return new HttpTask();
        }
        throw new IllegalArgumentException("unsupported protocol: " + protocol);
    }
}
