package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses recommended in a lesson.
 */
public class Getrecommend implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public long courseId = 0;
        public String courseName = "";
        public String teacherName = "";
        public String teacherAvatar = "";
        public String onlineTime = "";
        public String studentCntDesc = "";
        /** 1: already collected */
        public int isCollect = 0;
    }
}
