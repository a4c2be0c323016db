// Stand-in for the Lanvatia speech-evaluation SDK (com.lanvatia.aiengine): its native engine and cloud are not served; the audio source, here the device microphone through android.media.AudioRecord.
package com.lanvatia.aiengine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Where the engine's audio comes from. */
public abstract class AudioSrc {

    /** Receives the recorded samples, 16-bit mono, in order. */
    interface Sink {
        void onSamples(short[] samples, int count);
    }

    abstract boolean open(Sink sink);

    abstract void close();

    /** How the microphone is opened, and where the recording is saved (a WAV file). */
    public static class RecordParam {
        public int sampleBytes = 2;
        public int sampleRate = 16000;
        public File saveFile;
    }

    /**
     * Records the device microphone on a thread of its own until closed, handing each 20 ms to the
     * engine and saving the whole recording to {@link RecordParam#saveFile} when closed.
     */
    public static class InnerRecorder extends AudioSrc {
        private static final String TAG = "AudioSrc";
        private final RecordParam recordParam = new RecordParam();
        private volatile boolean recording;
        private Thread thread;

        public RecordParam getRecordParam() {
            return recordParam;
        }

        @Override
        boolean open(final Sink sink) {
            final int rate = recordParam.sampleRate;
            final int frame = rate / 50;
            int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            final AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, frame * 2 * 4));
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                    return false;
                }
                record.startRecording();
            } catch (RuntimeException e) {
                Log.e(TAG, "microphone unavailable", e);
                return false;
            }
            recording = true;
            Log.i(TAG, "recording at " + rate + " Hz");
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PcmBuffer pcm = new PcmBuffer();
                    short[] buf = new short[frame];
                    long begin = System.nanoTime() / 1_000_000L;
                    long samples = 0;
                    while (recording) {
                        int n = record.read(buf, 0, frame);
                        if (n < 0) {
                            break;
                        }
                        if (n == 0) {
                            continue;
                        }
                        pcm.add(buf, n);
                        sink.onSamples(buf, n);
                        samples += n;
                        // The microphone delivers in real time; keep to it when reads come back at once.
                        long due = begin + samples * 1000 / rate - System.nanoTime() / 1_000_000L;
                        if (due > 0) {
                            try {
                                Thread.sleep(due);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                    Log.i(TAG, "recorded " + samples + " samples");
                    try {
                        record.stop();
                    } catch (IllegalStateException ignored) {
                        // already stopped
                    }
                    record.release();
                    if (recordParam.saveFile != null) {
                        try {
                            pcm.writeWav(recordParam.saveFile, rate);
                        } catch (IOException e) {
                            Log.e(TAG, "cannot save " + recordParam.saveFile, e);
                        }
                    }
                }
            }, "lanvatia-recorder");
            thread.start();
            return true;
        }

        @Override
        void close() {
            recording = false;
            Thread t = thread;
            if (t != null && t != Thread.currentThread()) {
                try {
                    t.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            thread = null;
        }
    }

    /** The recorded samples, kept to be saved as a WAV file. */
    static final class PcmBuffer {
        private short[] data = new short[16000];
        private int size;

        void add(short[] s, int n) {
            if (size + n > data.length) {
                short[] bigger = new short[Math.max(data.length * 2, size + n)];
                System.arraycopy(data, 0, bigger, 0, size);
                data = bigger;
            }
            System.arraycopy(s, 0, data, size, n);
            size += n;
        }

        void writeWav(File file, int rate) throws IOException {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            int bytes = size * 2;
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{'R', 'I', 'F', 'F'});
                int32(out, 36 + bytes);
                out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
                int32(out, 16);
                int16(out, 1);
                int16(out, 1);
                int32(out, rate);
                int32(out, rate * 2);
                int16(out, 2);
                int16(out, 16);
                out.write(new byte[]{'d', 'a', 't', 'a'});
                int32(out, bytes);
                byte[] pcm = new byte[bytes];
                for (int i = 0; i < size; i++) {
                    pcm[2 * i] = (byte) data[i];
                    pcm[2 * i + 1] = (byte) (data[i] >> 8);
                }
                out.write(pcm);
            }
        }

        private static void int32(OutputStream out, int v) throws IOException {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }

        private static void int16(OutputStream out, int v) throws IOException {
            out.write(v);
            out.write(v >> 8);
        }
    }
}
