/*
 * Lets an implementer supply the ID of an Android layout resource.
 */
package app.live.view;

import androidx.annotation.LayoutRes;

public interface LayoutProvider {
    @LayoutRes
    int getLayoutRes();
}
