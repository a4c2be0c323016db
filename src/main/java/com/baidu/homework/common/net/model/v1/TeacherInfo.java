package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a course: the main teachers and the assistant teachers, each group with its
 * title (e.g. "主讲", "辅导").
 */
public class TeacherInfo implements Serializable {
    public String mainTeacherTitle = "";
    public List<TeacherListItem> mainTeacherList = new ArrayList<>();
    public String assistTeacherTitle = "";
    public List<TeacherListItem> assistTeacherList = new ArrayList<>();

    public static class TeacherListItem implements Serializable {
        public long teacherUid = 0;
        public String teacherName = "";
        public String teacherAvatar = "";
    }
}
