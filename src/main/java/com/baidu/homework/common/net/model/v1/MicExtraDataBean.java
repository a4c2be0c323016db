package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** What the student's hands-up carries to the mic server: whether he uses his privilege (1) to go first. */
public class MicExtraDataBean implements Serializable {
    public int isCapUserId;

    public MicExtraDataBean(int isCapUserId) {
        this.isCapUserId = isCapUserId;
    }
}
