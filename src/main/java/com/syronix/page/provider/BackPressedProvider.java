/*
 * Provider contract whose onBackPressed handles a back press on the page.
 */
package com.syronix.page.provider;

public interface BackPressedProvider extends WebProvider {

    void onBackPressed();

}
