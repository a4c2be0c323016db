/*
 * Mounts the chat room fragment for a playback screen and answers its queries through a
 * ChatRoomCallback. The constructor records the mute state, builds the fragment from
 * PlaybackParams, adds it to the given container, registers it with the screen controller and a
 * window manager, and then pushes the chat status. Later, updateShutupStatus and setShutUpStatus
 * store new mute values and forward them to the fragment, which can also read them back through
 * the callback. Outgoing danmu go to the DanmuChatPlugin set by setDanmuPlugin, and release
 * removes the fragment from the activity.
 */
package com.syronix.airclass.live.playback.playscreenui;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseConsultConfig;
import com.baidu.homework.livecommon.baseroom.util.ApiConfig;
import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.dradenor.yike.screen.window.ChatroomWindow;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.chat.ChatRoomCallback;
import app.chat.ChatRoomInfo;
import app.chat.ChatStatusHelper;
import app.config.ActivityNavigator;
import app.danmu.DanmuMessage;
import app.live.lesson.LessonType;
import app.belvozo.TeacherInfo2;
import live.playback.config.PlaybackParams;
import router.AdLandingOpener;

public class PlaybackChatUIPlugin extends BasePluginPresenter {
    /**
     * Passed to each PatchProxy.proxy call; when that call reports isSupported, its result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setDanmuPlugin is called; sendDanmu drops messages while it is null.
     */
    private DanmuChatPlugin danmuPlugin;
    private final PlaybackScreenController screenController;
    /**
     * Integer mute state that the fragment reads back through getShutupStatus.
     */
    private int shutupStatus;
    /**
     * Chat status object read back through getShutUp; it is kept beside the integer status and
     * updated separately.
     */
    private Signalrestore.FeatureStatus.Chat shutUp;
    private final PlaybackParams mainData;
    /**
     * Null if the activity was gone when the constructor ran; each later use checks for that.
     */
    private ChatRoomFragment chatRoomFragment;

    /**
     * Order matters: updateShutupStatus runs before the fragment exists, so it only stores the
     * value; screenController must be set before addFragment, which registers the fragment with
     * it; setShutUpStatus runs last so it can push to the new fragment.
     */
    public PlaybackChatUIPlugin(LiveBaseActivity activity, int containerId, PlaybackParams mainData, PlaybackScreenController screenController) {
        super(activity);
        this.mainData = mainData;
        updateShutupStatus(mainData.shutupStatus);
        this.screenController = screenController;
        this.addFragment(containerId);
        setShutUpStatus(mainData.chatShutUpStatus);
    }

