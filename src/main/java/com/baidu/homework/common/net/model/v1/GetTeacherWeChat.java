package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course's teacher to add on WeChat: name, WeChat id and its description, QR code, and what the
 * teacher's group offers.
 */
public class GetTeacherWeChat implements Serializable {
    public String teacherName = "";
    public String avatar = "";
    /** the WeChat id to add */
    public String teacherWxId = "";
    public String teacherWxDesc = "";
    /** the QR code picture; empty when there is none */
    public String teacherWxImage = "";
    public MaterialInfo materialInfo = new MaterialInfo();

    public static class MaterialInfo implements Serializable {
        public List<GroupServiceListItem> groupServiceList = new ArrayList<>();

        public static class GroupServiceListItem implements Serializable {
            public String iconUrl = "";
            public String groupServiceName = "";
        }
    }
}
