package com.dradenor.yike.mvp.video.message;

import java.util.HashMap;
import java.util.Map;

/**
 * One classroom signal as the video side carries it (from the long connection, the video's own
 * channel or a recorded lesson's signal file): its number, its JSON body ({@link #msg}) and where
 * it came from. Tags that travel with it (source, channel flags, interact id) sit in its ext map.
 */
public class MediaMessage {
    public int sig_no;
    /** The signal's JSON body. */
    public String msg = "";
    public long packageId;
    public long lessonId;
    public long courseId;
    public long liveRoomId;
    public String pageId = "";
    public long roomId;
    public int signalChannel;
    public int signalSnapshot;
    public long uid;
    public int version;
    public String traceId = "";
    /** When the signal was made (ms). */
    public long time;
    /** When the signal was sent (ms). */
    public long sigTime;
    public int smtTypeRust;

    private Map<String, Object> ext;

    /** The tag under {@code key}; {@code defValue} when there is none. */
    public synchronized Object getExt(String key, Object defValue) {
        if (ext != null && ext.containsKey(key)) {
            return ext.get(key);
        }
        return defValue;
    }

    public synchronized void setExt(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>(2);
        }
        ext.put(key, value);
    }

    /** All tags (a copy); empty when there are none. */
    public synchronized Map<String, Object> getExt() {
        return ext == null ? new HashMap<>() : new HashMap<>(ext);
    }
}
