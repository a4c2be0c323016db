package com.baidu.homework.common.net.model.v1.common;

import java.io.Serializable;

/** A school of the school lists: its id, name and district. */
public class SchoolItem implements Serializable {
    public long schoolId = 0;
    public String name = "";
    public String district = "";
}
