package com.baidu.homework.common.net.model.v1;

/**
 * One student of a group praise (the "studentList" of the praise signal): uid, name, avatar and
 * avatar frame; "self" marks the student who uses this app.
 */
public class StudentBean {
    private String studentUid = "";
    private String studentName = "";
    private String studentAvatar = "";
    private String ornament = "";
    private boolean self;

    public String getStudentUid() {
        return studentUid == null ? "" : studentUid;
    }

    public void setStudentUid(String studentUid) {
        this.studentUid = studentUid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public String getOrnament() {
        return ornament;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
