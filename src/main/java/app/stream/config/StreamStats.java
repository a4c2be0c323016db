/*
 * Plain container for stream quality figures, covering resolution, frames, packet loss, jitter,
 * round trip, CPU, frame rates, bitrates, audio level and quality; each field is public and zero
 * until filled in.
 */
package app.stream.config;

public class StreamStats {
    public int videoWidth;
    public int videoHeight;
    public int frameCount;
    public int packetsLost;
    public int jitter;
    public int rttMs;
    public double cpuUsage;
    public double videoFrameRate;
    public double bitrateKbps;
    public float packetLossRate;
    public int videoPacketLoss;
    public int audioPacketLoss;
    public int rtt;
    public int videoRecvFps;
    public int videoDecodeFps;
    public int videoRenderFps;
    public int videoBitrate;
    public int audioBitrate;
    public int audioLevel;
    public int quality;

    public StreamStats() {
    }
}
