/*
 * Binds all providers to one hybrid controller and unbinds them together. Hands out one provider
 * per role: share, loading, Nlog, back press and keyboard.
 */
package com.syronix.page.provider;

import app.router.HybridController;

public interface ProviderManager {

    void bind(HybridController hybridController);

    void unbind();

    AppConfigManager getShareProvider();

    LoadingProvider getLoadingProvider();

    NlogProvider getNlogProvider();

    BackPressedProvider getBackPressedProvider();

    KeyBoardProvider getKeyBoardProvider();
}
