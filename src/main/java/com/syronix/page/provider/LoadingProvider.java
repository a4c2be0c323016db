/*
 * Provider contract for switching a page between loading, no-network, error-retry, main and custom
 * loading views.
 */
package com.syronix.page.provider;

import android.view.View;

public interface LoadingProvider extends WebProvider {
    void showLoadingView();

    void showNoNetworkView();

    void showLoadingErrorRetry();

    void showMainView();

    void showCustomLoadingView(View view);
}