    private void addFragment(int containerId) {
        if (PatchProxy.proxy(new Object[]{containerId}, this, changeQuickRedirect, false, 18267, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = this.getActivity();
        // Without an activity no fragment is created, and chatRoomFragment stays null.
        if (activity == null) {
            return;
        }

        this.createChatRoomFragment(activity);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // at the cost of that change being lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, this.chatRoomFragment).commitAllowingStateLoss();
    }

    private void createChatRoomFragment(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18268, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The fragment is created with the PLAY_BACK lesson type and the ids, hot words and
        // teacher uid taken from mainData.
        this.chatRoomFragment = ChatRoomFragment.newInstance(new ChatRoomInfo(activity, mainData.courseId, mainData.lessonId, LessonType.PLAY_BACK, mainData.roomId, 0, mainData.teacherUid, 0, 0, mainData.hotWords, "", mainData.nodeInfo, 0, 0, 0, mainData.policyId, mainData.liveStage, mainData.liveRoomId, 2));
        this.chatRoomFragment.setStatusListener(new ChatRoomCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ArrayList<String> getHotWords() {
                return mainData.hotWords;
            }

            public int getConsultSwitch() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18276, new Class[0], Integer.TYPE);
                // Reads the course-consult switch for this course and lesson from ApiConfig on
                // each call.
                return result.isSupported ? (Integer) result.result : ApiConfig.getSwitchValue(mainData.courseId, mainData.lessonId, RoomSwitchKey.COURSECONSULTSWI);
            }

            public void gotoCourseConsult() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18277, new Class[0], Void.TYPE).isSupported) {
                    ActivityNavigator config = ApiConfig.getSwitchConfig(mainData.courseId, mainData.lessonId, RoomSwitchKey.COURSECONSULTSWI, new TypeToken<CourseConsultConfig>() {
                    }.getType());
                    // Nothing opens when the switch config carries no value; otherwise its url
                    // opens from this plugin's activity.
                    if (config.value != null) {
                        AdLandingOpener.openUrl(PlaybackChatUIPlugin.this.getActivity(), ((CourseConsultConfig) config.value).url);
                    }

                }
            }

            public int getShutupStatus() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18271, new Class[0], Integer.TYPE);
                // Returns the field as it stands, so the fragment sees the latest
                // updateShutupStatus value.
                return result.isSupported ? (Integer) result.result : PlaybackChatUIPlugin.this.shutupStatus;
            }

            public Signalrestore.FeatureStatus.Chat getShutUp() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18272, new Class[0], Signalrestore.FeatureStatus.Chat.class);
                return result.isSupported ? (Signalrestore.FeatureStatus.Chat) result.result : PlaybackChatUIPlugin.this.shutUp;
            }

            public void onShutStatusChange(long liveRoomId, int banMsg) {
                if (!PatchProxy.proxy(new Object[]{liveRoomId, banMsg}, this,
                        changeQuickRedirect, false, 18278,
                        new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Uses the activity passed to createChatRoomFragment; only a
                    // PlaybackBaseActivity carries the video maps to update.
                    LiveBaseActivity currentActivity = activity;
                    if (currentActivity instanceof PlaybackBaseActivity) {
                        Videomap videoMap = ((PlaybackBaseActivity) currentActivity).currentVideoMap;
                        if (videoMap != null) {
                            // The current video map is tried first; otherwise the first entry in
                            // videoMaps with the same liveRoomId gets the new banMsg and the scan
                            // stops. If currentVideoMap is null, nothing changes.
                            if (videoMap.liveRoomId == liveRoomId) {
                                videoMap.t007Msg.banMsg = banMsg;
                            } else {
                                List videoMaps = ((PlaybackBaseActivity) currentActivity).videoMaps;
                                int size = null == videoMaps ? 0 : videoMaps.size();

                                for (int i = 0; i < size; ++i) {
                                    Videomap item = (Videomap) videoMaps.get(i);
                                    if (item != null && item.liveRoomId == liveRoomId) {
                                        item.t007Msg.banMsg = banMsg;
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // Always null here; no score privilege info is offered.
            public Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo() {
                return null;
            }

            public void sendDanmu(DanmuMessage message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18275, new Class[]{DanmuMessage.class}, Void.TYPE).isSupported) {
                    if (danmuPlugin != null) {
                        danmuPlugin.sendMessage(message);
                    }

                }
            }

            public TeacherInfo2 getFocusTeacherInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18274, new Class[0], TeacherInfo2.class);
                if (result.isSupported) {
                    return (TeacherInfo2) result.result;
                } else {
                    // A fresh object on each call, with only teacherUid filled in.
                    TeacherInfo2 teacherInfo = new TeacherInfo2();
                    teacherInfo.teacherUid = mainData.teacherUid;
                    return teacherInfo;
                }
            }

            public int getFocusSwitch() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18273, new Class[0], Integer.TYPE);
                return result.isSupported ? (Integer) result.result : ApiConfig.getSwitchValue(mainData.courseId, mainData.lessonId, RoomSwitchKey.FOCUSSWITCH);
            }

            public void showAndHide() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18270, new Class[0], Void.TYPE).isSupported) {
                    screenController.showAndHideController();
                }
            }

            // Both chat state helpers receive the callback itself as their argument.
            public void hideController() {
                ChatStatusHelper.clearChatState(this);
            }

            public boolean mediaViewIsEnabled() {
                return ChatStatusHelper.isChatEnabled(this);
            }
        });
        // Registered after the callback is set, passing the fragment's own getSignNos().
        this.screenController.registerChatRoom(this.chatRoomFragment, this.chatRoomFragment.getSignNos());
        // The window holds the fragment through a WeakReference, so this registration alone does
        // not keep the fragment from being garbage-collected.
        LiveRoomWindowManager.getInstance().add(new ChatroomWindow(new WeakReference(this.chatRoomFragment)));
    }

    public void setDanmuPlugin(DanmuChatPlugin plugin) {
        this.danmuPlugin = plugin;
    }

    /**
     * Stores the value first so the callback reports it, then tells the fragment if one exists.
     */
    public void updateShutupStatus(int status) {
        if (!PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18265, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.shutupStatus = status;
            if (this.chatRoomFragment != null) {
                this.chatRoomFragment.updateMuteState(status);
            }

        }
    }

    /**
     * Detaches the fragment only when both it and the activity still exist; chatRoomFragment keeps
     * its reference afterwards.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18269, new Class[0], Void.TYPE).isSupported) {
            if (this.chatRoomFragment != null) {
                if (this.getActivity() != null) {
                    this.getActivity().getSupportFragmentManager().beginTransaction().remove(this.chatRoomFragment).commitAllowingStateLoss();
                }

            }
        }
    }

    /**
     * Same pattern as updateShutupStatus, applied to the Chat status object and pushed through
     * updateChatStatus.
     */
    public void setShutUpStatus(Signalrestore.FeatureStatus.Chat chat) {
        if (!PatchProxy.proxy(new Object[]{chat}, this, changeQuickRedirect, false, 18266, new Class[]{Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            this.shutUp = chat;
            if (this.chatRoomFragment != null) {
                this.chatRoomFragment.updateChatStatus(chat);
            }

        }
    }
}
