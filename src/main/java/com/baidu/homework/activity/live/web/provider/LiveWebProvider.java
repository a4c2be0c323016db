/*
 * Marks the page provider type used by live web pages; adds no behaviour.
 */
package com.baidu.homework.activity.live.web.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.page.provider.PageProvider;

public class LiveWebProvider extends PageProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
