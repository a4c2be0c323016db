/*
 * Runs a student's microphone ("mic") session in a live lesson. Teacher signals arrive as LcsModel
 * objects in onSignReceived, which switches on sign_no, records signo/msgId and calls helpers such
 * as handleMicOffer, stopMic and setMemberMuted. Those helpers move the StreamPlayer between live
 * playback and a mic connection, and keep a hands-up view, a mic-member panel and a
 * connecting/finish dialog in step. The handsUpShowing flag gates most of this: offers, member
 * additions and stops are ignored until showHandsUp or signal 15008 sets it. onStop and onResume
 * toggle inBackground, which refuses offers and blocks restarting live playback. release ends the
 * connection and unregisters from the event bus, so it must be the last call.
 */
package com.syronix.airclass.live.plugin.mic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.common.net.model.v1.SignNoMemberModel;
import com.baidu.homework.common.net.model.v1.StdudentRefuseHangUp;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.util.NumberParser;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.AppConfigManager;
import com.syronix.airclass.live.plugin.mic.micmembers.HybridPageCleaner;
import com.syronix.airclass.live.plugin.mic.micmembers.LcsManager;
import com.syronix.airclass.live.plugin.mic.micmembers.MicHangupPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.MicMembersPanel;
import com.syronix.airclass.live.plugin.mic.micmembers.MicStatistics;
import com.syronix.airclass.live.plugin.mic.micmembers.MicStreamController;
import com.syronix.airclass.live.plugin.mic.micmembers.OfflineEvent;
import com.syronix.airclass.live.plugin.mic.micmembers.SoundPlayer;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;
import com.dradenor.streamplayer.MicPlayer;
import com.dradenor.streamplayer.StreamPlayer;

import app.context.BelvoZoManager;
import app.dialog2.DialogFactory;
import app.livetest.view2.LessonMicView;
import app.livetest.view2.LiveTestSession;
import app.livetest.view2.LiveTestView;
import app.livetest.view2.ParentViewProvider;
import lcs.message.LcsModel;
import logging.DebugLogger;
import eventbus.Subscribe;
import eventbus.EventBusHelper;
import eventbus.EventMessage;
import adrequest.AdRequester;
import stat.StatLogger;
import report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each instance registers with EventBusHelper in its constructor, so it receives event 25 on the
 * main thread until release unregisters it.
 */
public class MicPlugin extends BasePluginPresenter {
    /**
     * Static, so one value is shared by every instance; in this class only release writes it,
     * resetting it to 0.
     */
    public static int micFlag;
    /**
     * Consulted by every PatchProxy.proxy guard in this class; when a patch reports isSupported,
     * the patch's result is used and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HandsUpView handsUpView;
    /**
     * Created lazily by showConnectingView or showFinishView; one instance is reused for the
     * connecting, success and finish states.
     */
    private HybridPageCleaner connectingDialog;
    private StreamPlayer streamPlayer;
    private HandsUpPresenter handsUpPresenter;
    /**
     * Held weakly so the plugin does not keep the activity alive; most methods stop when get()
     * returns null, and release clears it.
     */
    private WeakReference<LiveBaseActivity> activityRef;
    /**
     * Stays null until initMicMemberView runs from showHandsUp or ensureMicMembers; every member
     * helper is a no-op while it is null.
     */
    private LcsManager micMemberPresenter;
    private MicMembersPanel micMembersView;
    /**
     * Label attached to each MicStatistics.log entry written by this class.
     */
    private String micTag;
    /**
     * Read only when the HandsUpView is built, so a later change does not reach a view that
     * already exists.
     */
    private boolean hasMicPermission = false;
    /**
     * True between onStop and onResume; while set, sdp offers are refused, live playback is not
     * restarted and refreshHandsUpStatus skips the presenter refresh.
     */
    private boolean inBackground = false;
    /**
     * Gate for mic handling: stopMic, onMicConnectFailed and signals 15003, 15011 and 15012 do
     * nothing while it is false.
     */
    private boolean handsUpShowing = false;
    public DialogFactory dialogManager = new DialogFactory();
    private long uid;
    private long lessonId;
    private long classId;
    private long courseId;
    private String liveToken;
    /**
     * Replaced by signals 15008 and 15003, and passed to hangupPresenter.hangUp so the hang-up
     * names the current teacher.
     */
    private String teacherUid;
    LessonMicView pluginCallback;
    LiveTestSession liveParams;
    /**
     * Built once around the stream player captured in the constructor; used to send a hang-up when
     * an offer is refused or a connection is stopped.
     */
    private MicHangupPresenter hangupPresenter;
    /**
     * Set by showFinishSuccess; 0 means no mic start has been recorded, and reportMicDuration
     * resets it to 0 after each report.
     */
    private long micStartTime;

