package com.dradenor.api.entity;

import java.io.Serializable;

/**
 * The state of the signed-in user's appeal to change a phone that can't receive SMS:
 * 0 none, 1000 waiting for the SMS step, 1001 in review, 1002 passed, -1 refused.
 */
public class UserAppealStatus implements Serializable {
    public int appealStatus = 0;
    public String appealId = "";
}
