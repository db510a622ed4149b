/*
 * Receives statistics as a weighted value or an event, each keyed by a source key.
 */
package com.melnodex.oldboy.ad.callback;

public interface AdStatListener {

    void reportValue(String sourceKey, float weight);

    void reportEvent(String sourceKey, String unitId);

}
