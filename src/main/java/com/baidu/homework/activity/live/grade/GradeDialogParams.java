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
}
