/*
 * Serializable record of one frame's timing values: seven long fields whose names mark points
 * around frame building, decoding, dropping, render queuing and GPU submission, plus one int for
 * GPU submission failure. Each field is read and written only through its own getter and setter.
 * There is no validation, ordering check or derived value, so a field never set reads as zero.
 * SampleBatch gathers these records into a list for a SampleCallback.
 */
package app.monitor;

import java.io.Serializable;

public final class FrameTimings implements Serializable {

    private long structureFrameTime;

    private long endDecodeTime;

    private long startDecodeTime;

    private long decodeDropFrameTime;

    private long putRenderQueueTime;

    private int submitGpuFail;

    private long submitGpuEndTime;

    /**
     * The start and end of GPU submission are kept apart. No method computes their difference or
     * checks that the end follows the start, so callers derive any span themselves: for example,
     * 1500 minus 1200 gives 300 in whatever unit was stored.
     */
    private long submitGpuStartTime;


    public final long getStructureFrameTime() {
        return this.structureFrameTime;
    }

    public final long getEndDecodeTime() {
        return this.endDecodeTime;
    }

    public final long getStartDecodeTime() {
        return this.startDecodeTime;
    }

    public final long getDecodeDropFrameTime() {
        return this.decodeDropFrameTime;
    }

    public final long getPutRenderQueueTime() {
        return this.putRenderQueueTime;
    }

    public final int getSubmitGpuFail() {
        return this.submitGpuFail;
    }

    public final long getSubmitGpuEndTime() {
        return this.submitGpuEndTime;
    }

    public final long getSubmitGpuStartTime() {
        return this.submitGpuStartTime;
    }

    public final void setStructureFrameTime(long structureFrameTime) {
        this.structureFrameTime = structureFrameTime;
    }

    public final void setEndDecodeTime(long endDecodeTime) {
        this.endDecodeTime = endDecodeTime;
    }

    public final void setStartDecodeTime(long startDecodeTime) {
        this.startDecodeTime = startDecodeTime;
    }

    public final void setDecodeDropFrameTime(long decodeDropFrameTime) {
        this.decodeDropFrameTime = decodeDropFrameTime;
    }


    public final void setPutRenderQueueTime(long putRenderQueueTime) {
        this.putRenderQueueTime = putRenderQueueTime;
    }

    public final void setSubmitGpuFail(int submitGpuFail) {
        this.submitGpuFail = submitGpuFail;
    }

    public final void setSubmitGpuEndTime(long submitGpuEndTime) {
        this.submitGpuEndTime = submitGpuEndTime;
    }

    public final void setSubmitGpuStartTime(long submitGpuStartTime) {
        this.submitGpuStartTime = submitGpuStartTime;
    }
}
