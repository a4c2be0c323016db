package audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放管理
 */
public class AudioPlayerManager {
    /**
     * Passed to every PatchProxy.proxy call in this class; each nested listener has its own field
     * of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Streaming players keyed by the exact url string given to play; a new play for the same key
     * releases the old player, so each key maps to one player.
     */
    private Map<String, MediaPlayer> urlPlayers;
    /**
     * Raw-resource players keyed by the name as passed to play, extension included, not by the
     * resource id; play routes only non-http names here, so no key is in both maps.
     */
    private Map<String, MediaPlayer> assetPlayers;
    /**
     * Holds true for sources paused through pausePlayer; the entry is removed on resume,
     * completion, error, stop or replacement.
     */
    private Map<String, Boolean> pausedFlags;
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static AudioPlayerManager instance = null;

    /**
     * Private so that instances come only from getInstance; the three maps start empty and no
     * method here reassigns them.
     */
    private AudioPlayerManager() {
        urlPlayers = new HashMap<>();
        assetPlayers = new HashMap<>();
        pausedFlags = new HashMap<>();
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AudioPlayerManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26040, new Class[0], AudioPlayerManager.class);
        if (proxyResult.isSupported) {
            return (AudioPlayerManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * Builds {code, duration, errMsg, data:{url}}; for example code 200, duration 3000, an empty
     * message and url a.mp3 give code 200, duration 3000, errMsg "" and data.url "a.mp3".
     */
    public static JSONObject buildResult(long code, long duration, String errorMsg, String audioUrl) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(code), new Long(duration), errorMsg, audioUrl}, null, changeQuickRedirect, true, 26039, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("duration", duration);
        result.put("errMsg", errorMsg);
        JSONObject data = new JSONObject().put("url", audioUrl);
        result.put("data", data);
        return result;
    }

