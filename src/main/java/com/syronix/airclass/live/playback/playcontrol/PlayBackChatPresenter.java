/*
 * Sets up the chat side of lesson playback: the constructor builds a list of ChatTask objects and
 * runs each one's init in insertion order, and one of them configures a SignalConfig and starts
 * the SignalMessageDispatcher singleton in playback mode. It then creates the chat UI, danmu,
 * single-praise and multi-praise plugins and registers their message receivers with the
 * RoomPluginPresenter base. The initial chat status comes from PlaybackParams and is then
 * refreshed by a student talk-status request. One dispatcher interceptor finds the presenter
 * through the top activity to rebuild the single-praise plugin. onDestroy releases the tasks and
 * then each plugin.
 */
package com.syronix.airclass.live.playback.playcontrol;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Getstudenttalkstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.playscreenui.PlaybackChatUIPlugin;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenController;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.multipraise.MultiPraiseController;
import com.syronix.airclass.live.plugin.singlepraise.SinglePraisePlugin;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.dradenor.yike.screen.RoomPluginPresenter;
import com.dradenor.yike.screen.replace.WindowManagerImpl;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;
import com.dradenor.yike.screen.window.MultiPraiseWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;

import app.live.lesson.LessonType;

import app.lcs.connector.SignalConfig;

import lcs.message.LcsModel;

import message.MessageManager;

import task.ChatTask;

import adrequest.AdRequester;

import live.playback.config.PlaybackParams;

import app.live.lesson.LiveLessonContext;

import danmu.DanmuHost;

import receiver.DanmuReceiver;

import praise.PraiseHost;

/**
 * 回放聊天室
 */
public class PlayBackChatPresenter extends RoomPluginPresenter {
    /**
     * Read by every PatchProxy.proxy call in this class; whenever the returned result reports
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PlaybackParams liveParams;
    /**
     * Filled and initialised inside the constructor; onDestroy releases the tasks in the same
     * order and then empties the list.
     */
    private final ArrayList<ChatTask> chatTasks = new ArrayList<>();
    private final PlaybackChatUIPlugin chatUiPlugin;
    private final DanmuChatPlugin danmuPlugin;
    private final MultiPraiseController multiPraise;
    /**
     * Not final because resetSinglePraise swaps in a fresh plugin, and onDestroy destroys
     * whichever instance is current.
     */
    private SinglePraisePlugin praisePlugin;
    private final ViewGroup parentView;

