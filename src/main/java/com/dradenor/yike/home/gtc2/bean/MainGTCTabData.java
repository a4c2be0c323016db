/*
 * The key is sent with the outline request and matched against the selection, and the value is the
 * title shown.
 */
package com.dradenor.yike.home.gtc2.bean;

import java.io.Serializable;

/**
 * 上课页的一个课程分类（学科/学期）：key 用来请求，value 是显示的名字。
 */
public class MainGTCTabData implements Serializable {
    public String key = "";
    public String value = "";
}
