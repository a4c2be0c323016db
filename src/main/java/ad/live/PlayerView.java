/*
 * Contract for a player view: takes state strings and exposes its parent ViewGroup.
 */
package ad.live;

import android.view.ViewGroup;

public interface PlayerView {
    void played(String state);

    ViewGroup getParentView();
}
