// Stand-in for the passport SDK's Sex (com.baidu.sapi2), which is not served: the user's sex as
// the profile stores it, with its type number on the wire (0 unknown, 1 male, 2 female).
package com.baidu.sapi2.social.config;

public enum Sex {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int sexType;

    Sex(int sexType) {
        this.sexType = sexType;
    }

    public int getSexType() {
        return sexType;
    }

    /** The sex of a type number; unknown numbers give UNKNOWN. */
    public static Sex getSex(int type) {
        for (Sex sex : values()) {
            if (sex.sexType == type) {
                return sex;
            }
        }
        return UNKNOWN;
    }
}
