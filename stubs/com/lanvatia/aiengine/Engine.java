// Stand-in for the Lanvatia speech-evaluation SDK (com.lanvatia.aiengine.Engine): its native engine and evaluation cloud are not served; it records the microphone, ends speech by voice activity, and scores the recording by a plain rule (how much of the reference text was voiced, and how long the pauses inside it were).
package com.lanvatia.aiengine;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One evaluation engine. {@link #create} checks the configuration; {@link #start} opens the audio
 * source and evaluates what it records; {@link #stop} ends the recording and reports the result,
 * {@link #cancel} ends it without one.
 *
 * <p>The score: the recording is cut into 20 ms frames; a frame whose loudness (RMS) reaches
 * {@link #VOICE_RMS} is voiced. The reference text ({@code request.refText}) gives the speech it
 * takes: {@link #MS_PER_WORD} per word of Latin text, {@link #MS_PER_CHAR} per other character.
 * integrity = voiced time / that time (at most 100); fluency = 100 less {@link #PAUSE_PENALTY} for
 * each pause of {@link #LONG_PAUSE_MS} or more between the first and last voiced frame;
 * overall = 0.6 integrity + 0.4 fluency, and 0 when nothing was voiced.
 */
public class Engine {
    private static final String TAG = "LanvatiaEngine";

    static final int VOICE_RMS = 600;
    static final int MS_PER_WORD = 350;
    static final int MS_PER_CHAR = 250;
    static final int LONG_PAUSE_MS = 600;
    static final int PAUSE_PENALTY = 15;
    /** Silence after speech that ends it. */
    static final int END_SILENCE_MS = 1000;
    /** speechLowSeek counts in these: with no speech that long from the start, speech ends. */
    static final int LOW_SEEK_UNIT_MS = 100;

    public interface CreateCallback {
        void onSuccess(Engine engine);

        void onFail(RetValue err);
    }

    private final boolean vadAvailable;
    private Session session;
    private boolean destroyed;

    private Engine(boolean vadAvailable) {
        this.vadAvailable = vadAvailable;
    }

    /** Builds an engine from the creation config (appKey, cloud.server, vad); answers on a thread of its own. */
    public static void create(Context context, final JSONObject cfg, final CreateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cfg == null || cfg.optString("appKey", "").isEmpty()) {
                    callback.onFail(new RetValue(900016, "create-param no 'appKey'"));
                    return;
                }
                JSONObject cloud = cfg.optJSONObject("cloud");
                if (cloud == null || cloud.optString("server", "").isEmpty()) {
                    callback.onFail(new RetValue(60013, "no cloud configure"));
                    return;
                }
                JSONObject vad = cfg.optJSONObject("vad");
                callback.onSuccess(new Engine(vad != null && vad.optInt("enable", 0) == 1));
            }
        }, "lanvatia-create").start();
    }

    /**
     * Starts one evaluation of what {@code src} records. cfg needs app.sig, app.timestamp, audio
     * (mono, 16-bit) and request; vad.vadEnable and vad.speechLowSeek steer the end of speech.
     */
    public synchronized RetValue start(Context context, AudioSrc src, StringBuilder hint, JSONObject cfg,
                                       EvalResultListener listener) {
        if (destroyed) {
            return new RetValue(60010, "engine destroyed");
        }
        if (session != null) {
            return new RetValue(60011, "don't call start twice");
        }
        if (cfg == null || src == null) {
            return new RetValue(60003, "no param");
        }
        JSONObject app = cfg.optJSONObject("app");
        if (app == null || app.optString("sig", "").isEmpty() || app.optString("timestamp", "").isEmpty()) {
            return new RetValue(60023, "param no 'app' or no 'app.sig'");
        }
        JSONObject audio = cfg.optJSONObject("audio");
        if (audio == null || audio.optInt("channel", 0) != 1 || audio.optInt("sampleBytes", 0) != 2) {
            return new RetValue(60005, "param 'audio' error");
        }
        JSONObject request = cfg.optJSONObject("request");
        if (request == null) {
            return new RetValue(60003, "param no 'request'");
        }
        JSONObject vad = cfg.optJSONObject("vad");
        boolean vadOn = vadAvailable && vad != null && vad.optInt("vadEnable", 0) == 1;
        int lowSeekMs = vad == null ? 0 : vad.optInt("speechLowSeek", 0) * LOW_SEEK_UNIT_MS;
        int rate = audio.optInt("sampleRate", 16000);
        Session s = new Session(request, rate, vadOn, lowSeekMs, listener);
        if (!src.open(s)) {
            return new RetValue(60020, "record start failed");
        }
        s.src = src;
        session = s;
        if (hint != null) {
            hint.append("recording");
        }
        return new RetValue();
    }

    /** Ends the recording and reports the score to the listener. */
    public RetValue stop() {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
        }
        if (s == null) {
            return new RetValue(60012, "not started");
        }
        s.src.close();
        String text = s.resultJson();
        Log.i(TAG, "result " + text);
        if (s.listener != null) {
            s.listener.onEvalResult(text, new EvalResult(text));
        }
        return new RetValue();
    }

    /** Ends the recording without a result. */
    public RetValue cancel() {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
        }
        if (s == null) {
            return new RetValue(60012, "not started");
        }
        s.src.close();
        return new RetValue();
    }

    public void destroy() {
        cancel();
        synchronized (this) {
            destroyed = true;
        }
    }

    /** One evaluation: the frames' loudness as they come, and the voice-activity end. */
    static final class Session implements AudioSrc.Sink {
        final JSONObject request;
        final int frameSamples;
        final boolean vadOn;
        final int lowSeekMs;
        final EvalResultListener listener;
        final String tokenId = UUID.randomUUID().toString().replace("-", "");
        AudioSrc src;

        private short[] carry;
        private int carried;
        private int frames;
        private int voicedFrames;
        private int firstVoiced = -1;
        private int lastVoiced = -1;
        private int longPauses;
        private boolean vadReported;

        Session(JSONObject request, int rate, boolean vadOn, int lowSeekMs, EvalResultListener listener) {
            this.request = request;
            this.frameSamples = Math.max(1, rate / 50);
            this.vadOn = vadOn;
            this.lowSeekMs = lowSeekMs;
            this.listener = listener;
            this.carry = new short[frameSamples];
        }

        @Override
        public void onSamples(short[] samples, int count) {
            boolean endSpeech = false;
            synchronized (this) {
                for (int i = 0; i < count; i++) {
                    carry[carried++] = samples[i];
                    if (carried == frameSamples) {
                        frame();
                        carried = 0;
                    }
                }
                if (vadOn && !vadReported) {
                    if (lastVoiced >= 0) {
                        endSpeech = (frames - 1 - lastVoiced) * 20 >= END_SILENCE_MS;
                    } else {
                        endSpeech = lowSeekMs > 0 && frames * 20 >= lowSeekMs;
                    }
                    vadReported = endSpeech;
                }
            }
            if (endSpeech) {
                Log.i(TAG, "speech ended after " + frames * 20 + " ms");
            }
            if (endSpeech && listener != null) {
                listener.onVadSuccess();
            }
        }

        private void frame() {
            double sum = 0;
            for (int i = 0; i < frameSamples; i++) {
                sum += (double) carry[i] * carry[i];
            }
            double rms = Math.sqrt(sum / frameSamples);
            if (rms >= VOICE_RMS) {
                if (lastVoiced >= 0 && (frames - lastVoiced - 1) * 20 >= LONG_PAUSE_MS) {
                    longPauses++;
                }
                if (firstVoiced < 0) {
                    firstVoiced = frames;
                }
                lastVoiced = frames;
                voicedFrames++;
            }
            frames++;
        }

        synchronized String resultJson() {
            String refText = request.optString("refText", "");
            int voicedMs = voicedFrames * 20;
            int expectedMs = expectedMs(refText);
            int integrity;
            if (voicedMs == 0) {
                integrity = 0;
            } else if (expectedMs <= 0) {
                integrity = 100;
            } else {
                integrity = (int) Math.min(100, Math.round(100.0 * voicedMs / expectedMs));
            }
            int fluency = voicedMs == 0 ? 0 : Math.max(0, 100 - PAUSE_PENALTY * longPauses);
            int overall = voicedMs == 0 ? 0 : (int) Math.round(0.6 * integrity + 0.4 * fluency);
            JSONObject out = new JSONObject();
            try {
                JSONObject result = new JSONObject();
                result.put("overall", overall);
                result.put("integrity", integrity);
                result.put("fluency", fluency);
                result.put("duration", frames * 20 / 1000.0);
                result.put("speechDuration", voicedMs / 1000.0);
                result.put("pauses", longPauses);
                out.put("tokenId", tokenId);
                out.put("refText", refText);
                out.put("coreType", request.optString("coreType", ""));
                out.put("result", result);
                out.put("eof", 1);
            } catch (JSONException e) {
                Log.e(TAG, "result", e);
            }
            return out.toString();
        }

        static int expectedMs(String refText) {
            String t = refText.trim();
            if (t.isEmpty()) {
                return 0;
            }
            int words = 0;
            int others = 0;
            boolean inWord = false;
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                if (c < 0x80 && Character.isLetterOrDigit(c)) {
                    if (!inWord) {
                        words++;
                        inWord = true;
                    }
                } else {
                    inWord = c == '\'' && inWord;
                    if (c >= 0x80 && Character.isLetterOrDigit(c)) {
                        others++;
                    }
                }
            }
            return words * MS_PER_WORD + others * MS_PER_CHAR;
        }
    }
}
