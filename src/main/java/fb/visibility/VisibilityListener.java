/*
 * Callbacks that FbSwitchMonitor invokes when its watched activity stops or returns.
 */
package fb.visibility;

public interface VisibilityListener {
    void onHidden();

    void onShown();
}
