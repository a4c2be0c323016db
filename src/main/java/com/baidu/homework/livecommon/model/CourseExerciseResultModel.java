package com.baidu.homework.livecommon.model;

import java.util.ArrayList;
import java.util.List;

/** The answers to in-class exercises as they are submitted: one item per exercise. */
public class CourseExerciseResultModel {
    public List<ResultItem> items = new ArrayList<>();

    public static class ResultItem {
        public long exerciseId;
        public String result;
    }
}
