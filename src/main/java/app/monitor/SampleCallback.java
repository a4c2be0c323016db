/*
 * Receives each SampleBatch through its single callBack method.
 */
package app.monitor;

public interface SampleCallback {
    void callBack(SampleBatch sampleBatch);
}
