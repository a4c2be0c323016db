package recommendparams;

import android.view.ViewGroup;

/** Where the course recommendation shows in its room, and how the room makes room for it. */
public interface ActivityNavigator {
    /** The layer the recommendation list is added to. */
    ViewGroup getPositionView();

    /** Called before the list is asked for: the room brings that layer forward. */
    void updateAttr();
}
