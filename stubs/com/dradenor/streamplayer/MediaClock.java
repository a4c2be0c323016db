// Stand-in for the media engines' decoding clock (StreamPlayer, ZybPlayer, UnionPlayer, ZMS): the native decoders can't run on a JVM, so the engine stand-ins read a media file's length and play that length on the clock.
package com.dradenor.streamplayer;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads how long a media file is (an HLS playlist's #EXTINF lines, or an MP4's movie header) and
 * keeps a play position that runs with the clock at the chosen speed, ends at the length and can
 * be paused and moved. Positions are in milliseconds.
 */
public class MediaClock {

    /** Thrown when the address can't be reached or read. */
    public static class ConnectException extends IOException {
        public ConnectException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Thrown when the bytes read are no media this clock knows. */
    public static class FormatException extends IOException {
        public FormatException(String message) {
            super(message);
        }
    }

    private static final int MAX_READ = 4 * 1024 * 1024;

    private long durationMs;
    private long basePositionMs;
    private long baseClockMs;
    private float speed = 1.0f;
    private boolean running;

    public MediaClock(long durationMs) {
        this.durationMs = Math.max(0, durationMs);
    }

    /**
     * Reads the media at url (http, https, file or a plain path) and returns its length in
     * milliseconds.
     */
    public static long probeDurationMs(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("empty url");
        }
        byte[] data = read(url);
        String head = new String(data, 0, Math.min(data.length, 16), StandardCharsets.ISO_8859_1);
        if (head.startsWith("#EXTM3U")) {
            return playlistDurationMs(new String(data, StandardCharsets.UTF_8));
        }
        long mp4 = mp4DurationMs(data);
        if (mp4 >= 0) {
            return mp4;
        }
        throw new FormatException("unknown media format");
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new ConnectException("HTTP " + connection.getResponseCode(), null);
                }
                in = connection.getInputStream();
            } else if (url.startsWith("file://")) {
                in = new FileInputStream(new File(url.substring("file://".length())));
            } else if (url.contains("://")) {
                throw new IllegalArgumentException("unsupported url: " + url);
            } else {
                in = new FileInputStream(new File(url));
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw e instanceof ConnectException ? e : new ConnectException(e.toString(), e);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0 && out.size() < MAX_READ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Sums the #EXTINF segment lengths of an HLS media playlist. */
    static long playlistDurationMs(String text) throws FormatException {
        double seconds = 0;
        boolean any = false;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                if (comma >= 0) {
                    value = value.substring(0, comma);
                }
                try {
                    seconds += Double.parseDouble(value.trim());
                    any = true;
                } catch (NumberFormatException e) {
                    throw new FormatException("bad #EXTINF: " + line);
                }
            }
        }
        if (!any) {
            throw new FormatException("playlist without segments");
        }
        return Math.round(seconds * 1000);
    }

    /** Finds the movie header (mvhd) of an MP4 file: its duration over its time scale; -1 if none. */
    static long mp4DurationMs(byte[] data) {
        for (int i = 4; i + 4 <= data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                int p = i + 4;
                if (p + 1 > data.length) {
                    return -1;
                }
                int version = data[p] & 0xff;
                p += 4; // version and flags
                long timescale;
                long duration;
                if (version == 1) {
                    if (p + 28 > data.length) {
                        return -1;
                    }
                    p += 16; // creation and modification times
                    timescale = readUInt(data, p, 4);
                    duration = readUInt(data, p + 4, 8);
                } else {
                    if (p + 16 > data.length) {
                        return -1;
                    }
                    p += 8;
                    timescale = readUInt(data, p, 4);
                    duration = readUInt(data, p + 4, 4);
                }
                if (timescale <= 0) {
                    return -1;
                }
                return duration * 1000 / timescale;
            }
        }
        return -1;
    }

    private static long readUInt(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public synchronized long getPositionMs() {
        long position = basePositionMs;
        if (running) {
            position += (long) ((SystemClock.uptimeMillis() - baseClockMs) * speed);
        }
        return Math.min(Math.max(position, 0), durationMs);
    }

    public synchronized boolean isRunning() {
        return running && getPositionMs() < durationMs;
    }

    public synchronized boolean isEnded() {
        return getPositionMs() >= durationMs;
    }

    public synchronized void start() {
        if (!running) {
            baseClockMs = SystemClock.uptimeMillis();
            running = true;
        }
    }

    public synchronized void pause() {
        if (running) {
            basePositionMs = getPositionMs();
            running = false;
        }
    }

    public synchronized void seekTo(long positionMs) {
        basePositionMs = Math.min(Math.max(positionMs, 0), durationMs);
        baseClockMs = SystemClock.uptimeMillis();
    }

    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        basePositionMs = getPositionMs();
        baseClockMs = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public synchronized float getSpeed() {
        return speed;
    }

    /** Milliseconds of clock time until the end at the current speed; -1 while stopped. */
    public synchronized long millisToEnd() {
        if (!running) {
            return -1;
        }
        return (long) Math.ceil((durationMs - getPositionMs()) / speed);
    }
}
