/*
 * Name and avatar of one main or assisting teacher of a lesson.
 */
package com.dradenor.yike.home.gtc2.bean;

import java.io.Serializable;

public class MainGTCTeacherInfo implements Serializable {
    public String teacherName = "";
    public String teacherAvatar = "";
}
