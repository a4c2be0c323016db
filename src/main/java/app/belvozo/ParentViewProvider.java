/*
 * Supplies the ViewGroup that a caller attaches its views to.
 */
package app.belvozo;

import android.view.ViewGroup;

public interface ParentViewProvider {
    ViewGroup getParentView();
}
