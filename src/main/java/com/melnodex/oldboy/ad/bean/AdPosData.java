/*
 * Holds one ad position's settings read from config; it is fresh for 30 minutes after loadTime,
 * and sorting puts the lowest priority value first.
 */
package com.melnodex.oldboy.ad.bean;

public class AdPosData implements Comparable {
    public String source;
    public int buffer;
    public int request;
    public long loadTime;
    public float price;
    public boolean bidding;
    public int priority;
    public String posId;
    public int failCount = 0;

    /**
     * 是否保鲜
     */
    public boolean isFresh() {
        // With loadTime left at 0 the difference is huge, so an unloaded position is never fresh.
        return (System.currentTimeMillis() - loadTime) < 1800000L;
    }

    @Override
    public int compareTo(Object o) {
        AdPosData r = (AdPosData) o;
        //升序排列
        return Integer.compare(priority, r.priority);
    }
}
