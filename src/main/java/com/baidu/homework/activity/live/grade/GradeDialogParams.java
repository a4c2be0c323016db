package com.baidu.homework.activity.live.grade;

/**
 * 对外暴露的参数，由H5打开年级弹窗时传进来
 */
public class GradeDialogParams {
    /**
     * H5将年级弹窗打开时传递： 当前选择（或者默认选择）的年级id
     */
    public int gradeId;
    /**
     * H5将年级弹窗打开时传递： 当前选择（或者默认选择）的年级名称
     */
    public String gradeName;
    /**
     * H5将年级弹窗打开时传递： 当前城市
     */
    public String currentCity;
    /**
     * 首页顶栏打开时传递：选完年级后是否可以关闭（false 时必须选一个）
     */
    public boolean enabled = true;
    /**
     * 首页顶栏打开时传递：是否在年级入口上显示引导气泡
     */
    public boolean needBubble;
}
