/*
 * Builds the split playback layout: the main video beside a right column that holds a smaller
 * avatar video and either the new chat presenter or the older chat list. attachToContainer
 * inflates the layout, then showController finds the views, hooks a size listener that reruns
 * resetSurface, and wires up one of the two chat paths. resetSurface sizes the avatar container,
 * right column, main renderer and video root from ShareController, skipping the work when the
 * computed layout matches the last one. pausePlayback toggles the right column, setOrientation
 * refreshes the older chat list, and resumePlayback releases the chat and avatar resources.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomessage;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.belvozo.widget.SizeChangeFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.playcontrol.PlayBackChatPresenter;
import com.syronix.airclass.live.playback.util.PlaybackChatManager;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import app.callback2.LivePlayerWrapper;
import live.playback.config.PlaybackParams;
import stat.PlaybackEvent;
import screenlayout.ShareController;
import screenlayout.UIHybridInterface;

/**
 * 分屏聊天播放器
 */
public class PlaybackSplitScreen implements PlaybackScreenView {
    public static ChangeQuickRedirect changeQuickRedirect;
    // message
    private List<Videomessage.DataListItem.MsgListItem> messages = new ArrayList<>();
    // view
    private SurfaceViewRenderer avatarRendererView;
    private ListView chatListView;
    private LinearLayout emptyChatView;
    private View loadingView;
    private View avatarVideoContainer;
    private LinearLayout videoRoot;
    // chat
    private PlaybackChatAdapter chatAdapter;
    private PlaybackChatManager chatManager;
    // 新的聊天tab
    private PlayBackChatPresenter chatPresenter;

    /**
     * Starts true, so the first pausePlayback call hides the right column. resetSurface passes it
     * to ShareController.calculateLayout, and isPlaying returns it.
     */
    private boolean splitVisible = true;
    private View rightContainer;
    /**
     * The last applied layout. resetSurface returns early when the new one isSameAs it, so an
     * unchanged size skips every layout param write.
     */
    private ShareController.ShareControllerListener lastLayoutSize;
    private final PlaybackPageBaseFragment fragment;
    private final PlaybackParams config;

    public PlaybackSplitScreen(PlaybackPageBaseFragment fragment, PlaybackParams config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 18279, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only inflates. The views are looked up later in showController, which must run before
        // resetSurface, pausePlayback, getPlayerStatus or setSurfaceStatusListener use them.
        View.inflate(fragment.getContext(), R.layout.live_playback_screen_split_layout, container);
    }

    @Override
    public void showController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18280, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SizeChangeFrameLayout relativeLayout = (SizeChangeFrameLayout) fragment.findViewById(R.id.scll_playback_split_root);
        // Every size change of the root recomputes the layout, and resetSurface itself drops
        // results equal to the last one.
        relativeLayout.setSizeChangedListener((w, h, oldw, oldh) -> {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, PlaybackSplitScreen.this, changeQuickRedirect, false, 18290, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            PlaybackSplitScreen.this.resetSurface();
        });

        videoRoot = (LinearLayout) fragment.findViewById(R.id.ll_playback_split_video_root);
        rightContainer = fragment.findViewById(R.id.rl_playback_right_container);
        avatarVideoContainer = fragment.findViewById(R.id.fl_playback_split_avatar_video_container);
        avatarRendererView = (SurfaceViewRenderer) fragment.findViewById(R.id.vv_playback_split_avatar_video_view);
        loadingView = fragment.findViewById(R.id.iv_playback_split_avatar_video_loading);

