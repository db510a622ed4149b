package com.melnodex.oldboy.ad.bean;

import java.util.List;

/**
 * Groups stream slots under one enabled flag, weight and priority.
 */
public class StreamPosConfig implements Comparable {
    public List<StreamIdPosData> positions;
    public boolean enabled;
    public float weight;

    /**
     * The lowest ecpm a bidding ad of this group must beat: the group's weight.
     */
    public float getBiddingFloorPrice() {
        return weight;
    }
    public int priority;

    @Override
    public int compareTo(Object o) {
        StreamPosConfig r = (StreamPosConfig) o;
        //升序排列
        return Integer.compare(priority, r.priority);
    }
}
