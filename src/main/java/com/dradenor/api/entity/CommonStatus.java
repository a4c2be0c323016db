package com.dradenor.api.entity;

import java.io.Serializable;

/**
 * The passport's answer to a sign-in or account step: {@code result} is the session (ZYBUSS) after
 * a sign-in, or the one-time token after a verification step; empty when the step gives none.
 */
public class CommonStatus implements Serializable {
    public String result = "";
    public long uid = 0;
    /** 1: the account was made by this sign-in. */
    public int isNewUser = 0;
}
