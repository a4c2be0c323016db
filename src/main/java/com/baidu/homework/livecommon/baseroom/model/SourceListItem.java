package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One resource pack of a lesson as the room API lists it: what it is (sourceType, appType), where
 * to get it (url and CDN copies), its md5 (digest), version and size.
 */
public class SourceListItem implements Serializable {
    public int sourceType = 0;
    public int appType = 0;
    public String url = "";
    public List<CdnUrl> cdnUrlList = new ArrayList<>();
    public long tid = 0;
    public String digest = "";
    public int h5AppVersion = 0;
    public int resourceSize = 0;

    public static class CdnUrl implements Serializable {
        public String url = "";
    }
}
