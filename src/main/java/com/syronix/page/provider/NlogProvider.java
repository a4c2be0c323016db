/*
 * Provider contract receiving the start and end timestamps of an Nlog span.
 */
package com.syronix.page.provider;

public interface NlogProvider extends WebProvider {

    void onNlogStart(long timestamp);

    void onNlogEnd(long timestamp);
}
