package com.dradenor.yike.mvp.container.lifecycle;

import android.view.View;

/** What a container view tells its container: its view is built, or it is destroyed. */
public interface ILifeCallback {
    void onViewCreated(View contentView);

    void onDestroyed();
}
