/*
 * Chat room fragment whose view comes from a presenter chosen by lesson type.
 * getFragmentContentView reads the ChatRoomInfo that newInstance stored in the arguments. It
 * builds a ChatRoomMessageManager for MATH_LIVE, LIVE_LESSON and PLAY_BACK lessons, and no
 * presenter otherwise. It also attaches and starts a ChatRoomHelper. onReceive routes the signals
 * listed in getSignNos: chat messages go to the helper, and mute, unmute and small-class entry go
 * to the presenter. Resume, pause and destroy are forwarded to the presenter. setStatusListener
 * must be called before the view is built, since the listener is handed to the presenter at that
 * point.
 */
package com.syronix.airclass.live.plugin.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.chatroom.chat.ChatRoomMessageManager;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatRoomCallback;
import app.chat.ChatRoomInfo;
import helper.ChatRoomHelper;
import lcs.message.LcsModel;
import app.live.lesson.LessonType;
import logging.DebugLogger;
import presenter.ChatPresenter;

/**
 * @描述 聊天室模块
 */
public class ChatRoomFragment extends LiveBaseFragment implements SignalConsumer {
    // Robust 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lesson info taken from the arguments; null before the view is built and after onDestroy.
     */
    private ChatRoomInfo inputData;
    private ChatPresenter presenter;
    private ChatRoomHelper chatRoomHelper;
    /**
     * Receives shut-up status changes, and only for playback lessons.
     */
    private ChatRoomCallback statusListener;

