package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of one app switch.
 */
public class AppSwitchItem implements Serializable {
    /** 1: the switch is on */
    public int match = 0;
    public String value = "";
}
