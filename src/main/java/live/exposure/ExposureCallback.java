/*
 * Receives a position each time a tracker reports a view or row as exposed.
 */
package live.exposure;

public interface ExposureCallback {
    void onPositionExposed(int i);
}
