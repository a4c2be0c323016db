package com.syronix.spi.service.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The home screen with its tabs. */
public interface IndexService extends AbsServiceProvider {

    /** A tab page told that its tab was tapped again while shown. */
    interface TabReselectListener {
        void onTabReselected();
    }

    Intent createIntent(Context context);

    /** The home screen opened on its live-class tab. */
    Intent createLiveIntent(Context context);

    boolean isIndexCreated();

    /** The tab page at {@code position} became the shown one. */
    void handlePageChange(Activity activity, int position);

    /** The tab page at {@code position} scrolled: {@code canScroll} is true when it is away from its top. */
    void handleSlideToTop(Activity activity, boolean canScroll, int position);
}
