/*
 * Hybrid settings contract for a host that can also close its primary switch view.
 */
package com.baidu.homework.activity.live.web;

import app.router.HybridSettingsInfo;

public interface PrimarySwitchHost extends HybridSettingsInfo {
    void closePrimarySwitchView();
}
