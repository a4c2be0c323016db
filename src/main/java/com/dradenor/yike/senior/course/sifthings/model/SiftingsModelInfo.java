package com.dradenor.yike.senior.course.sifthings.model;

import com.baidu.homework.common.net.model.v1.MyCourseList;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the course filter panel: a group heading (type 0), a tag of a group (1 subject,
 * 2 course type, 3 status; 4-6 the same groups drawn as pills) or a divider (7). Every tag knows
 * where its group starts and how many tags it has, so choosing one can clear the others.
 */
public class SiftingsModelInfo {
    public static final int TYPE_DESCRIBE = 0;
    public static final int TYPE_SUBJECT = 1;
    public static final int TYPE_TYPE = 2;
    public static final int TYPE_STATUS = 3;
    public static final int TYPE_DIVIDER = 7;

    public int sifthingsType;
    public int tagId = -1;
    public String tagName = "";
    public boolean choosed;

    public int subjectStartIndex = -1;
    public int subjectNum;
    public int typeStartIndex = -1;
    public int typeNum;
    public int statusStartIndex = -1;
    public int statusNum;

    /** Clears every choice. */
    public static void resetAllChoose(List<SiftingsModelInfo> list) {
        if (list == null) {
            return;
        }
        for (SiftingsModelInfo info : list) {
            if (info != null) {
                info.choosed = false;
            }
        }
    }

    /**
     * The panel's cells for the backend's filters: for each group that has tags, its heading, its
     * tags and a divider; a tag whose id is in {@code chosen} starts chosen.
     */
    public static List<SiftingsModelInfo> build(List<MyCourseList.FilterItem> filters, int chosenSubject,
                                                int chosenType, int chosenStatus) {
        List<SiftingsModelInfo> cells = new ArrayList<>();
        if (filters == null) {
            return cells;
        }
        int[] types = {TYPE_SUBJECT, TYPE_TYPE, TYPE_STATUS};
        String[] titles = {"学科", "课程类型", "课程状态"};
        int[] chosen = {chosenSubject, chosenType, chosenStatus};
        for (int g = 0; g < types.length; g++) {
            List<SiftingsModelInfo> tags = new ArrayList<>();
            for (MyCourseList.FilterItem item : filters) {
                if (item != null && item.sifthingsType == types[g]) {
                    SiftingsModelInfo tag = new SiftingsModelInfo();
                    tag.sifthingsType = types[g];
                    tag.tagId = item.tagId;
                    tag.tagName = item.tagName;
                    tag.choosed = item.tagId == chosen[g];
                    tags.add(tag);
                }
            }
            if (tags.isEmpty()) {
                continue;
            }
            if (!cells.isEmpty()) {
                SiftingsModelInfo divider = new SiftingsModelInfo();
                divider.sifthingsType = TYPE_DIVIDER;
                cells.add(divider);
            }
            SiftingsModelInfo heading = new SiftingsModelInfo();
            heading.sifthingsType = TYPE_DESCRIBE;
            heading.tagName = titles[g];
            cells.add(heading);
            int start = cells.size();
            cells.addAll(tags);
            for (SiftingsModelInfo tag : tags) {
                if (types[g] == TYPE_SUBJECT) {
                    tag.subjectStartIndex = start;
                    tag.subjectNum = tags.size();
                } else if (types[g] == TYPE_TYPE) {
                    tag.typeStartIndex = start;
                    tag.typeNum = tags.size();
                } else {
                    tag.statusStartIndex = start;
                    tag.statusNum = tags.size();
                }
            }
        }
        return cells;
    }
}
