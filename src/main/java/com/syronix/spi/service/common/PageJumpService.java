package com.syronix.spi.service.common;

import android.content.Context;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opening pages by url: web pages and the app's own "approuter://" links. */
public interface PageJumpService extends AbsServiceProvider {
    Intent createWebIntent(Context context, String url);

    /** Opens {@code url}; false when nothing in the app can open it. */
    boolean jump(String url);
}
