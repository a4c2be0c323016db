/*
 * Callback interface with one method, onHided, receiving an AlriLixConfig.
 */
package com.syronix.plugin.listener;

import com.syronix.plugin.AlriLixConfig;

public interface OnHideAlriLixListener {
    void onHided(AlriLixConfig config);
}