    /**
     * Copies session values into fields once, so a later reassignment of the session's
     * streamPlayer is not seen here. Registering with the event bus must be paired with release.
     */
    public MicPlugin(LiveTestSession params, LessonMicView callback) {
        super(params.mActivity);
        liveParams = params;
        pluginCallback = callback;
        activityRef = new WeakReference<>(params.mActivity);
        uid = params.startTime;
        lessonId = params.mLessonId;
        classId = params.endTime;
        courseId = params.mCourseId;
        streamPlayer = params.streamPlayer;
        teacherUid = params.streamUrl;
        hasMicPermission = params.isLive;
        liveToken = params.streamId;
        EventBusHelper.register(this);
        hangupPresenter = new MicHangupPresenter(streamPlayer);
    }

    /**
     * Moves the player from live playback onto the mic using the teacher's sdp, after clearing the
     * view dialog and showing the connecting view.
     */
    private void handleMicOffer(final String sdp) {
        if (PatchProxy.proxy(new Object[]{sdp}, this, changeQuickRedirect, false, 19848, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no live activity nothing happens, not even the hang-up in the else branch.
        if (activityRef.get() == null) return;
        final LiveBaseActivity activity = activityRef.get();
        dialogManager.dismissViewDialog();
        DebugLogger.log("MultiPlayerPresenter-----mic connect view is going to show");
        showConnectingView();
        pluginCallback.closeLowestLevel(true);

        // Live playback is stopped before the sdp is handed to the player. The else branch also
        // runs when streamPlayer is null, not only when it is already on the mic.
        if (streamPlayer != null && !streamPlayer.isOnMic()) {
            DebugLogger.log("start play mic");
            DebugLogger.log("MultiPlayerPresenter-----going to call start mic");
            MicStatistics.log(micTag, 20004, "", uid, lessonId);
            streamPlayer.stopLive();
            streamPlayer.updateSdp(sdp);

        } else {
            // already on mic: refuse the new offer and hang up
            DebugLogger.log("MultiPlayerPresenter-----call mic off interface for teacher client");
            // An empty message only dismisses the connecting view and the view dialog; no finish
            // view is shown.
            finishConnect("");
            // The caller name joins lessonId and the room suffix, for example lessonId 1203 and
            // suffix "a" give "1203_a"; stopMicConnection builds the same form.
            String callerName = lessonId + "_" + liveParams.roomSuffix;
            hangupPresenter.hangUp("receive mic offer from teacher but student is on mic so hangup", courseId, callerName, classId, teacherUid);
        }
    }

    /**
     * Plays the raw sound once through SoundPlayer and gives an OfflineEvent wrapping the same
     * player as its completion listener.
     */
    private void playConnectSuccessMusic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() == null) return;
        SoundPlayer soundPlayer = SoundPlayer.getInstance(activityRef.get(), R.raw.live_lesson_mic_connect_success_music, false);

        soundPlayer.setOnCompletionListener(new OfflineEvent(soundPlayer));
        soundPlayer.start();
    }