        // The loading UI is attached to the avatar container, whose loading state
        // setSurfaceStatusListener later toggles.
        UIHybridInterface.getInstance().setConfig(config.loadingConfig).attach(fragment.getActivity(), (ViewGroup) avatarVideoContainer);
        // Only one chat path is set up, and useNewChat takes precedence over hasChat. With
        // neither, chatManager stays null, so setOrientation returns at once.
        if (config.useNewChat) {
            // 新版聊天tab
            ViewGroup videoContainer = (ViewGroup) fragment.findViewById(R.id.fl_playback_video_view_container);
            chatPresenter = new PlayBackChatPresenter(fragment.getLiveBaseActivity(), videoContainer, R.id.fl_chat_ui_layout, config);
            // Registered with the activity under its class. resumePlayback calls its onDestroy.
            fragment.getLiveBaseActivity().addPresenter(PlayBackChatPresenter.class, chatPresenter);
        } else if (config.hasChat) {
            // 空视图
            emptyChatView = (LinearLayout) fragment.findViewById(R.id.tv_playback_split_chat_empty);
            emptyChatView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18289, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Tapping the empty chat view toggles the fragment's control bar.
                fragment.toggleControlBar();
            });

            // Takes the same arguments as in PlaybackNormalScreen, but this adapter uses the
            // activity as context and a different item layout.
            chatManager = new PlaybackChatManager(fragment.getActivity(), config.courseId, config.lessonId, config.chatRoomId, config.chatStartTime, config.chatEndTime);
            chatListView = (ListView) fragment.findViewById(R.id.list_playback_split_chat_message_list_view);
            chatAdapter = new PlaybackChatAdapter(fragment.getActivity(), messages, R.layout.live_base_playback_chat_item_layout);
            chatListView.setAdapter(chatAdapter);
            chatListView.setEnabled(false);

            ((CheckBox) fragment.findViewById(R.id.live_playback_only_show_teacher)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (PatchProxy.proxy(new Object[]{buttonView, Byte.valueOf((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 18288, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // After the filter changes, the empty view and scroll below follow the adapter's
                // message count rather than the messages list.
                chatAdapter.setTeacherOnly(isChecked);

                if (isChecked) {
                    // open_status is reported as 1 when the filter turns on and 0 when it turns
                    // off, each with its own toast.
                    PlaybackUtil.reportEvent(PlaybackEvent.ONLY_SHOW_TEACHER, config, "open_status", "1");
                    ToastUtil2.showToast("只看主讲/辅导老师的发言");
                } else {
                    PlaybackUtil.reportEvent(PlaybackEvent.ONLY_SHOW_TEACHER, config, "open_status", "0");
                    ToastUtil2.showToast("看全部消息");
                }


                if (chatAdapter.getMessageCount() > 0) {
                    emptyChatView.setVisibility(View.GONE);
                    chatListView.setSelection(chatListView.getBottom());
                } else {
                    emptyChatView.setVisibility(View.VISIBLE);
                }
            });

            // Messages load from 0, and only on the older chat path.
            chatManager.loadMessages(0);
        }
    }

    @Override
    public LivePlayerWrapper getPlayerStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18286, new Class[0], LivePlayerWrapper.class);
        if (result.isSupported) {
            return (LivePlayerWrapper) result.result;
        }

        // Unlike the normal screen, the avatar width and height go into the player options. The
        // avatar view found in showController is the second renderer, so showController must run
        // first.
        PlaybackInfo info = config.liveInfo;
        StreamPlayer player = StreamPlayer.GetInstance(fragment.getActivity(), fragment.videoRenderer, avatarRendererView,
                LivePlayerWrapper.buildOptions(info.avatarWidth, info.avatarHeight, 0, info.hardDecodeSwitch));
        player.setLogWriteListener(new Util.WriteLogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void writeLog(int level, String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(level), tag, msg}, this, changeQuickRedirect, false, 18291, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Logs through the normal screen's shared logger, at error level whatever the
                // level.
                PlaybackNormalScreen.logger.e(tag, msg);
            }
        });

        return new LivePlayerWrapper(fragment.getActivity(), player);
    }

    @Override
    public void resetSurface() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18282, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Reads the current video size from the fragment's progressModel rather than from a
        // wrapper built here.
        LivePlayerWrapper playerStatus = fragment.progressModel;
        // The computed sizes depend on splitVisible, so the layout differs when the right column
        // is hidden.
        ShareController.ShareControllerListener listener = ShareController.calculateLayout(splitVisible, playerStatus.videoWidth, playerStatus.videoHeight, config.liveInfo.avatarWidth, config.liveInfo.avatarHeight);

        if (lastLayoutSize != null && listener.isSameAs(lastLayoutSize)) {
            return;
        }

        lastLayoutSize = listener;

        // Only the avatar container's height is set here; its width is left as the layout gives
        // it.
        ViewGroup.LayoutParams layoutParams = avatarVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = (int) listener.avatarHeight;
        avatarVideoContainer.setLayoutParams(layoutParams);

        layoutParams = rightContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = (int) listener.rightWidth;
        // A height of -1 stays -1, which is MATCH_PARENT. Otherwise the float is truncated, e.g.
        // 720.8 becomes 720.
        layoutParams.height = (int) listener.videoHeight == -1 ? -1 : (int) listener.videoHeight;
        rightContainer.setLayoutParams(layoutParams);

        // 设置播放器窗口
        layoutParams = fragment.videoRenderer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A value of -1.0 from ShareController maps to MATCH_PARENT, and other widths are
        // truncated, e.g. 1279.5 becomes 1279.
        layoutParams.width = listener.videoWidth == -1.0f ? -1 : (int) listener.videoWidth;
        layoutParams.height = listener.videoHeight == -1.0f ? -1 : (int) listener.videoHeight;
        fragment.videoRenderer.setLayoutParams(layoutParams);

        layoutParams = videoRoot.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The video root follows the same rule: -1.0 maps to MATCH_PARENT, and other sizes are
        // truncated.
        layoutParams.width = listener.rootWidth == -1.0f ? -1 : (int) listener.rootWidth;
        layoutParams.height = listener.rootHeight == -1.0f ? -1 : (int) listener.rootHeight;
        videoRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18285, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Flips splitVisible. The right column and avatar renderer follow it, and each direction
        // logs its own stat event with the lesson id.
        splitVisible = !splitVisible;
        if (splitVisible) {
            rightContainer.setVisibility(View.VISIBLE);
            avatarRendererView.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent("LIVE_REPLAY_THREE_SPLIT_SCREEN_SHOWED", new String[]{"lessonId", config.lessonId + ""});
        } else {
            rightContainer.setVisibility(View.GONE);
            avatarRendererView.setVisibility(View.GONE);
            StatisticsBase.onNlogStatEvent("LIVE_REPLAY_THE_NOTE_SHOWED", new String[]{"lessonId", config.lessonId + ""});
        }

    }

    @Override
    public void resumePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18283, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Releases the chat manager, list adapter, avatar renderer and then the new chat
        // presenter. Nulling the first three makes a later call skip them and makes setOrientation
        // return early.
        if (chatManager != null) {
            chatManager.release();
            chatManager = null;
        }

        if (chatListView != null) {
            chatListView.setAdapter(null);
        }

        chatAdapter = null;

        if (avatarRendererView != null) {
            avatarRendererView.release();
            avatarRendererView = null;
        }

        if (chatPresenter != null) {
            chatPresenter.onDestroy();
        }
    }

    @Override
    public int getScreenRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18287, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Gives the video root's right edge, or 0 before showController has found it.
        return videoRoot != null ? videoRoot.getRight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return splitVisible;
    }

    @Override
    public void setSurfaceStatusListener(PlayerSurfaceStatusLayout.Status status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18281, new Class[]{PlayerSurfaceStatusLayout.Status.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only STATUS_LOADING shows loading; every other status hides it. Needs loadingView from
        // showController.
        if (status == PlayerSurfaceStatusLayout.Status.STATUS_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            UIHybridInterface.getInstance().showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
            UIHybridInterface.getInstance().hideLoading();
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 18284, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Null on the new chat path, when there is no chat, or after resumePlayback.
        if (chatManager == null) {
            return;
        }

        messages = chatManager.getMessages(orientation);
        // The empty view and the scroll position use the adapter's count, as the teacher-only
        // listener does, rather than messages.size().
        chatAdapter.setMessages(messages, chatManager.getMessageState());

        if (chatAdapter.getMessageCount() > 0) {
            emptyChatView.setVisibility(View.GONE);
            // Selects the last row, e.g. a count of 8 selects position 7.
            chatListView.setSelection(chatAdapter.getMessageCount() - 1);
        } else {
            emptyChatView.setVisibility(View.VISIBLE);
        }
    }
}