    public PlayBackChatPresenter(LiveBaseActivity activity,
                                 ViewGroup parentView, int toStageGradeId,
                                 PlaybackParams liveParams) {
        super(activity);
        // Passed to PraiseHost and LiveLessonContext so the praise plugins share one lesson type.
        LessonType lessonType = LessonType.PLAY_BACK;
        this.liveParams = liveParams;
        this.parentView = parentView;
        // Added first, so its init runs before the anonymous task that subscribes to signals.
        chatTasks.add(new WindowManagerImpl());
        chatTasks.add(new ChatTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void init() {
                long nodeId;
                // When the patch proxy handles this call, no lesson info is set and no signal
                // subscription starts.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18060, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (PlayBackChatPresenter.this.liveParams.lessonInfo != null) {
                    MessageManager.getInstance().setLessonInfo(PlayBackChatPresenter.this.liveParams.lessonInfo);
                }
                // Picks the node id. For example, isNode 1 with nodeId 7 gives 7, while isNode 0
                // with groupId 42 gives 42. nodeInfo must be non-null, because it is read without
                // a check.
                if (PlayBackChatPresenter.this.liveParams.nodeInfo.isNode == 1) {
                    nodeId = PlayBackChatPresenter.this.liveParams.nodeInfo.nodeId;
                } else {
                    nodeId = PlayBackChatPresenter.this.liveParams.groupId;
                }
                // The fields are copied from liveParams; clientType and sceneType are fixed
                // constants for every playback room.
                SignalConfig config = new SignalConfig();
                config.courseId = PlayBackChatPresenter.this.liveParams.courseId;
                config.lessonId = PlayBackChatPresenter.this.liveParams.lessonId;
                config.nodeId = nodeId;
                config.liveRoomId = PlayBackChatPresenter.this.liveParams.liveRoomId;
                config.liveType = PlayBackChatPresenter.this.liveParams.liveType;
                config.clientType = 2;
                config.sceneType = 1;
                // Configures the dispatcher and starts it with this config.
                PlayBackChatPresenter.this.subscribeSignals(config);
            }

            @Override
            public void release() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18061, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Releases the dispatcher singleton; it runs from onDestroy through the chatTasks
                // loop.
                SignalMessageDispatcher.getInstance().release();
            }
        });

        // Runs inside the constructor, so signal delivery starts before the chat UI, danmu and
        // praise receivers below are registered.
        for (ChatTask chatTask : chatTasks) {
            chatTask.init();
        }

        // The controller hands each chat room fragment and its message types back to this
        // presenter, so the fragment is registered as a receiver here rather than inside the UI
        // plugin.
        this.chatUiPlugin = new PlaybackChatUIPlugin(activity, toStageGradeId, liveParams,
                new PlaybackScreenController() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void registerChatRoom(ChatRoomFragment fragment,
                                                 int[] msgRespectTypes) {
                        if (PatchProxy.proxy(new Object[]{fragment, msgRespectTypes}, this, changeQuickRedirect, false, 18062, new Class[]{ChatRoomFragment.class, int[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Routes only the listed message types to the fragment through the base
                        // class's receiver registration.
                        PlayBackChatPresenter.this.registerReceiver(msgRespectTypes, false, fragment);
                    }

                    @Override
                    public void showAndHideController() {
                    }
                });

        //将聊天窗的状态传给handle
        applyChatStatus(liveParams.chatStatus, liveParams.chatShutUpStatus);

        // Must come after chatUiPlugin is assigned, because initPlugin passes the danmu plugin to
        // chatUiPlugin. The host also supplies parentView as the container for the danmu views.
        this.danmuPlugin = new DanmuChatPlugin(activity, new DanmuHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getParentView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18063, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return PlayBackChatPresenter.this.parentView;
            }

            @Override
            public void initPlugin(DanmuChatPlugin plugin) {
                if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 18064, new Class[]{DanmuChatPlugin.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBackChatPresenter.this.chatUiPlugin.setDanmuPlugin(plugin);
            }
        });
        //消息
        registerReceiver(new DanmuReceiver(danmuPlugin));
        // The first single-praise plugin; resetSinglePraise may later replace it and register
        // another receiver.
        this.praisePlugin = new SinglePraisePlugin(new PraiseHost(activity, liveParams.lessonId, liveParams.courseId, lessonType));
        registerReceiver(praisePlugin.getMessageReceiver());

        multiPraise = new MultiPraiseController(activity);
        // The window holds only a WeakReference to the controller, so it does not keep the
        // controller reachable by itself.
        LiveRoomWindowManager.getInstance().add(new MultiPraiseWindow(new WeakReference<>(multiPraise)));

        // The view factory gets parentView through a lambda rather than a direct reference. The
        // result is registered as an H5-to-native receiver.
        registerH5NativeReceiver(multiPraise.createView(new LiveLessonContext(activity, liveParams.lessonId, liveParams.courseId, lessonType), () -> parentView));
    }

    /**
     * Sets playback mode and order keeping, adds two interceptors, and only then calls start, so
     * both interceptors are in place before any signal is dispatched.
     */
    private void subscribeSignals(SignalConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 18052, new Class[]{SignalConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalMessageDispatcher.getInstance()
                .setPlaybackMode(true).setKeepOrder(true)
                .addInterceptor(lcsModel -> {
                    // This lambda is static-dispatched, so the proxy is given null instead of
                    // this.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 18058, new Class[]{LcsModel.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Logs the signal number and origin only in QA or debug builds and only for a
                    // non-null model. Apart from a patch result, this interceptor always returns
                    // false.
                    if (lcsModel != null && BaseAppContext.isQaOrDebug()) {
                        Log.v("Signal-Interceptor",
                                lcsModel.sign_no + " , " + lcsModel.originFrom
                                        + " , " + lcsModel.from + " , ");
                    }
                    return false;
                })
                .addInterceptor(lcsModel -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 18057, new Class[]{LcsModel.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Fires only when the dispatcher has no consumer for this signal number. It
                    // then looks up the PlayBackChatPresenter through the current top activity
                    // instead of this instance, and asks it to rebuild single praise;
                    // resetSinglePraise ignores other signal numbers.
                    if (!SignalMessageDispatcher.getInstance().hasConsumer(lcsModel.sign_no)) {
                        Log.d("intercept", "申请注册消费者");
                        // If the top activity is not a LiveBaseActivity, or it holds no such
                        // presenter, nothing is rebuilt and the interceptor still returns false.
                        Activity topActivity = BelvoZoManager.getTopActivity();
                        if (topActivity instanceof LiveBaseActivity) {
                            PlayBackChatPresenter playBackChatPresenter =
                                    ((LiveBaseActivity) topActivity).getPresenter(PlayBackChatPresenter.class);
                            if (playBackChatPresenter != null) {
                                playBackChatPresenter.resetSinglePraise(lcsModel.sign_no);
                            }
                        }
                    }
                    return false;
                });
        SignalMessageDispatcher.getInstance().start(config);
    }

    /**
     * Pushes chatStatus and the restored shut-up state from the params into the UI first, so the
     * UI has a state before fetchChatStatus's asynchronous response replaces the shut-up part.
     */
    private void applyChatStatus(int chatStatus, Signalrestore.FeatureStatus.Chat shutUpStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(chatStatus), shutUpStatus}, this, changeQuickRedirect, false, 18051, new Class[]{Integer.TYPE, Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            return;
        }
        chatUiPlugin.updateShutupStatus(chatStatus);
        chatUiPlugin.setShutUpStatus(shutUpStatus);
        fetchChatStatus();
    }

    private void fetchChatStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Extra filter data sent as a JSON string: policyId and liveStage. If building it throws
        // JSONException, the stack trace is printed and no request is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("policyId", liveParams.policyId);
            object.put("liveStage", liveParams.liveStage);
            // Every id, including the user id from BelvoZoManager, is sent as a string.
            Getstudenttalkstatus.Input input = Getstudenttalkstatus.Input.buildInput(String.valueOf(liveParams.courseId)
                    , String.valueOf(liveParams.lessonId)
                    , String.valueOf(liveParams.liveRoomId)
                    , String.valueOf(BelvoZoManager.getInstance().getUid2())
                    , object.toString());
            AdRequester.requestStudentTalkStatus(BelvoZoManager.getApplication(), input, new Net.SuccessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void applyTalkStatus(Getstudenttalkstatus response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18065, new Class[]{Getstudenttalkstatus.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Builds a new Chat from the response's liveRoom, singleClass and individual
                    // flags, overwriting the shut-up status set in applyChatStatus.
                    Signalrestore.FeatureStatus.Chat chat = new Signalrestore.FeatureStatus.Chat();
                    chat.liveRoom = response.liveRoom;
                    chat.singleClass = response.singleClass;
                    chat.individual = response.individual;
                    chatUiPlugin.setShutUpStatus(chat);
                }

                @Override
                public void onResponse(Object response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18066, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The response is cast directly to Getstudenttalkstatus.
                    applyTalkStatus((Getstudenttalkstatus) response);
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Errors are ignored, so on failure the UI keeps the shut-up status taken from
                // liveParams.
                @Override
                public void onErrorResponse(NetError error) {
                }
            });
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    public void resetSinglePraise(int signalNo) {
        // Returns early unless the patch proxy declines the call and signalNo is exactly 31020;
        // any other signal number leaves the current plugin in place.
        if (PatchProxy.proxy(new Object[]{new Integer(signalNo)}, this, changeQuickRedirect, false, 18053, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || signalNo != 31020) {
            return;
        }
        // Creates a new plugin with the same lesson and course ids and lesson type as the
        // constructor, and registers its receiver.
        this.praisePlugin = new SinglePraisePlugin(new PraiseHost(activity, liveParams.lessonId, liveParams.courseId, LessonType.PLAY_BACK));
        registerReceiver(praisePlugin.getMessageReceiver());

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class is torn down first, then the chat tasks (including the dispatcher
        // release), then each plugin that is non-null.
        super.onDestroy();
        for (ChatTask chatTask : chatTasks) {
            chatTask.release();
        }
        chatTasks.clear();
        if (praisePlugin != null) {
            praisePlugin.onDestroy();
        }
        if (multiPraise != null) {
            multiPraise.onDestroy();
        }
        if (danmuPlugin != null) {
            danmuPlugin.onDestroy();
        }
        if (chatUiPlugin != null) {
            chatUiPlugin.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs only when the patch proxy does not handle the call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18055, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
        }
    }
}