    /**
     * msg is the finish text (the default "结束连麦" when empty) and from tags the stop in statistics
     * and the hang-up. error=true brings the hands-up view back for the student. from must be
     * non-null because of from.equals below.
     */
    public void stopMic(final String msg, final String from, boolean error) {
        if (PatchProxy.proxy(new Object[]{msg, from, new Byte(error ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19853, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is stopped unless the hands-up flow is active, so 15009 has to call this before
        // clearing handsUpShowing.
        if (!handsUpShowing) {
            return;
        }
        if (error) {
            showHandsUp(true);
        }
        DebugLogger.log("MultiPlayerPresenter-----remove all the members and retry to get list of on mic");
        // The student's own uid is removed from the member list before the activity and player
        // checks, so this runs even when the rest is skipped.
        removeMicMember(uid);
        if (activityRef.get() == null || streamPlayer == null)
            return;

        DebugLogger.log("MultiPlayerPresenter-----stop mic after teacher remove hands");
        final LiveBaseActivity activity = activityRef.get();
        DebugLogger.log("MultiPlayerPresenter-----remove fragment from connect");
        // The on-mic state and the duration are read here, before stopMicConnection calls
        // streamPlayer.stopMic and clears that state.
        if (streamPlayer.isOnMic()) {
            if (TextUtils.isEmpty(msg))
                finishConnect("结束连麦");
            else
                finishConnect(msg);
            reportMicDuration(System.currentTimeMillis() - micStartTime, false);
        } else {
            if (connectingDialog != null && connectingDialog.isShowing())
                connectingDialog.dismiss();
        }
        MicStatistics.log(micTag, 20023, "stop mic from: " + from, uid, lessonId);
        DebugLogger.log("MultiPlayerPresenter-----user stop mic and start live");
        stopMicConnection(from);
        // Live playback restarts only for a "hangup" stop while the activity is alive, the user is
        // logged in, getLessonStatus() returns 1 and the app is in the foreground; a stop while in
        // the background leaves the player stopped.
        if (from.equals("hangup") && !activity.isFinishing() && !pluginCallback.judgeIsLogout() && pluginCallback.getLessonStatus() == 1 && !inBackground) {
            streamPlayer.startLive(pluginCallback.getStreamUrl());
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setInBackground(false);
    }

    /**
     * Background state is tracked through onStop and onResume only, so a paused but still visible
     * activity keeps accepting offers.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setInBackground(true);
    }

    /**
     * Order matters: the duration is reported while the player is still on the mic, then the
     * connection is stopped and the views are stopped. After activityRef is cleared, most methods
     * return early.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (streamPlayer != null) {
            if (streamPlayer.isOnMic())
                reportMicDuration(System.currentTimeMillis() - micStartTime, false);
            stopMicConnection("student quit classroom release and hangup");
            micFlag = 0;
            if (handsUpView != null) {
                handsUpView.onStop();
            }
            if (micMembersView != null) {
                micMembersView.cancelPendingHide();
            }
        }
        if (activityRef != null)
            activityRef.clear();
        if (connectingDialog != null && isConnectingShowing()) {
            dismissConnectingView();
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Builds the view on first request; it can still return null when the activity is gone or
     * finishing.
     */
    public HandsUpView getHandsUpView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19832, new Class[0], HandsUpView.class);
        if (result.isSupported) {
            return (HandsUpView) result.result;
        }
        if (handsUpView == null)
            initHandsUpView(activityRef.get());
        return handsUpView;
    }

    /**
     * Creates the hands-up view with a callback object, then its presenter. The presenter takes
     * the current signo and msgId, and showHandsUp refreshes those values later. The callback's
     * dialog refers to handsUpPresenter, which is assigned right after the view, before any user
     * click.
     */
    private void initHandsUpView(final LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19827, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing())
            return;
        MicStreamController micStreamController = new MicStreamController(this, liveParams, activity);
        handsUpView = new HandsUpView(liveParams, hasMicPermission, new LiveTestView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void addSplitScreenHandsView(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19859, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                pluginCallback.addSplitScreenHandsView(view);
            }

            @Override
            public void dismissDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19860, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dialogManager.dismissViewDialog();
            }

            // Asks the student to confirm cancelling the raised hand; the message warns that
            // grabbing the mic again means queueing again.
            @Override
            public void showRequstDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19858, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.log("YK_N157_47_1");
                BaseDialogModifier customerModifier = new BaseDialogModifier();
                // Restyles only the second dialog button by swapping its background drawable.
                customerModifier.addModify(new BaseDialogModifier.IDialogModify() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void modify(AlertController controller, View view) {
                        if (PatchProxy.proxy(new Object[]{controller, view}, this, changeQuickRedirect, false, 19861, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CustomDialogButton secondBtn = (CustomDialogButton) view.findViewById(R.id.iknow_alert_dialog_button2);
                        secondBtn.setBackgroundResource(R.drawable.dialog_background_button2);
                    }
                });

                dialogManager.messageDialog(activity)
                        .message("取消后再次抢麦需要重新排队哦～")
                        .modifier(customerModifier)
                        .title("是否要“取消举手”")
                        .leftButton("我再想想").rightButton("取消举手")
                        .clickListener(new DialogUtil.ButtonClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void OnLeftButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19862, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                StatLogger.log("KZ_N51_40_2");
                            }

                            // Confirming reports the cancel with the signo and msgId current at
                            // click time, hangs up the hand through the presenter, then closes the
                            // dialog.
                            @Override
                            public void OnRightButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19863, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ErrorReporter.reportError(liveParams, signo, msgId, "用户点击了取消举手");
                                handsUpPresenter.hangUp("点击取消举手");
                                StatLogger.log("KZ_N51_41_2");
                                dialogManager.dismissDialog();
                            }
                        }).show();
            }
        });
        DebugLogger.log("MultiPlayerPresenter-----hands up view begin init handsUp presenter");
        handsUpPresenter = new HandsUpPresenter(liveParams, micStreamController, pluginCallback.getPrivilegeInfo(), signo, msgId);
        handsUpView.setPresenter(handsUpPresenter);
        DebugLogger.log("MultiPlayerPresenter-----hands up view begin to show while has initialized");
    }

    private boolean isConnectingShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19844, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return connectingDialog != null && connectingDialog.isShowing();
    }

    private void dismissConnectingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog instance. It returns early without an activity, because the dialog is
     * constructed from activityRef.get().
     */
    private void showConnectingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() == null) return;
        if (null == connectingDialog) {
            DebugLogger.log("init connecting dialog");
            connectingDialog = new HybridPageCleaner(activityRef.get(), liveParams);
        }
        DebugLogger.log("show connect view ");
        connectingDialog.show();
    }

    /**
     * Calls handsUpView.cacelMicingAnim, so the hands-up view must already exist.
     */
    private void showFinishView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == connectingDialog) {
            DebugLogger.log("init connecting dialog");
            connectingDialog = new HybridPageCleaner(activityRef.get(), liveParams);
        }
        DebugLogger.log("show finish view ");
        connectingDialog.showFinish();
        handsUpView.cacelMicingAnim();
    }

    /**
     * The message only decides whether the finish view appears; the text itself is not passed on.
     * "" closes the dialogs silently, and any other value also shows the finish state.
     */
    private void finishConnect(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19847, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        dismissConnectingView();
        dialogManager.dismissViewDialog();
        if (TextUtils.isEmpty(msg))
            return;
        showFinishView();
    }

    /**
     * Marks the moment the connection succeeded; reportMicDuration later measures from this
     * timestamp.
     */
    public void showFinishSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ErrorReporter.reportError(liveParams, signo, msgId, "上麦成功");
        micStartTime = System.currentTimeMillis();
        if (null != connectingDialog) {
            DebugLogger.log("show success view ");
            connectingDialog.showSuccess();
        }
    }

    /**
     * Forwards only after the member panel exists, even if handsUpPresenter is already set.
     */
    public void onSelfOnMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("self go to on mic ");
        if (micMemberPresenter == null) return;
        DebugLogger.log("self go to on mic");
        if (handsUpPresenter != null) {
            handsUpPresenter.onSelfOnMic();
        }
    }

    /**
     * Ignored unless the hands-up flow is active. The toast appears only when the failure happened
     * while connecting. stopMic(..., "hangup", true) then ends the connection, brings back the
     * hands-up view and may restart live playback.
     */
    public void onMicConnectFailed(int code, String msg, MicPlayer.MicPlayerState state) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, state}, this, changeQuickRedirect, false, 19845, new Class[]{Integer.TYPE, String.class, MicPlayer.MicPlayerState.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!handsUpShowing)
            return;
        ErrorReporter.reportFailure(liveParams, signo, msgId, msg + "\t code=[" + code + "]");
        DebugLogger.log("MultiPlayerPresenter-----mic connect failed: " + msg);
        LiveBaseActivity activity = activityRef.get();
        if (activity == null || streamPlayer == null)
            return;
        StatisticsBase.onNlogStatEvent("LIVE_PLAYER_CONNECT_FAIL", "lesson_id", "" + lessonId, "uid", "" + uid, "cdn", pluginCallback.getStreamUrl());
        MicStatistics.log(micTag, code, msg, uid, lessonId);
        if (state == MicPlayer.MicPlayerState.MicPlayerStateConnecting) {
            ToastUtil2.show("网络问题，重新举手试试吧～");
        }
        if (connectingDialog != null && connectingDialog.isShowing())
            connectingDialog.dismiss();
        stopMic("结束连麦", "hangup", true);
        if (handsUpView != null) {
            handsUpView.cancelHandsUpAnim();
        }
    }

    public synchronized void setMicTag(String tag) {
        this.micTag = tag;
    }


    /**
     * The parent view is fetched from pluginCallback each time the panel asks for it, not captured
     * once. With a null activity neither the panel nor micMemberPresenter is created.
     */
    private void initMicMemberView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19828, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) return;
        DebugLogger.log("MultiPlayerPresenter-----is going to initialized mic MemberView");
        micMembersView = new MicMembersPanel(liveParams, new ParentViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FrameLayout getParentView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19864, new Class[0], FrameLayout.class);
                if (result.isSupported) {
                    return (FrameLayout) result.result;
                }
                return pluginCallback.getMicMemberViewParentView();
            }
        });
        DebugLogger.log("MultiPlayerPresenter-----begin to init mic memberView presenter");
        micMemberPresenter = new LcsManager(liveParams, activity);
        micMembersView.bindPresenter(micMemberPresenter);
    }


    private void addMicMember(MicMemberModel member) {
        if (PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 19836, new Class[]{MicMemberModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == micMemberPresenter) return;
        micMemberPresenter.addMember(member);
    }

    /**
     * The presenter receives a new MicMemberModel where only uid is set, so removal must rely on
     * uid alone. The parameter hides the uid field.
     */
    private void removeMicMember(long uid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 19837, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == micMemberPresenter) return;
        MicMemberModel memberModel = new MicMemberModel();
        memberModel.uid = uid;
        micMemberPresenter.removeMember(memberModel);
    }

    private void clearMicMembers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == micMemberPresenter) return;
        micMemberPresenter.clearMembers();
    }

    /**
     * Logs the refusal on the player, then sends a refuse hang-up built from lessonId, uid and the
     * message; nothing here handles the response.
     */
    private void sendMicRefuse(String message, String from) {
        if (PatchProxy.proxy(new Object[]{message, from}, this, changeQuickRedirect, false, 19849, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (streamPlayer != null) {
            streamPlayer.logMicAction("mic_refuse", "[from=" + from + "]");
        }
        StdudentRefuseHangUp.Input input = StdudentRefuseHangUp.Input.buildWebSocketInput(lessonId, uid, message);
        AdRequester.request(BelvoZoManager.getApplication(), input, null, null);
    }

    public StreamPlayer getStreamPlayer() {
        return streamPlayer;
    }

    /**
     * self=true comes from error stops and shows the view with showHandsUp(false); signal 15008
     * passes self=false. The first call also creates the member panel.
     */
    public void showHandsUp(boolean self) {
        if (PatchProxy.proxy(new Object[]{new Byte(self ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19833, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (handsUpView == null) {
            DebugLogger.log("MultiPlayerPresenter-----begin to init hands up view");
            initHandsUpView(activityRef.get());
        }
        // The view is shown, and the stat logged, only when the view is not already visible, so
        // repeat calls do not repeat the entry.
        if (null != handsUpView && handsUpView.getVisibility() != View.VISIBLE) {
            handsUpView.isMicing = true;
            handsUpView.showHandsUp(!self);
            StatLogger.log("KZ_N51_39_1");
        }
        // Copies the latest signal ids so presenter reports refer to the signal that triggered
        // this call.
        if (handsUpPresenter != null) {
            handsUpPresenter.signo = signo;
            handsUpPresenter.msgId = msgId;
        }
        handsUpShowing = true;
        DebugLogger.log("MultiPlayerPresenter-----hands up view show after initialized ");
        // Trace for a first call with self=false: the panel is created and attachMembers runs,
        // then the block below runs too, so refreshList and a second attachMembers follow. Later
        // non-self calls only refresh and attach.
        if (micMemberPresenter == null) {
            initMicMemberView(activityRef.get());
            if (micMembersView != null) {
                micMembersView.tipEnabled = true;
            }
            if (self)
                micMemberPresenter.attachSelf();
            else
                micMemberPresenter.attachMembers();
        }
        if (null != micMemberPresenter && !self) {
            micMemberPresenter.refreshList();
            micMemberPresenter.attachMembers();
        }
    }

    /**
     * Callers pass 1 to mark a member muted and 0 to unmute.
     */
    private void setMemberMuted(int muted, long uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(muted), new Long(uid)}, this, changeQuickRedirect, false, 19835, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == micMemberPresenter) return;
        micMemberPresenter.updateMemberState(uid, muted);
    }

    /**
     * Every exception, including JSON errors, is caught and only logged, so a bad payload stops
     * its case partway and keeps earlier effects. For example, a 15008 payload without teacherUid
     * still shows the hands-up view but never reaches reportSignal.
     */
    public void onSignReceived(LcsModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 19830, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // the member panel must exist before any mic signal is handled
            ensureMicMembers();

            // A sign_no that matches no case changes nothing beyond creating the member panel.
            switch (model.sign_no) {

                // Unmutes the student's own microphone and marks the student's own entry as
                // unmuted.
                case 15016: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    DebugLogger.log("MultiPlayerPresenter-----tell the user to unmute self");
                    if (streamPlayer != null) {
                        streamPlayer.muteMic(false);
                    }
                    ToastUtil2.show("禁言结束，请继续发言");
                    setMemberMuted(0, uid);
                } break;

                // Mutes the student's own microphone, logs stat 20026 and marks the student's own
                // entry as muted.
                case 15018: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    DebugLogger.log("MultiPlayerPresenter-----tell the user to mute self");
                    if (streamPlayer != null) {
                        streamPlayer.muteMic(true);
                    }
                    MicStatistics.log(micTag, 20026, "", uid, lessonId);
                    ToastUtil2.show("老师禁言中，请稍后");
                    setMemberMuted(1, uid);
                } break;

                // Replaces the sdp only while the player is on the mic; otherwise the signal is
                // dropped.
                case 15020: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    if (streamPlayer != null && streamPlayer.isOnMic()) {
                        JSONObject data = new JSONObject(model.data);
                        DebugLogger.log("MultiPlayerPresenter-----is going to update the sdp sdp is " + data.optString("sdp"));
                        streamPlayer.updateSdp(data.optString("sdp"));
                    }
                } break;

                case 15007: {
                    // teacher hangs up the student's mic
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    // Stays "" when data has no "msg", which makes stopMic use its default finish
                    // text. error=true brings the hands-up view back.
                    String msg = "";
                    JSONObject data = new JSONObject(model.data);
                    if (data.has("msg")) {
                        msg = data.optString("msg");
                    }
                    if (streamPlayer != null && activityRef.get() != null) {
                        streamPlayer.logMicAction("mic_hangup_from_teacher", "[msgid=" + model.msg_id + "]");
                    }
                    stopMic(msg, "hangup", true);
                    playConnectSuccessMusic();
                    // The ids are cleared so later reports do not carry this hang-up signal.
                    signo = 0;
                    msgId = 0L;
                } break;

                case 15008: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    // Set before showHandsUp, which also sets it, so the stopMic call below is not
                    // skipped by its gate.
                    handsUpShowing = true;
                    if (micMembersView != null) {
                        micMembersView.tipEnabled = true;
                    }
                    if (handsUpView != null) {
                        handsUpView.clearAnimation();
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "15008", "sign", "SIGN_NO_NOTIFY_START_MIC", "lesson", "" + lessonId, "uid", "" + uid);
                    DebugLogger.log("MultiPlayerPresenter-----receive msg to show hands up view, lessonId=" + lessonId);
                    StatisticsBase.onNlogStatEvent("LIVE_CLASSROOM_VIOCE_CLICKED", "course_id", "" + courseId, "lesson_id", "" + lessonId, "uid", "" + uid);
                    DebugLogger.log("MultiPlayerPresenter-----receive msg to hands up newVersion is1");
                    if (handsUpView != null) {
                        handsUpView.isMicing = true;
                    }
                    showHandsUp(false);
                    pluginCallback.closeLowestLevel(true);
                    streamPlayer.logMicAction("mic_hands_show", "[msgid=" + model.msg_id + "]");
                    JSONObject data = new JSONObject(model.data);
                    // When the payload carries a message, the mic is stopped right after the
                    // hands-up view opens, with error=false so the view is not re-shown.
                    if (data.has("msg")) {
                        stopMic(data.optString("msg"), "hangup", false);
                    }
                    // getString throws when teacherUid is missing; the outer catch then skips
                    // reportSignal.
                    teacherUid = data.getString("teacherUid");
                    ErrorReporter.reportSignal(liveParams, model.sign_no, model.msg_id);
                } break;

                case 15009: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    DebugLogger.log("MicPlugin 15009");
                    DebugLogger.log("MultiPlayerPresenter-----receive remove hands sign no ");
                    if (null != pluginCallback) {
                        // Passes whether the presenter still has a hang-up pending.
                        pluginCallback.finishMic(handsUpPresenter.hasPendingHangUp());
                    }
                    if (handsUpShowing) {
                        if (handsUpView != null) {
                            handsUpView.isMicing = false;
                        }
                        if (micMembersView != null) {
                            micMembersView.tipEnabled = false;
                        }
                        // clearHandsUp(true) destroys the member presenter; stopMic then runs
                        // while handsUpShowing is still true, since its gate would skip it
                        // otherwise, and only afterwards is the flag cleared.
                        clearHandsUp(true);
                        streamPlayer.logMicAction("mic_hands_dismiss", "[msgid=" + model.msg_id + "]");
                        stopMic("", "hangup", false);
                        handsUpShowing = false;
                    }
                    signo = 0;
                    msgId = 0L;
                } break;

                // Mutes another member by the "uid" in data; optLong yields 0 when it is absent.
                case 15017: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    JSONObject data = new JSONObject(model.data);
                    DebugLogger.log("MultiPlayerPresenter-----unmic user begin to be muted uid is :" + data.optLong("uid"));
                    setMemberMuted(1, data.optLong("uid"));
                } break;
                // Unmutes another member by the "uid" in data; optLong yields 0 when it is absent.
                case 15015: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    JSONObject data = new JSONObject(model.data);
                    DebugLogger.log("MultiPlayerPresenter-----unmic user being to unmute uid is :" + data.optLong("uid"));
                    setMemberMuted(0, data.optLong("uid"));
                } break;
                case 15011: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    // The payload is parsed with Gson before the gate, so a malformed payload
                    // throws even while hands-up is hidden.
                    SignNoMemberModel member = new Gson().fromJson(model.data, SignNoMemberModel.class);
                    Log.e("15011", "msg_id: " + model.msg_id + ", pandentImgUrl:  " + member.pandentImgUrl + ", data: " + model.data);
                    DebugLogger.log("MultiPlayerPresenter-----unmic others is going to be added on mic uid is :" + member.userId);
                    if (!handsUpShowing)
                        break;
                    // Copies the signal's member fields into the panel's model, then tells the
                    // hands-up view someone else is speaking.
                    MicMemberModel memberModel = new MicMemberModel();
                    memberModel.uid = member.userId;
                    memberModel.avatar = member.avatar;
                    memberModel.micPrivilege = member.micPrivilege;
                    memberModel.uname = member.uname;
                    memberModel.pandentImgUrl = member.pandentImgUrl;
                    memberModel.pandentData = member.pandentData;
                    addMicMember(memberModel);
                    handsUpView.otherSaying(memberModel);
                } break;

                case 15012: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    JSONObject data = new JSONObject(model.data);
                    DebugLogger.log("MultiPlayerPresenter-----unmic others is going to be removes from mic list uid is :" + data.optLong("userId"));
                    if (!handsUpShowing)
                        break;
                    removeMicMember(data.optLong("userId"));
                    // When the removed member is this student and the payload has "msg", the
                    // student's own mic is stopped with error=false.
                    if (data.optLong("userId") == uid) {
                        JSONObject dataj = new JSONObject(model.data);
                        if (dataj.has("msg")) {
                            streamPlayer.logMicAction("mic_receive_others_stop_mic", "[msgid=" + model.msg_id + "]");
                            stopMic(dataj.optString("msg"), "hangup", false);
                        }
                    }
                    handsUpView.otherSayed();
                } break;

                case 15003: {
                    // sdp offer from the teacher
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    if (activityRef == null)
                        break;
                    if (!handsUpShowing)
                        break;
                    StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "15003", "sign", "SIGN_NO_NOTIFY_SDP_OFFER", "lesson", "" + lessonId, "uid", "" + uid);
                    // In the background the offer is refused with a message naming the current
                    // user, and the player is left alone.
                    if (inBackground) {
                        String message = String.format("学生%1$s已经离开教室", BelvoZoManager.getInstance().getUname());
                        sendMicRefuse(message, "student in background");
                        break;
                    }
                    LiveBaseActivity activity = activityRef.get();
                    // Returning here skips nothing further, because nothing follows the switch.
                    if (activity == null)
                        return;
                    dialogManager.dismissViewDialog();
                    JSONObject data = new JSONObject(model.data);
                    final String sdp = data.optString("sdp");
                    // optString gives "" when fromUid is absent, which replaces any earlier
                    // teacherUid.
                    teacherUid = data.optString("fromUid");
                    streamPlayer.logMicAction("mic_offer_receive", "[msgid=" + model.msg_id + "]");
                    // Only a hand the presenter still counts as on mic accepts the offer;
                    // otherwise the cancel is logged and the offer dropped.
                    if (!handsUpPresenter.isOnMic()) {
                        streamPlayer.logMicAction("mic_cancel_offer", "");
                        break;
                    }
                    DebugLogger.log("MultiPlayerPresenter-----is going to start mic");
                    handleMicOffer(sdp);
                } break;

                case 31033: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    JSONObject data = new JSONObject(model.data);
                    // getString throws when the key is absent, and the outer catch ends the case.
                    String hadPrivilege = data.getString("hasMicPrivilege");
                    DebugLogger.log("MultiPlayerPresenter-----notify user privilege status");
                    if (activityRef.get() != null) {
                        LiveBaseActivity activity = activityRef.get();
                        // A value that is not a number falls back to privilege 0; the change is
                        // forwarded only while the activity is alive.
                        try {
                            pluginCallback.privilegeChange(NumberParser.parseIntSafe(hadPrivilege));
                        } catch (NumberFormatException e) {
                            pluginCallback.privilegeChange(0);
                            DebugLogger.error(e.toString(), e);
                        }
                    }
                } break;

                case 15019: {
                    signo = model.sign_no;
                    msgId = model.msg_id;
                    DebugLogger.log(" MultiPlayerPresenter-----is going to remove all from mic list uid is ");
                    // Empties the member list and clears the signal ids.
                    clearMicMembers();
                    signo = 0;
                    msgId = 0L;
                } break;
            }
        } catch (Exception e) {
            DebugLogger.log("接收信令异常" + ": " + e.toString());
        }
    }

    public String getMicTag() {
        return micTag;
    }

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric uid, and nothing here catches
     * it. An error is reported only when the lost uid is the student's own, but the connecting
     * dialog is dismissed for any uid.
     */
    public void onConnectionLost(String id, String uid) {
        if (PatchProxy.proxy(new Object[]{id, uid}, this, changeQuickRedirect, false, 19852, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        long id_l = Long.parseLong(uid);
        if (id_l == this.uid)
            ErrorReporter.reportError(liveParams, signo, msgId, "网络可能不好，连麦断掉了");
        if (connectingDialog != null && connectingDialog.isShowing())
            connectingDialog.dismiss();
    }

    /**
     * The state report always runs; the presenter refresh is skipped in the background.
     */
    public void refreshHandsUpStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("test mic status update view");
        ErrorReporter.reportState(liveParams, signo, msgId);
        if (handsUpPresenter != null && !inBackground)
            handsUpPresenter.refreshStatus();
    }

    /**
     * The teacher-side hang-up is sent only while hands-up is active and the player is on the mic,
     * and the hand is hung up only if the presenter counts it as on mic. The player's stopMic and
     * the log run on every call that passes the null checks.
     */
    public void stopMicConnection(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 19856, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (streamPlayer == null || hangupPresenter == null)
            return;
        if (handsUpShowing && streamPlayer.isOnMic()) {
            String callerName = lessonId + "_" + liveParams.roomSuffix;
            hangupPresenter.hangUp(from, courseId, callerName, classId, teacherUid);
        }
        if (handsUpPresenter != null && handsUpPresenter.isOnMic()) {
            handsUpPresenter.hangUp(from);
        }
        streamPlayer.stopMic();
        streamPlayer.logMicAction("mic_stop", from);
    }

    /**
     * Passing true also clears and destroys the member presenter. AppConfigManager is stopped and
     * reset on every call.
     */
    public void clearHandsUp(boolean removeMembers) {
        if (PatchProxy.proxy(new Object[]{new Byte(removeMembers ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19834, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (handsUpView != null && handsUpView.getVisibility() == View.VISIBLE) {
            DebugLogger.log("MultiPlayerPresenter-----remove hands up view hide and cancel");
            handsUpView.hideHandsUp();
        }
        if (micMemberPresenter != null && removeMembers) {
            DebugLogger.log("MultiPlayerPresenter-----delete all users on mic");
            micMemberPresenter.clearMembers();
            micMemberPresenter.destroy();
        }
        AppConfigManager.getInstance().stop();
        AppConfigManager.getInstance().reset();
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * Both presenters must exist; earlier updates are dropped, not kept for later.
     */
    public void updateMicInfo(HashMap<String, String> micMap) {
        if (PatchProxy.proxy(new Object[]{micMap}, this, changeQuickRedirect, false, 19846, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == micMap)
            return;
        if (micMemberPresenter == null || handsUpPresenter == null)
            return;
        micMemberPresenter.updateInfo(micMap);
        handsUpPresenter.updateInfo(micMap);
    }

    /**
     * Lets onSignReceived create the member panel on the first signal when showHandsUp has not run
     * yet.
     */
    private void ensureMicMembers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micMemberPresenter != null)
            return;
        initMicMemberView(activityRef.get());
    }

    public long getCurrentMediaTimeStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19857, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns the approximate server clock in milliseconds, not a position read from the
        // player.
        return DateUtils.getApproximateServerTimeMillis();
    }

    /**
     * Event 25 is delivered on the main thread; the non-empty message makes finishConnect show the
     * finish view, and nothing happens if the connecting dialog is hidden.
     */
    @Subscribe(eventId = 25, threadMode = ThreadMode.MAIN)
    public void removeConnectFragment(EventMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19855, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (connectingDialog != null && connectingDialog.isShowing())
            finishConnect("结束连麦");
    }

    /**
     * micTime is in milliseconds and is logged in whole seconds, for example 95,400 ms becomes
     * "95". Values of one hour (3,600,000 ms) or more are dropped. micStartTime is always reset to
     * 0, so a second call such as release after stopMic finds it 0 and logs nothing unless
     * neverMic is set.
     */
    private void reportMicDuration(long micTime, boolean neverMic) {
        if (PatchProxy.proxy(new Object[]{new Long(micTime), new Byte(neverMic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19854, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (micStartTime != 0 && micTime < 3600 * 1000) {
            StatisticsBase.onNlogStatEvent("LIVE_SPEAK_DURATION", "value", micTime / 1000 + "", "lesson_id", lessonId + "");
            MicStatistics.log(micTag, 20030, "connect mic time is: " + micTime, uid, lessonId);
        } else if (micStartTime == 0 && neverMic) {
            StatisticsBase.onNlogStatEvent("LIVE_SPEAK_DURATION", "value", micTime / 1000 + "", "lesson_id", lessonId + "");
        }
        micStartTime = 0;
    }
}
