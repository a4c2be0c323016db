/*
 * Gives bubble views their parent and recommendation containers, and reports whether the control
 * bar is showing.
 */
package live.bubble.view;

import android.view.ViewGroup;

public interface BubbleParentHost {
    ViewGroup getBubbleParentView();

    ViewGroup getRecommendParentView();

    boolean isControlbarShowing();
}
