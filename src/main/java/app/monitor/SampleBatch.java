/*
 * Serializable batch pairing a start time with a list of FrameTimings. The setter keeps the
 * caller's list reference, so later edits to that list show here, and sampleData stays null until
 * it is set.
 */
package app.monitor;

import java.io.Serializable;
import java.util.List;

public final class SampleBatch implements Serializable {

    private long startTime;

    private List<FrameTimings> sampleData;


    public final List<FrameTimings> getSampleData() {
        return sampleData;
    }

    public final void setSampleData(List<FrameTimings> sampleData) {
        this.sampleData = sampleData;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
