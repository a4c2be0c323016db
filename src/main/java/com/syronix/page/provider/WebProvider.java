/*
 * Common lifecycle contract for every provider: init, bind to a controller, and unbind.
 */
package com.syronix.page.provider;

import app.router.HybridController;

public interface WebProvider {

    void init();

    void bind(HybridController hybridController);

    void unbind();

}
