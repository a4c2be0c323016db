/*
 * Wraps a Runnable as a Callback: binding goes through CallbackBinder, and each result is handed
 * with the runnable to ThirdPartyJumpDialog.Launcher.runOnResult.
 */
package app.callback;

import com.dradenor.base.Callback;
import com.dradenor.base.CallbackBinder;

public final class RunnableCallback implements Callback {
    public final Runnable runnable;

    public RunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Runnable bind(Object obj) {
        return CallbackBinder.bind(this, obj);
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a Boolean or null; any other type throws ClassCastException here.
        ThirdPartyJumpDialog.Launcher.runOnResult(runnable, (Boolean) obj);
    }
}
