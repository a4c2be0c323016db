package com.dradenor.api.entity;

import java.io.Serializable;

/** Whether a phone already belongs to an account: {@code loginType} 1 = it has one, 0 = free. */
public class CheckPhoneStatus implements Serializable {
    public int loginType = 0;
}
