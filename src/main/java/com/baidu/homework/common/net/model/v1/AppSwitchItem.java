package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * 一个服务端开关：match == 1 为开，value 为开关附带的值。
 */
public class AppSwitchItem implements Serializable {
    public long match = 0;
    public String value = "";

    @Override
    public String toString() {
        return "AppSwitchItem{match=" + match + ", value='" + value + "'}";
    }
}
