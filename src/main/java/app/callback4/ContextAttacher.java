/*
 * Callback contract that receives an Android Context together with a ProviderFactory.
 */
package app.callback4;

import android.content.Context;

public interface ContextAttacher {
    void attach(Context ctx, ProviderFactory factory);
}
