/*
 * Plays one recorded video full screen in landscape. The launching intent supplies the source URL,
 * name, key, encryption flag, origin, play status and position; a PlayLoader resolves these to a
 * VideoPlayInfo. A good result swaps a PlayFragment into the container, and a failure shows an
 * error on the status layout, where a tap retries the same loader. The embedded player reports
 * progress through setPlaybackState, and finish hands status and position back to the caller.
 * Every PatchProxy check at a method's top lets a Robust hot-fix patch take over that call and
 * return early.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.widget.PlayerStatusLayout;

import app.playback.model.PlaybackTagList;

import app.playback.model.VideoPlayInfo;

import loadlistener.PlayLoadListener;

import playloader.PlayLoader;

public class PlayActivity extends LiveBaseActivity {
    /**
     * Filled in by the Robust library when a patch is loaded; each PatchProxy.proxy call in this
     * class passes it so a patch can replace the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String sourceUrl;
    private String videoName;
    private String videoPlayKey;
    /**
     * Raw value of the "isEncryption" extra; loadPlayer treats only the exact string "1" as
     * encrypted.
     */
    private String encrypted;
    private String from;

    /**
     * 1 while playing and 2 when paused, per setPlaybackState; defaults to 1 when the intent has
     * no value.
     */
    private int playStatus;
    /**
     * Play position from the intent or setPlaybackState, handed to PlayLoader and returned by
     * finish.
     */
    private int currentTime;
    private PlayerStatusLayout statusLayout;
    public long lessonId;
    private VideoPlayInfo videoInfo;
    private PlaybackTagList tagList;
    public boolean isPlaying = false;
    public boolean autoStart = true;
    private PlayLoader playLoader;
    /**
     * Receives PlayLoader results; the same instance serves the first load and every retry from
     * the status layout.
     */
    protected PlayLoadListener loadListener = new PlayLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onLoaded(PlaybackTagList tagList, VideoPlayInfo videoInfo) {
            if (PatchProxy.proxy(new Object[]{tagList, videoInfo}, this, changeQuickRedirect, false, 18306, new Class[]{PlaybackTagList.class, VideoPlayInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // Store both results before branching, since showPlayFragment reads videoInfo from the
            // field, not from the arguments.
            PlayActivity.this.tagList = tagList;
            PlayActivity.this.videoInfo = videoInfo;
            // Missing info or an empty URL counts as a failed load: show the error state and drop
            // any fragment left in the container.
            if (PlayActivity.this.videoInfo == null || PlayActivity.this.videoInfo.videoUrl.isEmpty()) {
                PlayActivity.this.showError();
            } else {
                PlayActivity.this.showPlayFragment();
            }
        }

        @Override
        public void onLoadFailed(String vid, String from, String msg) {
            if (PatchProxy.proxy(new Object[]{vid, from, msg}, this, changeQuickRedirect, false, 18307, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // For a "local" source the guard task for this vid gets state 3 and the activity
            // finishes; the toast and error status below still run because finish does not leave
            // this method.
            if ("local".equals(from)) {
                GuardVideoInfoDispatcher.getInstance().getTask(vid).state = 3;
                PlayActivity.this.finish();
            }
            ToastUtil2.showToast(msg);
            PlayActivity.this.statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
        }
    };

    /**
     * 填充空的参数值
     */
    private void fillEmptyParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Missing extras come back as null; replacing them with "" lets loadPlayer call
        // encrypted.equals("1") without a null check.
        if (TextUtils.isEmpty(sourceUrl)) {
            sourceUrl = "";
        }
        if (TextUtils.isEmpty(videoName)) {
            videoName = "";
        }
        if (TextUtils.isEmpty(videoPlayKey)) {
            videoPlayKey = "";
        }
        if (TextUtils.isEmpty(encrypted)) {
            encrypted = "";
        }
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
    }

    /**
     * Removes any fragment already in the container so a reload from onNewIntent leaves no old
     * player on screen, shows loading, then builds a new PlayLoader from the current fields; the
     * outcome arrives on loadListener.
     */
    private void loadPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_playback_fragment_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);

        // Needs encrypted to be non-null, which fillEmptyParams ensures: "1" gives true, while ""
        // or "0" gives false.
        boolean isEncrypted = encrypted.equals("1");
        playLoader = new PlayLoader(this, videoName, sourceUrl, videoPlayKey, isEncrypted, playStatus, currentTime);
        playLoader.load(loadListener);
    }
    
    /**
     * replace keeps at most one PlayFragment in the container; commitAllowingStateLoss does not
     * throw if the activity state was already saved when the loader answers.
     */
    private void showPlayFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        PlayFragment playFragment = PlayFragment.newInstance(videoInfo, lessonId, autoStart, from);
        transaction.replace(R.id.fl_playback_fragment_container, playFragment);

        transaction.commitAllowingStateLoss();
    }

    /**
     * The extra keys must match those read in receiveInputBundleParameter; the encryption flag
     * goes in as "isEncryption", and only "1" later means encrypted.
     */
    public static Intent createIntent(Context fromContext, String sourceUrl, String videoName, String videoPlayKey, String encryption, int playStatus, int currentTime, String from) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fromContext, sourceUrl, videoName, videoPlayKey, encryption, new Integer(playStatus), new Integer(currentTime), from}, null, changeQuickRedirect, true, 18292, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(fromContext, (Class<?>) PlayActivity.class);
        intent.putExtra("sourceUrl", sourceUrl);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoPlayKey", videoPlayKey);
        intent.putExtra("isEncryption", encryption);
        intent.putExtra("from", from);
        intent.putExtra("playStatus", playStatus);
        intent.putExtra("currentTime", currentTime);
        return intent;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout = findViewById(R.id.ss_playback_main_status);
        statusLayout.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18308, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retries with the loader built in loadPlayer, so the same parameters are used;
                // onCreate has always run loadPlayer before a tap can arrive.
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                playLoader.load(loadListener);
            }
        }, new PlayerStatusLayout.StatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onStatusChanged(PlayerStatusLayout.Status status) {
            }
        });
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    /**
     * Example: setPlaybackState(42, false) sets currentTime to 42 and playStatus to 2, which
     * finish then returns to the caller.
     */
    public void setPlaybackState(int playTime, boolean isPlaying) {
        currentTime = playTime;
        if (isPlaying) {
            playStatus = 1;
        } else {
            playStatus = 2;
        }
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Showing the error and removing the fragment together keeps a stale player from staying
        // behind the error view.
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_playback_fragment_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void hideStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_HIDE);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends the latest status and position back under the same keys the launch intent used,
        // with result code 110.
        Intent data = new Intent();
        data.putExtra("playStatus", playStatus);
        data.putExtra("currentTime", currentTime);
        setResult(110, data);
        super.finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18293, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters: fillEmptyParams must come before loadPlayer so encrypted is non-null, and
        // initView must come before loadPlayer because loadPlayer writes to statusLayout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fillEmptyParams();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.live_playback_activity, true);
        initView();
        setNetChangeListener();
        loadPlayer();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18294, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new intent to a running instance re-reads every extra, clears nulls and reloads,
        // replacing both the loader and any shown fragment.
        super.onNewIntent(intent);
        receiveInputBundleParameter(intent);
        fillEmptyParams();
        loadPlayer();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void receiveInputBundleParameter(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18295, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(intent);
        // Missing string extras stay null here until fillEmptyParams runs; missing ints default to
        // play status 1 and position 0.
        if (intent != null) {
            this.sourceUrl = intent.getStringExtra("sourceUrl");
            this.videoName = intent.getStringExtra("videoName");
            this.videoPlayKey = intent.getStringExtra("videoPlayKey");
            this.encrypted = intent.getStringExtra("isEncryption");
            this.from = intent.getStringExtra("from");
            this.playStatus = intent.getIntExtra("playStatus", 1);
            this.currentTime = intent.getIntExtra("currentTime", 0);
        }
    }
}
