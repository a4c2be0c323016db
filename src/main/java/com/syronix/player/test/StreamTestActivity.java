/*
 * Drives an RTC streaming engine from a manual test screen. Buttons create and release a
 * TrtcStreamImpl, show the local preview, publish, and start or stop audio listening, while a
 * RecyclerView lists remote users to subscribe to. Every action except init checks engineReady,
 * which only the onInitSuccess callback sets and only releasePlayer clears, so the order is: init,
 * wait for the callback, then act. Success also drives a chain on its own: onInitSuccess attaches
 * the preview, and onFirstFrameCaptured publishes. Each row is a PullItem that the adapter rebinds
 * after every change, and releasePlayer resets all rows when the engine goes away.
 */
package com.syronix.player.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.player.R;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.ArrayList;

import logging.Logger;

import app.live.AudioEventListener;
import app.live.LiveCallbackHelper;
import app.live.LiveEventListener;
import app.live.RtcStreamEngine;
import app.live.TrtcStreamImpl;
import app.live.StreamInfo;

import app.stream.config.RtcMode;
import app.stream.config.SdkConfig;
import app.stream.config.SoundLevelBean;

import app.log.AppLog;

public class StreamTestActivity extends ZybBaseActivity {
    private RecyclerView recyclerView;
    public Logger eventLogger = new Logger("IntroActivity", true);
    /**
     * Builds an explicit intent for this screen with no extras, since the ids come from the
     * prefilled inputs.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, StreamTestActivity.class);
        return intent;
    }
    /**
     * Null until initEngine runs and again after releasePlayer. A non-null engine is not
     * necessarily usable; engineReady tracks that.
     */
    protected RtcStreamEngine rtcEngine;
    /**
     * True only between onInitSuccess and the next releasePlayer. Every button and row action
     * checks it before touching rtcEngine.
     */
    private boolean engineReady = false;

