/*
 * Holds plain data for the score entry. The four-argument constructor turns each null text into an
 * empty string. It then copies score into scoreText and url into jumpUrl, so each pair starts
 * equal.
 */
package com.baidu.homework.selecttab;

/**
 * 选课/上课顶栏上的数据项（经事件总线发给顶栏）。
 */
public class SelectTabCourseModel {

    /**
     * 学分入口：title 是入口的标记（"学分"），score 为显示的分数，url 为点击打开的页面。
     * 顶栏用 scoreText / jumpUrl 读取同样的值。
     */
    public static class CourseScoreItem {
        public String title = "学分";
        /** 与 title 相同：顶栏按 tag 比对入口 */
        public String tag = "学分";
        public boolean visible;
        public String iconUrl = "";
        public String score = "";
        public String url = "";
        public String scoreText = "";
        public String jumpUrl = "";

        /**
         * Leaves visible false, title and tag at "学分", and every other text empty.
         */
        public CourseScoreItem() {
        }

        public CourseScoreItem(boolean visible, String score, String iconUrl, String url) {
            this.visible = visible;
            this.score = score == null ? "" : score;
            // The copy is made once here, so a later change to score or url does not reach
            // scoreText or jumpUrl.
            this.scoreText = this.score;
            this.iconUrl = iconUrl == null ? "" : iconUrl;
            this.url = url == null ? "" : url;
            this.jumpUrl = this.url;
        }
    }
}
