// Stand-in for the Baidu passport (SAPI) SDK's Sex enum: the SDK is not served; only the members
// the app calls.
package com.baidu.sapi2.social.config;

import com.google.gson.annotations.SerializedName;

/** A user's sex as the passport stores it: 0 unknown, 1 male, 2 female (the API sends the number). */
public enum Sex {
    @SerializedName("0") UNKNOWN(0),
    @SerializedName("1") MALE(1),
    @SerializedName("2") FEMALE(2);

    private final int sexType;

    Sex(int sexType) {
        this.sexType = sexType;
    }

    public int getSexType() {
        return sexType;
    }

    /** The sex of a type number; unknown numbers give UNKNOWN. */
    public static Sex getSex(int type) {
        for (Sex s : values()) {
            if (s.sexType == type) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
