package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The courseware a lesson preloads (its resource packs, e.g. the digital human's models, source
 * types 1001 and 1002), by course and lesson.
 */
public class PreloadingCache extends BaseCache {
    private static final PreloadingCache INSTANCE = new PreloadingCache();

    public static PreloadingCache getInstance() {
        return INSTANCE;
    }

    /** One lesson's preloaded courseware. */
    public static class Preloading implements Serializable {
        public List<RoomDownInfoList.RoomDownInfo> courseWare = new ArrayList<>();
    }

    @Override
    public String getKey(long courseId, long lessonId) {
        return "live_preloading_" + courseId + "_" + lessonId;
    }

    @Override
    public Preloading getValue(long courseId, long lessonId) {
        Serializable value = getValueForce(courseId, lessonId);
        return value instanceof Preloading ? (Preloading) value : null;
    }
}