    private void loadInputData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18822, new Class[0], Void.TYPE).isSupported) {
            // Relies on the bundle written by newInstance; the cast assumes the "input_data" key
            // holds a ChatRoomInfo.
            this.inputData = (ChatRoomInfo) getArguments().get("input_data");
        }
    }

    private ChatPresenter createPresenter(ChatRoomInfo inputData, ChatRoomCallback statusListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputData, statusListener}, this, changeQuickRedirect, false, 18823, new Class[]{ChatRoomInfo.class, ChatRoomCallback.class}, ChatPresenter.class);
        if (result.isSupported) {
            return (ChatPresenter) result.result;
        } else {
            // inputData must be non-null here, so arguments have to be set before the view is
            // requested.
            LessonType type = inputData.mType;
            switch (type) {
                case MATH_LIVE:
                case LIVE_LESSON:
                case PLAY_BACK:
                    return new ChatRoomMessageManager(inputData, statusListener);
                // Any other lesson type gets no presenter; the fragment then shows an empty
                // RelativeLayout, and the presenter-guarded calls do nothing.
                default:
                    return null;
            }
        }
    }

    public ChatRoomMessageManager getChatPresenter() {
        // Yields null when no presenter exists or when it is some other ChatPresenter
        // implementation.
        if (this.presenter instanceof ChatRoomMessageManager) {
            ChatPresenter chatPresenter = this.presenter;
            return (ChatRoomMessageManager) chatPresenter;
        } else {
            return null;
        }
    }

    public void refreshPresenter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18824, new Class[0], Void.TYPE).isSupported) {
            if (this.presenter != null) {
                this.presenter.dismissEditPopup();
            }
        }
    }

    public static ChatRoomFragment newInstance(ChatRoomInfo inputData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputData}, null, changeQuickRedirect, true, 18820, new Class[]{ChatRoomInfo.class}, ChatRoomFragment.class);
        if (result.isSupported) {
            return (ChatRoomFragment) result.result;
        } else {
            ChatRoomFragment fragment = new ChatRoomFragment();
            Bundle bundle = new Bundle();
            // ChatRoomInfo must be Serializable to be stored this way.
            bundle.putSerializable("input_data", inputData);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Signal numbers this fragment consumes; each has a case in onReceive, so a new number needs a
     * matching case there.
     */
    private static final int[] signNos = {33002, 33003, 33001, 33999, 31041};

    public int[] getSignNos() {
        return signNos;
    }

    public void setStatusListener(ChatRoomCallback statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public int getFragmentLayoutId() {
        return 0;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    private void notifyShutStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18828, new Class[0], Void.TYPE).isSupported) {
            // Only playback lessons report. For PLAY_BACK, createPresenter always yields a
            // ChatRoomMessageManager, so getChatPresenter returns it here while the presenter is
            // alive.
            if (this.inputData != null && this.inputData.mType == LessonType.PLAY_BACK) {
                this.statusListener.onShutStatusChange(this.inputData.liveRoomId, this.getChatPresenter().getShutUpMode());
            }
        }
    }

    public void updateMuteState(int muteState) {
        // The int is boxed into the argument array, while Integer.TYPE describes its primitive
        // parameter type to PatchProxy.
        if (!PatchProxy.proxy(new Object[]{muteState}, this, changeQuickRedirect, false, 18830,  new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            DebugLogger.log("ChatRoom 更新禁言状态: " + muteState);
            if (this.presenter != null) {
                this.presenter.onShutUpStatus(muteState);
            }
        }
    }

    public void updateChatStatus(Signalrestore.FeatureStatus.Chat chatStatus) {
        if (!PatchProxy.proxy(new Object[]{chatStatus}, this, changeQuickRedirect, false, 18831,  new Class[]{Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            DebugLogger.log("ChatRoom 更新禁言状态: " + chatStatus);
            if (this.presenter != null) {
                this.presenter.onChatStatusUpdate(chatStatus);
            }
        }
    }

    @Override
    public View getFragmentContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18821, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            this.loadInputData();
            // A new presenter is created on every call, and it captures whatever statusListener is
            // set at this moment.
            this.presenter = this.createPresenter(this.inputData, this.statusListener);
            // The helper is created, attached and started only on the first call for this fragment
            // instance. Later calls replace the presenter but keep the existing helper attached to
            // the first one.
            if (this.chatRoomHelper == null) {
                this.chatRoomHelper = new ChatRoomHelper();
                this.chatRoomHelper.attach(this.presenter, this.inputData);
                this.chatRoomHelper.start();
            }

            return (View) (this.presenter != null ? this.presenter.getChatView() : new RelativeLayout(this.getActivity()));
        }
    }

    @Override
    public void onReceive(LcsModel signal, int type) {
        if (!PatchProxy.proxy(new Object[]{signal, type}, this, changeQuickRedirect, false, 18829, new Class[]{LcsModel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            try {
                JSONObject data = null;
                DebugLogger.log("test  聊天: " + signal + " data " + data);
                // Example: sign_no 33002 parses its data, calls onShutUp, then notifyShutStatus.
                // Sign numbers 33001 (single) and 33999 (multiple) both go to the helper unparsed.
                // Unlisted numbers fall through without effect.
                switch (signal.sign_no) {
                    case 31041:
                        // Malformed signal data throws a JSONException, which the catch below
                        // logs; the rest of that case, including notifyShutStatus, is skipped.
                        data = new JSONObject(signal.data);
                        DebugLogger.log("小班到课提醒..." + data);
                        if (this.presenter != null) {
                            this.presenter.onSmallClassEntry(data);
                        }
                        break;
                    case 33001:
                        DebugLogger.log("来了一条message..." + signal);
                        if (this.chatRoomHelper != null) {
                            this.chatRoomHelper.handleMessage(signal);
                        }
                        break;
                    case 33002:
                        data = new JSONObject(signal.data);
                        DebugLogger.log("被禁言... " + data);
                        if (this.presenter != null) {
                            this.presenter.onShutUp(data);
                        }

                        // Must run after onShutUp so that getShutUpMode reports the mode the
                        // presenter has just applied.
                        this.notifyShutStatus();
                        break;
                    case 33003:
                        data = new JSONObject(signal.data);
                        DebugLogger.log("解禁..." + data);
                        if (this.presenter != null) {
                            this.presenter.onUnShutUp(data);
                        }

                        // Same ordering as the mute case: the presenter updates first, then the
                        // listener is told the new mode.
                        this.notifyShutStatus();
                        break;
                    case 33999:
                        DebugLogger.log("来了多条message..." + signal);
                        if (this.chatRoomHelper != null) {
                            this.chatRoomHelper.handleMessage(signal);
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18827, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // The presenter is nulled so that later signals and lifecycle calls skip it.
            if (this.presenter != null) {
                this.presenter.onDestroy();
                this.presenter = null;
            }

            if (this.chatRoomHelper != null) {
                // The helper is stopped before it is released.
                this.chatRoomHelper.stop();
                this.chatRoomHelper.release();
            }

            // With inputData null, any later notifyShutStatus call does nothing.
            this.inputData = null;
            this.statusListener = null;
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18825, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            if (this.presenter != null) {
                this.presenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18826, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            if (this.presenter != null) {
                // Pausing the fragment maps to the presenter's onStop.
                this.presenter.onStop();
            }
        }
    }
}
