package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dradenor.privacy.ContextHolder;

/**
 * Plays short sound effects (coins, answer results, boxes) from raw resources. Each sound is
 * loaded once and played as soon as it is ready.
 */
public class SoundEffectManager {

    private static final SoundEffectManager INSTANCE = new SoundEffectManager();

    private SoundPool pool;
    private Context context;
    /** raw resource id -> loaded sound id */
    private final SparseIntArray loaded = new SparseIntArray();
    /** sound ids that finished loading */
    private final SparseIntArray ready = new SparseIntArray();
    /** sound ids asked to play before they finished loading */
    private final SparseIntArray pending = new SparseIntArray();

    public static SoundEffectManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the player; a null context means the application's. */
    public synchronized void init(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : ContextHolder.getAppContext();
        if (ctx == null) {
            return;
        }
        this.context = ctx;
        if (pool == null) {
            pool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                synchronized (SoundEffectManager.this) {
                    if (status != 0) {
                        return;
                    }
                    ready.put(sampleId, 1);
                    if (pending.get(sampleId, 0) == 1) {
                        pending.delete(sampleId);
                        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
    }

    /** Plays the raw sound once. */
    public synchronized void playSound(int rawId) {
        if (pool == null) {
            init(null);
        }
        if (pool == null || context == null || rawId == 0) {
            return;
        }
        int soundId = loaded.get(rawId, 0);
        if (soundId == 0) {
            try {
                soundId = pool.load(context, rawId, 1);
            } catch (RuntimeException e) {
                return;
            }
            loaded.put(rawId, soundId);
        }
        if (ready.get(soundId, 0) == 1) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            pending.put(soundId, 1);
        }
    }

    public void play(int rawId) {
        playSound(rawId);
    }

    /** Frees the loaded sounds; the next play loads them again. */
    public synchronized void release() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        loaded.clear();
        ready.clear();
        pending.clear();
    }
}
