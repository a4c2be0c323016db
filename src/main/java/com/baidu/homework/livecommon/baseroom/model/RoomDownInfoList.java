package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a room must download before it opens: per file id, its resource packs and its courseware
 * zips.
 */
public class RoomDownInfoList implements Serializable {
    public List<RoomDownInfo> downInfoList = new ArrayList<>();

    /** The entries that have a file id; empty when there is no list. */
    public List<RoomDownInfo> getValidInfoList() {
        List<RoomDownInfo> valid = new ArrayList<>();
        if (downInfoList == null) {
            return valid;
        }
        for (RoomDownInfo info : downInfoList) {
            if (info != null && info.fileId != null && !info.fileId.isEmpty()) {
                valid.add(info);
            }
        }
        return valid;
    }

    public static class RoomDownInfo implements Serializable {
        public String fileId = "";
        public List<SourceListItem> sourceList = new ArrayList<>();
        public List<LectureZipsItem> lectureZips = new ArrayList<>();
    }
}
