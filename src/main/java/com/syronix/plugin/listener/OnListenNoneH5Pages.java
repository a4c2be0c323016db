package com.syronix.plugin.listener;

/** Told when the last H5 page of the plugin layer has closed. */
public interface OnListenNoneH5Pages {
    void notifyNothing();
}
