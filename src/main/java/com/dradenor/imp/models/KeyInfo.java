package com.dradenor.imp.models;

/**
 * The keys of one page view that every statistic and web widget carries: page, activity and
 * session ids, the traffic-pool JSON (flowPond) and where the user came from. The two flowPond
 * strings cache the forms built from flowPond (see ImpStaticsUtils).
 */
public class KeyInfo {
    public Long pageId;
    public String actId;
    public String sessionId;
    public String flowPond;
    public String lastFrom;
    public String gradeId;
    public String flowPondJsonString;
    public String flowPondQueryString;
}
