package com.dradenor.api.entity;

import java.io.Serializable;

/** Whether a phone may be bound to this account: {@code loginType} 1 = free to use, otherwise it already belongs to an account. */
public class CheckPhoneStatus implements Serializable {
    public int loginType = 0;
}
