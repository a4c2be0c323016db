/*
 * Two device tiers, each carrying the integer value the front end expects for it.
 */
package com.baidu.homework.belvozo.config;

/**
 * 设备档位：前端约定的值为 feTypeVal。
 */
public enum DeviceRecommendType {
    /** 配置够用 */
    RECOMMEND(1),
    /** 配置偏低，功能要收着用 */
    NOT_RECOMMEND(2);

    public final int feTypeVal;

    DeviceRecommendType(int feTypeVal) {
        this.feTypeVal = feTypeVal;
    }
}
