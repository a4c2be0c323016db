// Stand-in for the carrier one-click login SDK (initialisation callback): the SDK can't be had here.
package com.dradenor.approve;

/** Receives the result of the SDK initialisation: a code and its message. */
public interface QuickRequestCallback {
    void onResult(int code, String msg);
}