    /**
     * Backing list of the adapter. Each entry keeps its own subscription state across rebinds, so
     * the item, not the view holder, is the source of truth.
     */
    private ArrayList<PullItem> pullItems = new ArrayList<>();
    private PullOperateAdapter adapter;
    /**
     * Counter for row labels. testData consumes 0 and 1 with post-increment, leaving 2, so the
     * first row added later gets 3 from nextSequence.
     */
    private int sequence = 0;
    private TextView initButton;
    private TextView releaseButton;
    private TextView pushButton;
    private TextView addButton;
    /**
     * Disabled for as long as an engine object exists and re-enabled in releasePlayer.
     */
    private CheckBox newButtonCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_test_layout);
        // testData runs before setupRecycler so the first layout already shows the two sample
        // rows.
        testData();
        initView();
        setupRecycler();
    }

    // Prefills the inputs and the pull list with sample ids.
    private void testData() {
        EditText studentUid = findViewById(R.id.et_stream_room_id);
        studentUid.setText("1986266-842076653");
        EditText uidInput = findViewById(R.id.et_stream_uid);
        uidInput.setText("269131775");

        pullItems.add(new PullItem(sequence++, "433869300"));
        pullItems.add(new PullItem(sequence++, "1111"));
    }

    private void setupRecycler() {
        recyclerView = findViewById(R.id.ry_pull_operate);
        adapter = new PullOperateAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        initButton = (TextView) findViewById(R.id.bt_stream_test_init);
        releaseButton = (TextView) findViewById(R.id.bt_stream_test_release);
        pushButton = (TextView) findViewById(R.id.bt_stream_test_push);
        addButton = findViewById(R.id.bt_stream_test_add);
        newButtonCheckBox = findViewById(R.id.check_new_btn);
        // Refuses once the engine reports ready; otherwise it builds a new engine.
        initButton.setOnClickListener(v -> {
            if (engineReady) {
                AppLog.show("已经初始化");
                return;
            }
            initEngine();
        });
        releaseButton.setOnClickListener(v -> {
            if (!engineReady) {
                AppLog.show("未初始化");
                return;
            }
            releasePlayer();
        });
        findViewById(R.id.bt_stream_test_preview).setOnClickListener(v -> {
            attachPreview();
        });
        pushButton.setOnClickListener(v -> {
            publishStream();
        });
        // Adds an empty row numbered by nextSequence and redraws the whole list. The uid is typed
        // into the row itself before pulling.
        addButton.setOnClickListener(v -> {
            PullItem pullItem = new PullItem();
            pullItem.sequenceNumber = nextSequence();
            pullItems.add(pullItem);
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.bt_stream_test_start_audio).setOnClickListener(v -> {
            if (!engineReady) {
                AppLog.show("未初始化");
                return;
            }
            rtcEngine.startAudioListener("", -1, "", "");
        });
        findViewById(R.id.bt_stream_test_stop_audio).setOnClickListener(v -> {
            if (!engineReady) {
                AppLog.show("未初始化");
                return;
            }
            rtcEngine.stopAudioListener();
        });
    }

    /**
     * Replaces whatever is in the own-avatar frame with the view returned by startPreview. Calling
     * it again, from the button or from onInitSuccess, therefore does not stack previews.
     */
    private void attachPreview() {
        if (!engineReady) {
            AppLog.show("未初始化");
            return;
        }
        FrameLayout frameLayout = findViewById(R.id.fl_own_avatar);
        frameLayout.removeAllViews();
        frameLayout.addView(rtcEngine.startPreview());
    }
    /**
     * Publishes in RTC_LIVE mode with both boolean options set. It is also called automatically
     * from onFirstFrameCaptured.
     */
    private void publishStream() {
        if (!engineReady) {
            AppLog.show("未初始化");
            return;
        }
        rtcEngine.startPublish(RtcMode.RTC_LIVE, true, true);
    }
    /**
     * Pre-increment, so it returns the value after the bump: with sequence at 2 it returns 3 and
     * leaves sequence at 3.
     */
    public int nextSequence() {
        return ++sequence;
    }

    /**
     * Creates the engine, registers callbacks, reads the two inputs and starts init. The outcome
     * arrives later through onInitSuccess or onInitError, not from this method.
     */
    private void initEngine() {
        rtcEngine = new TrtcStreamImpl(this, false);
        // Locked here so the option cannot change while this engine exists.
        newButtonCheckBox.setEnabled(false);
        // Callbacks are registered before init is called, so onInitSuccess or onInitError cannot
        // fire without a listener.
        rtcEngine.setEventCallback(new LiveEventListener() {
            @Override
            public void onSdkError(int i, String s) {

            }

            @Override
            public void onInitSuccess() {
                // Opens the gate for all other actions, then shows the preview at once without a
                // button press.
                engineReady = true;
                attachPreview();
            }

            @Override
            public void onInitError(int i, String s) {
                // A failed init tears the engine down, which clears the reference and re-enables
                // the checkbox so init can be tried again.
                AppLog.show("初始化失败");
                releasePlayer();
            }

            @Override
            public void onFirstFrameCaptured() {
                // Publishing is triggered by the first captured frame, so a successful init leads
                // to a publish without pressing the push button.
                publishStream();
            }

            @Override
            public void onUserMuted(String s, boolean b) {

            }

            @Override
            public void onRoomConnectStateChange(int i) {

            }

            @Override
            public void onRemoteStudentJoined(String s) {

            }

            @Override
            public void onRemoteStudentOffLine(String s) {

            }

            @Override
            public void onRemoteStudentPublish(String s) {

            }

            @Override
            public void onRemoteStudentUnpublish(String s) {

            }

            @Override
            public void onPublishSuccess(String streamId) {

            }

            @Override
            public void onPublishFailed(String streamId, int errorCode) {

            }

            @Override
            public void onMediaInfo(String streamId, long width, String mediaInfo) {

            }

            @Override
            public void onFirstFrame(String streamId) {

            }

            @Override
            public void onVideoSizeChanged(String streamId, int width, int height) {

            }

            @Override
            public void onLocalScreenShot(String path, int width, int height) {

            }

            @Override
            public void onPlaySuccess(String streamId) {

            }

            @Override
            public void onPlayFail(int i, String s, int retryCount) {

            }

            @Override
            public void onInputStreamEndSwitchDefinition() {

            }

            @Override
            public void onInputStreamNeedSwitchDefinition() {

            }

            @Override
            public void onInputStreamStartSwitchDefinition() {

            }

            @Override
            public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {

            }

            @Override
            public void onInputStreamPackReceivePerBytes(int nBytes, boolean isAudioStream) {

            }

            @Override
            public void onReload() {

            }

            @Override
            public void onRefreshSdk() {

            }

            @Override
            public void netIsBadToast() {

            }

            @Override
            public void onAccMobileRxTip(long bytes) {

            }

            @Override
            public void onCameraDisconnect() {

            }

            @Override
            public void onCameraOpenError() {

            }

            @Override
            public void onReleaseSuccess() {

            }

            @Override
            public void onMicConnectSuccess() {

            }

            @Override
            public void onMicConnectFail(int code, String desc) {

            }

            @Override
            public void onMicPushSuccess() {

            }

            @Override
            public void onMicPushFail(int code, String desc) {

            }

            @Override
            public void onSubscribe() {
                // When the engine reports a subscription, registers this same listener object with
                // LiveCallbackHelper.
                LiveCallbackHelper.registerListener(this);
            }
        });
        // All sound-level callbacks are empty; only the registration itself happens here.
        rtcEngine.setSoundLevelListener(new AudioEventListener() {
            @Override
            public void onStartSucess() {

            }

            @Override
            public void onStartError(String s) {

            }

            @Override
            public void onAudioRecordCallback(byte[] bytes, int i, int i1, int i2, int i3, String s) {

            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {

            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] soundLevelBeans) {

            }
        });
        EditText ownUId = findViewById(R.id.et_stream_uid);
        EditText streamRoomId = findViewById(R.id.et_stream_room_id);
        String uid = ownUId.getText().toString();
        String roomId = streamRoomId.getText().toString();
        // An empty uid aborts after the engine object was already built, so releasePlayer is
        // needed to drop it and re-enable the checkbox. The room id is not checked and may be
        // empty.
        if (TextUtils.isEmpty(uid)) {
            AppLog.show("uid为空");
            releasePlayer();
            return;
        }
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.appId = "YOUR_APP_ID";
        sdkConfig.token = "YOUR_TOKEN";
        sdkConfig.userId = uid;
        sdkConfig.roomId = roomId;
        sdkConfig.userName = "test";
        sdkConfig.roomName = "test_room";
        // Passes the config plus two URLs and an empty anonymous StreamInfo; readiness is reported
        // only through the callbacks set above.
        rtcEngine.init(sdkConfig, "https://stream.example", "https://stream.example", new StreamInfo() {

        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work on the main-looper handler is dropped before the engine is released.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Does nothing unless an engine has been built.
     */
    private void releasePlayer() {
        if (rtcEngine == null) {
            AppLog.Logger.e("test", "releasePlayer 未初始化，直接返回");
            return;
        }
        // The engine is released and the reference dropped, so the next init builds a fresh
        // TrtcStreamImpl.
        rtcEngine.release();
        rtcEngine = null;
        engineReady = false;
        FrameLayout frameLayout = findViewById(R.id.fl_own_avatar);
        frameLayout.removeAllViews();
        // The surfaces came from the released engine, so every row loses its view and its pulling
        // flag. Uid, mute flags and volume stay as they were.
        for (PullItem p: pullItems) {
            p.surfaceView = null;
            p.pulling = false;
        }
        adapter.notifyDataSetChanged();
        newButtonCheckBox.setEnabled(true);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * An inner, not static, class, so row listeners can reach the engineReady, rtcEngine and
     * adapter of the enclosing activity.
     */
    public class PullOperateAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((PullOperateViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return pullItems.size();
        }

        @NonNull
        public PullOperateViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(StreamTestActivity.this).inflate(R.layout.stream_operate_layout, parent, false);
            PullOperateViewHolder viewHolder = new PullOperateViewHolder(view);
            return viewHolder;
        }

        /**
         * Rebuilds a row from its PullItem and rewires all six buttons. The listeners capture this
         * position's item, so a recycled holder always acts on the row it currently shows.
         */
        public void bindItem(@NonNull PullOperateViewHolder viewHolder, int position) {
            PullItem pullItem = pullItems.get(position);
            // The container is cleared first so a recycled holder does not keep the surface of a
            // previous row.
            viewHolder.avatarContainer.removeAllViews();
            if (pullItem.surfaceView != null) {
                // An Android View can have only one parent, so the surface is detached from any
                // container it was bound to before. Adding it while still attached would throw.
                ViewUtils.removeView(pullItem.surfaceView);
                AppLog.Logger.e("test", "创建surface view布局");
                viewHolder.avatarContainer.addView(pullItem.surfaceView);
            }
            // The hint shows the sequence number and is visible only while the input is empty.
            viewHolder.uidInput.setHint("序号:" + pullItem.sequenceNumber);
            if (!TextUtils.isEmpty(pullItem.uid)) {
                viewHolder.uidInput.setText(pullItem.uid);
            } else if (viewHolder.uidInput.getTag() != pullItem) {
                // Text typed into this row and not yet pulled is kept; a holder coming from
                // another row is emptied.
                viewHolder.uidInput.setText("");
            }
            // The tag records which item this input last showed; the else branch above compares
            // against it.
            viewHolder.uidInput.setTag(pullItem);
            viewHolder.pullButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (pullItem.pulling) {
                    AppLog.show("已经拉流");
                    return;
                }
                String uid = viewHolder.uidInput.getText().toString();
                if (TextUtils.isEmpty(uid)) {
                    AppLog.show("uid空");
                    return;
                }
                // The uid is stored on the item before subscribing, so stop, mute and volume use
                // the same id even if the input is edited later.
                pullItem.uid = uid;
                pullItem.surfaceView = getActivity().rtcEngine.subscribeRtcStream(uid, "", null, false);
                pullItem.pulling = true;
                // The full redraw makes bindItem put the new surface into this row's container.
                getActivity().adapter.notifyDataSetChanged();
            });
            viewHolder.pullStopButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (!pullItem.pulling) {
                    AppLog.show("未开始拉流");
                    return;
                }
                // Unsubscribes with the stored uid, not with the current input text.
                getActivity().rtcEngine.unSubscribe(pullItem.uid);
                pullItem.pulling = false;
                pullItem.surfaceView = null;
                // notifyDataSetChanged only schedules a rebind, so the field resets after it still
                // land before the row is redrawn. After stop, the typed uid stays visible because
                // the input's tag still matches this item.
                getActivity().adapter.notifyDataSetChanged();
                pullItem.audioMuted = false;
                pullItem.videoMuted = false;
                pullItem.volume = 100;
                pullItem.uid = null;
            });
            viewHolder.muteAudioButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (!pullItem.pulling) {
                    AppLog.show("未开始拉流");
                    return;
                }
                // AUDIO 1
                // VIDEO 2
                getActivity().rtcEngine.muteId(!pullItem.audioMuted, pullItem.uid, 1);
                // The flag flips only after muteId, which receives the new state. The first press
                // sends true and records audio as muted; the second sends false.
                pullItem.audioMuted = !pullItem.audioMuted;
                AppLog.show("音频流" + (pullItem.audioMuted ? "关闭" : "开启"));
            });
            viewHolder.muteVideoButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (!pullItem.pulling) {
                    AppLog.show("未开始拉流");
                    return;
                }
                // AUDIO 1
                // VIDEO 2
                getActivity().rtcEngine.muteId(!pullItem.videoMuted, pullItem.uid, 2);
                // Same toggle as audio. Video mute state lives only in this item and is reset to
                // false on stop.
                pullItem.videoMuted = !pullItem.videoMuted;
                AppLog.show("视频流" + (pullItem.videoMuted ? "关闭" : "开启"));
            });
            viewHolder.highVolumeButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (!pullItem.pulling) {
                    AppLog.show("未开始拉流");
                    return;
                }
                // Volume moves in steps of 20 between 0 and 100. From the default 100 this button
                // refuses; after two lowerings (100 to 80 to 60) it climbs 60 to 80 to 100 and
                // then refuses again.
                int volume = pullItem.volume;
                if (volume == 100) {
                    AppLog.show("已最大音量");
                    return;
                }
                volume += 20;
                pullItem.volume = volume;
                getActivity().rtcEngine.setPlayVolume(pullItem.uid, volume);
                AppLog.show("音量" + pullItem.volume);
            });
            viewHolder.lowVolumeButton.setOnClickListener(v -> {
                if (!getActivity().engineReady) {
                    AppLog.show("未初始化");
                    return;
                }
                if (!pullItem.pulling) {
                    AppLog.show("未开始拉流");
                    return;
                }
                int volume = pullItem.volume;
                // From 100, five presses give 80, 60, 40, 20 and 0, and the sixth is refused. The
                // exact-zero test works because steps of 20 from 100 always land on 0.
                if (volume == 0) {
                    AppLog.show("已静音");
                    return;
                }
                volume -= 20;
                pullItem.volume = volume;
                getActivity().rtcEngine.setPlayVolume(pullItem.uid, volume);
                AppLog.show("音量" + pullItem.volume);
            });
        }

        /**
         * Named access to the outer instance, used by every row listener.
         */
        private StreamTestActivity getActivity() {
            return StreamTestActivity.this;
        }
    }

    /**
     * Static holder that looks up the row's views once at inflation, so binding does no lookups.
     */
    public static class PullOperateViewHolder extends RecyclerView.ViewHolder {
        EditText uidInput;
        TextView pullButton;
        TextView pullStopButton;
        TextView muteAudioButton;
        TextView muteVideoButton;
        TextView lowVolumeButton;
        TextView highVolumeButton;

        FrameLayout avatarContainer;

        public PullOperateViewHolder(View view) {
            super(view);
            uidInput = view.findViewById(R.id.et_stream_pull_uid);
            pullButton = view.findViewById(R.id.bt_stream_test_pull);
            pullStopButton = view.findViewById(R.id.bt_stream_test_pull_stop);
            muteAudioButton = view.findViewById(R.id.bt_stream_test_mute_audio);
            muteVideoButton = view.findViewById(R.id.bt_stream_test_mute_video);
            lowVolumeButton = view.findViewById(R.id.bt_stream_test_low_volume);
            highVolumeButton = view.findViewById(R.id.bt_stream_test_high_volume);
            avatarContainer = view.findViewById(R.id.fr_avatar_content);
        }
    }

    /**
     * Per-row state kept outside the views so it survives recycling. Volume defaults to 100, and
     * surfaceView is set only while a stream is being pulled.
     */
    public static class PullItem {
        public PullItem(int sequenceNumber, String uid) {
            this.sequenceNumber = sequenceNumber;
            this.uid = uid;
        }

        public PullItem() {
        }

        public int sequenceNumber;
        public String uid;
        public boolean pulling;
        public boolean audioMuted = false;
        public boolean videoMuted = false;
        public int volume = 100;
        public SurfaceView surfaceView;
    }
}
