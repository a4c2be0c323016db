/*
 * Single callback reporting a stream update as a count and a stream ID.
 */
package app.stream.listener;

public interface StreamUpdateListener {

    void onStreamUpdate(int sum, String streamId);
}
