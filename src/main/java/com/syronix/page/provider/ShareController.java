/*
 * Builds a hybrid page's providers through overridable factory methods, then binds and inits them
 * as one group and hands each out through the ProviderManager getters. Every getter returns null
 * until bind has run. unbind walks the same group that bind filled. The nlog and keyboard roles
 * each get their own PageProvider instance.
 */
package com.syronix.page.provider;

import app.router.HybridController;

/**
 * The default set of providers of a hybrid page. Override a create* method to change one
 * provider (e.g. the loading view).
 */
public class ShareController implements ProviderManager {

    private LoadingProvider loadingProvider;
    private BackPressedProvider backPressedProvider;
    private NlogProvider nlogProvider;
    private KeyBoardProvider keyBoardProvider;
    /**
     * AppConfigManager is not held as a WebProvider, so it stays out of the arrays in bind and
     * unbind; it is only created and handed out.
     */
    private AppConfigManager shareProvider;

    public LoadingProvider createLoadingProvider() {
        return new DefaultLoadingProvider();
    }

    public BackPressedProvider createBackPressedProvider() {
        return new BaseCloseProvider();
    }

    public NlogProvider createNlogProvider() {
        return new PageProvider();
    }

    /**
     * A second PageProvider, separate from the one createNlogProvider returns, so load timing and
     * keyboard handling live in two objects.
     */
    public KeyBoardProvider createKeyBoardProvider() {
        return new PageProvider();
    }

    public AppConfigManager createShareProvider() {
        return new AppConfigManager();
    }

    /** Creates the providers, binds each to the controller, then inits each. */
    @Override
    public void bind(HybridController hybridController) {
        loadingProvider = createLoadingProvider();
        backPressedProvider = createBackPressedProvider();
        nlogProvider = createNlogProvider();
        keyBoardProvider = createKeyBoardProvider();
        shareProvider = createShareProvider();
        // Every provider is bound before the first init runs, so each one already holds the
        // controller when any init starts. A factory that returns null is skipped in both loops.
        WebProvider[] providers = {loadingProvider, backPressedProvider, nlogProvider, keyBoardProvider};
        for (WebProvider provider : providers) {
            if (provider != null) {
                provider.bind(hybridController);
            }
        }
        for (WebProvider provider : providers) {
            if (provider != null) {
                provider.init();
            }
        }
    }

    @Override
    public void unbind() {
        // Rebuilds the array from the fields, so unbind reaches the providers bind made; before
        // bind all are null and nothing happens.
        WebProvider[] providers = {loadingProvider, backPressedProvider, nlogProvider, keyBoardProvider};
        for (WebProvider provider : providers) {
            if (provider != null) {
                provider.unbind();
            }
        }
    }

    @Override
    public AppConfigManager getShareProvider() {
        // Null until bind runs.
        return shareProvider;
    }

    @Override
    public LoadingProvider getLoadingProvider() {
        return loadingProvider;
    }

    @Override
    public NlogProvider getNlogProvider() {
        return nlogProvider;
    }

    @Override
    public BackPressedProvider getBackPressedProvider() {
        return backPressedProvider;
    }

    @Override
    public KeyBoardProvider getKeyBoardProvider() {
        return keyBoardProvider;
    }
}
