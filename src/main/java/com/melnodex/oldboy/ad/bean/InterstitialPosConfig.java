/*
 * Groups interstitial positions with an enabled flag and weight; sorting a list of these orders
 * groups by priority, smallest first.
 */
package com.melnodex.oldboy.ad.bean;

import java.util.List;

public class InterstitialPosConfig implements Comparable {
    public List<InterstitialIdPosData> positions;
    public boolean enabled;
    public float weight;
    public int priority;

    @Override
    public int compareTo(Object o) {
        InterstitialPosConfig r = (InterstitialPosConfig) o;
        //升序排列
        return Integer.compare(priority, r.priority);
    }
}