    /**
     * Picks one of three paths for a non-empty source; an empty or null source does nothing and
     * sends no callback.
     */
    public void play(Activity activity, String audioUrl, final boolean isLoop, final ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, audioUrl, new Byte(isLoop ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 26041, new Class[]{Activity.class, String.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(audioUrl)) {
            // Resume is tested first, so a paused http url continues its existing player instead
            // of streaming again from the start.
            if (isPaused(audioUrl)) {
                resumePlayer(findPlayer(audioUrl), audioUrl, callback);
            } else if (audioUrl.startsWith("http://") || audioUrl.startsWith("https://")) {
                prepareUrlPlayer(audioUrl, isLoop, callback);
            } else {
                prepareAssetPlayer(activity, audioUrl, isLoop, callback);
            }
        }
    }

    /**
     * Replaces any player for this url with a new one that prepares asynchronously; the start and
     * the 200 callback come later from onPrepared, while error and completion release the player
     * and forget the url.
     */
    private void prepareUrlPlayer(final String url, boolean isLoop, final ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{url, new Byte(isLoop ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 26047, new Class[]{String.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            MediaPlayer player = null;
            try {
                // A second play for the same url releases the first player and drops its paused
                // flag, so only the newest player is left.
                if (urlPlayers != null && urlPlayers.containsKey(url)) {
                    player = urlPlayers.get(url);
                    if (player != null) {
                        releasePlayer(player);
                        urlPlayers.remove(url);
                        if (pausedFlags != null) {
                            pausedFlags.remove(url);
                        }
                    }
                }
                player = new MediaPlayer();
                player.reset();
                player.setDataSource(url);
                player.setLooping(isLoop);
                // prepareAsync returns at once, and the player is put in urlPlayers before the
                // listeners are attached, so pause, stop or stopAll can find it while it is still
                // preparing.
                player.prepareAsync();
                urlPlayers.put(url, player);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 26064, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            // Playback starts only when preparation ends, so the duration that
                            // notifySuccess reads is known at that point.
                            mediaPlayer.start();
                            notifySuccess(url, mediaPlayer, callback);
                        }
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 26065, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                        // Reports 500 first, then releases the player and drops the url from both
                        // maps; returning true tells MediaPlayer the error was handled, so
                        // onCompletion is not called as well.
                        AudioPlayerManager.this.notifyError(url, callback);
                        releasePlayer(mediaPlayer);
                        if (AudioPlayerManager.this.urlPlayers.containsKey(url)) {
                            AudioPlayerManager.this.urlPlayers.remove(url);
                        }
                        if (pausedFlags != null) {
                            pausedFlags.remove(url);
                            return true;
                        }
                        return true;
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 26066, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            // Runs at the natural end of a non-looping track and sends 202; a
                            // looping player does not complete, so it stays in urlPlayers until
                            // stop, stopAll, an error or a new play.
                            AudioPlayerManager.this.notifyAccepted(url, callback);
                            releasePlayer(mediaPlayer);
                            if (AudioPlayerManager.this.urlPlayers.containsKey(url)) {
                                AudioPlayerManager.this.urlPlayers.remove(url);
                            }
                            if (pausedFlags != null) {
                                pausedFlags.remove(url);
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // setDataSource throws before the player is put in urlPlayers, so releasing it and
                // sending 500 is all the cleanup needed.
                if (player != null) {
                    releasePlayer(player);
                }
                e.printStackTrace();
                notifyError(url, callback);
            }
        }
    }

    /**
     * Resolves fileName to a raw resource id by reflection over R.raw, then follows the same
     * replace, prepare and listen steps as prepareUrlPlayer, keyed in assetPlayers.
     */
    private void prepareAssetPlayer(Activity activity, String fileName, boolean isLoop, final ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, fileName, new Byte(isLoop ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 26048, new Class[]{Activity.class, String.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            MediaPlayer player = null;
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                // look up the raw resource id by the file name without extension
                String[] splitNames = fileName.split("\\.");
                // Only the text before the first dot is compared, so "click.mp3" and "click.wav"
                // both match a field named click.
                Field[] fields = R.raw.class.getDeclaredFields();
                int field_id = 0;
                boolean isResourceFileExist = false;
                int i = 0;
                // Linear search that stops at the first field with a matching name; field_id stays
                // 0 when none matches.
                while (true) {
                    if (i >= fields.length) {
                        break;
                    } else if (fields[i].getName().equals(splitNames[0])) {
                        // getInt reads the static int resource id; for a static field the object
                        // argument is ignored.
                        field_id = fields[i].getInt(R.raw.class);
                        isResourceFileExist = true;
                        break;
                    } else {
                        i++;
                    }
                }
                // An unknown name sends 500 at once and leaves any existing player for that name
                // untouched.
                if (!isResourceFileExist) {
                    notifyError(fileName, callback);
                    return;
                }
                // As with urls, a repeated play releases the earlier player for this name and
                // clears its paused flag.
                if (assetPlayers != null && assetPlayers.containsKey(fileName)) {
                    player = assetPlayers.get(fileName);
                    if (player != null) {
                        releasePlayer(player);
                        assetPlayers.remove(fileName);
                        if (pausedFlags != null) {
                            pausedFlags.remove(fileName);
                        }
                    }
                }
                player = new MediaPlayer();
                // On success the descriptor is closed only after setDataSource has taken it and all
                // listeners are attached.
                assetFileDescriptor = activity.getResources().openRawResourceFd(field_id);
                player.reset();
                // The start offset and length select this resource's bytes within the packaged
                // file, which the descriptor alone would not bound.
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                player.setLooping(isLoop);
                player.prepareAsync();
                // Stored before the listeners are attached, so the player can be paused or stopped
                // while it is still preparing.
                assetPlayers.put(fileName, player);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 26067, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            mediaPlayer.start();
                            // Reports 200 with the resource's duration once playback has actually
                            // begun.
                            notifySuccess(fileName, mediaPlayer, callback);
                        }
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 26068, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                        // Same error handling as the url path, but cleans assetPlayers: 500,
                        // release, forget the name, and mark the error as handled.
                        AudioPlayerManager.this.notifyError(fileName, callback);
                        releasePlayer(mediaPlayer);
                        if (AudioPlayerManager.this.assetPlayers.containsKey(fileName)) {
                            AudioPlayerManager.this.assetPlayers.remove(fileName);
                        }
                        if (pausedFlags != null) {
                            pausedFlags.remove(fileName);
                            return true;
                        }
                        return true;
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 26069, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            // Same 202 completion path as for urls; a looping resource never
                            // reaches it.
                            AudioPlayerManager.this.notifyAccepted(fileName, callback);
                            releasePlayer(mediaPlayer);
                            if (AudioPlayerManager.this.assetPlayers.containsKey(fileName)) {
                                AudioPlayerManager.this.assetPlayers.remove(fileName);
                            }
                            if (pausedFlags != null) {
                                pausedFlags.remove(fileName);
                            }
                        }
                    }
                });
                assetFileDescriptor.close();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                if (player != null) {
                    releasePlayer(player);
                }
                notifyError(fileName, callback);
            } catch (IOException e2) {
                if (player != null) {
                    releasePlayer(player);
                }
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                e2.printStackTrace();
                notifyError(fileName, callback);
            }
        }
    }

    /**
     * Sends 403 with the current duration before releasing, because a released player cannot
     * report its duration; an unknown source still gets 403 with duration 0 and nothing is
     * released.
     */
    public void stop(String src, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{src, callback}, this, changeQuickRedirect, false, 26054, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            if (src.startsWith("http://") || src.startsWith("https://")) {
                MediaPlayer player = getUrlPlayer(src);
                notifyStatus(src, player, callback);
                // Map entries are removed only when a player was found and released.
                if (stopUrlPlayer(src, player)) {
                    if (urlPlayers.containsKey(src)) {
                        urlPlayers.remove(src);
                    }
                    if (pausedFlags != null) {
                        pausedFlags.remove(src);
                        return;
                    }
                    return;
                }
                return;
            }
            // Any non-http source is treated as a raw resource name.
            MediaPlayer assetPlayer = getAssetPlayer(src);
            notifyStatus(src, assetPlayer, callback);
            if (stopAssetPlayer(src, assetPlayer)) {
                if (assetPlayers.containsKey(src)) {
                    assetPlayers.remove(src);
                }
                if (pausedFlags != null) {
                    pausedFlags.remove(src);
                }
            }
        }
    }

    public void stopAll(ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26057, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {
            StringBuilder stringBuilder = new StringBuilder();
            if (urlPlayers != null && urlPlayers.size() > 0) {
                for (Map.Entry<String, MediaPlayer> urlPlayer : urlPlayers.entrySet()) {
                    stopUrlPlayer(urlPlayer.getKey(), urlPlayer.getValue());
                    stringBuilder.append(urlPlayer.getKey());
                    stringBuilder.append(",");
                }
                // The map is cleared after the loop rather than changed inside it, which would
                // break iteration over its entry set.
                urlPlayers.clear();
                if (pausedFlags != null) {
                    pausedFlags.clear();
                }
            }
            if (assetPlayers != null && assetPlayers.size() > 0) {
                for (Map.Entry<String, MediaPlayer> assetPlayer : assetPlayers.entrySet()) {
                    stopAssetPlayer(assetPlayer.getKey(), assetPlayer.getValue());
                    stringBuilder.append(assetPlayer.getKey());
                    stringBuilder.append(",");
                }
                assetPlayers.clear();
                if (pausedFlags != null) {
                    pausedFlags.clear();
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                notifyStatus(stringBuilder.toString(), null, callback);
            }
        }
    }

    /**
     * An empty or null src pauses every playing player in both maps, otherwise only the named one;
     * a single 403 follows, with duration 0 in the pause-all case because player stays null.
     */
    public void pause(String src, ResultCallback callback) {
        MediaPlayer player = null;
        if (!PatchProxy.proxy(new Object[]{src, callback}, this, changeQuickRedirect, false, 26042, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(src)) {
                if (urlPlayers != null && urlPlayers.size() > 0) {
                    for (Map.Entry<String, MediaPlayer> urlPlayer : urlPlayers.entrySet()) {
                        pausePlayer(urlPlayer.getValue(), urlPlayer.getKey());
                    }
                }
                if (assetPlayers != null && assetPlayers.size() > 0) {
                    for (Map.Entry<String, MediaPlayer> assetPlayer : assetPlayers.entrySet()) {
                        pausePlayer(assetPlayer.getValue(), assetPlayer.getKey());
                    }
                }
            } else {
                if (src.startsWith("http://") || src.startsWith("https://")) {
                    player = getUrlPlayer(src);
                } else {
                    player = getAssetPlayer(src);
                }
                // pausePlayer ignores a missing or non-playing player, so pausing twice or pausing
                // a player still preparing sets no flag.
                pausePlayer(player, src);
            }
            notifyStatus(src, player, callback);
        }
    }

    /**
     * Code 200 with the duration in milliseconds from getDuration, or 0 when there is no player;
     * nothing is sent when the callback is null.
     */
    private void notifySuccess(String audioUrl, MediaPlayer mediaPlayer, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{audioUrl, mediaPlayer, callback}, this, changeQuickRedirect, false, 26050, new Class[]{String.class, MediaPlayer.class, ResultCallback.class}, Void.TYPE).isSupported && callback != null) {
            try {
                long duration = mediaPlayer == null ? 0 : (long) mediaPlayer.getDuration();
                callback.call(200, duration, "", audioUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 500 with duration 0; the message text depends only on whether audioUrl is empty.
     */
    private void notifyError(String audioUrl, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{audioUrl, callback}, this, changeQuickRedirect, false, 26053, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported && callback != null) {
            try {
                callback.call(500, 0, audioUrl.length() <= 0 ? "播放链接不正确" : "播放错误", audioUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 202 marks a natural end and is sent just before the player is released.
     */
    private void notifyAccepted(String audioUrl, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{audioUrl, callback}, this, changeQuickRedirect, false, 26051, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported && callback != null) {
            try {
                callback.call(202, 0, "", audioUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 403 is shared by pause, stop and stopAll, so a callback can tell them apart only by the
     * call that triggered it.
     */
    private void notifyStatus(String audioUrl, MediaPlayer mediaPlayer, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{audioUrl, mediaPlayer, callback}, this, changeQuickRedirect, false, 26052, new Class[]{String.class, MediaPlayer.class, ResultCallback.class}, Void.TYPE).isSupported && callback != null) {
            try {
                long duration = mediaPlayer == null ? 0 : (long) mediaPlayer.getDuration();
                callback.call(403, duration, "", audioUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Continues a paused player from where it stopped, reports 200 with its duration, then clears
     * the flag so a later play goes through preparation again.
     */
    private void resumePlayer(MediaPlayer player, String audioUrl, ResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{player, audioUrl, callback}, this, changeQuickRedirect, false, 26045, new Class[]{MediaPlayer.class, String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            if (player != null) {
                player.start();
            }
            notifySuccess(audioUrl, player, callback);
            pausedFlags.remove(audioUrl);
        }
    }

    /**
     * Only a player that is actually playing is paused and flagged; that flag is what makes play
     * resume it rather than rebuild it.
     */
    private void pausePlayer(MediaPlayer player, String src) {
        if (!PatchProxy.proxy(new Object[]{player, src}, this, changeQuickRedirect, false, 26046, new Class[]{MediaPlayer.class, String.class}, Void.TYPE).isSupported && player != null && player.isPlaying()) {
            player.pause();
            pausedFlags.put(src, true);
        }
    }

    /**
     * Returns null when the map is empty or has no entry for src.
     */
    private MediaPlayer getUrlPlayer(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 26056, new Class[]{String.class}, MediaPlayer.class);
        if (proxyResult.isSupported) {
            return (MediaPlayer) proxyResult.result;
        }
        if (urlPlayers == null || urlPlayers.size() == 0) {
            return null;
        }
        return urlPlayers.get(src);
    }

    private MediaPlayer getAssetPlayer(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 26055, new Class[]{String.class}, MediaPlayer.class);
        if (proxyResult.isSupported) {
            return (MediaPlayer) proxyResult.result;
        }
        if (assetPlayers == null || assetPlayers.size() == 0) {
            return null;
        }
        return assetPlayers.get(src);
    }

    /**
     * Looks in urlPlayers before assetPlayers; since play sends only non-http names to the asset
     * path, a key is found in at most one map.
     */
    private MediaPlayer findPlayer(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 26043, new Class[]{String.class}, MediaPlayer.class);
        if (proxyResult.isSupported) {
            return (MediaPlayer) proxyResult.result;
        }
        if (urlPlayers != null && urlPlayers.containsKey(src)) {
            return urlPlayers.get(src);
        }
        if (assetPlayers == null || !assetPlayers.containsKey(src)) {
            return null;
        }
        return assetPlayers.get(src);
    }

    /**
     * True only when the flag is set and a player for src still exists in either map, so a
     * leftover flag with no player makes play build a new one.
     */
    private boolean isPaused(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 26044, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return pausedFlags != null && pausedFlags.containsKey(src) && pausedFlags.get(src).booleanValue() && ((urlPlayers != null && urlPlayers.containsKey(src)) || (assetPlayers != null && assetPlayers.containsKey(src)));
    }

    /**
     * Stops the player only if it is playing and then releases it; a released player cannot be
     * reused, which is why each caller also removes it from its map.
     */
    private void releasePlayer(MediaPlayer player) {
        if (!PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26049, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    /**
     * Returns false for an empty source or a missing player and true after releasing; stop uses
     * the result to decide whether to clean the maps.
     */
    private boolean stopUrlPlayer(String src, MediaPlayer player) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, player}, this, changeQuickRedirect, false, 26058, new Class[]{String.class, MediaPlayer.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.isEmpty(src) || player == null) {
            return false;
        } else {
            releasePlayer(player);
            return true;
        }
    }

    /**
     * Same rule as stopUrlPlayer, applied to raw-resource players.
     */
    private boolean stopAssetPlayer(String src, MediaPlayer player) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, player}, this, changeQuickRedirect, false, 26059, new Class[]{String.class, MediaPlayer.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.isEmpty(src) || player == null) {
            return false;
        } else {
            releasePlayer(player);
            return true;
        }
    }

    /**
     * Receives 200 for started or resumed, 202 for completed, 403 for paused or stopped and 500
     * for errors, with a duration in milliseconds or 0, a message that is empty except for 500,
     * and the source string; a JSONException it throws is caught and printed by the notify
     * methods.
     */
    public interface ResultCallback {
        void call(long code, long duration, String errorMsg, String url) throws JSONException;
    }
}
