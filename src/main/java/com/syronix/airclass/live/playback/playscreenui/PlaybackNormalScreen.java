/*
 * Builds the normal playback layout: a video area sized once on attach and a chat panel that
 * starts hidden. attachToContainer inflates the layout into the container and must run before
 * showController, which looks up the chat views, creates the chat manager and adapter, and loads
 * messages when the config has chat. pausePlayback toggles the chat panel and the chatVisible
 * flag, and isPlaying reports that flag. setOrientation refreshes the list from the chat manager
 * only while the panel is shown. getPlayerStatus builds a new stream player wrapper on each call.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.util.PlaybackChatManager;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import app.callback2.LivePlayerWrapper;
import live.playback.config.PlaybackParams;
import screenlayout.ShareController;

/**
 * DESC：
 * 普通播放器 && 聊天tab
 * 实现 PlaybackScreenView 接口
 */
public class PlaybackNormalScreen implements PlaybackScreenView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with PlaybackSplitScreen, whose player log listener also writes through it.
     */
    public static logging.Logger logger = new logging.Logger("stream", true);
    // message
    List<Videomessage.DataListItem.MsgListItem> messages = new ArrayList<>();
    // chat
    private PlaybackChatAdapter chatAdapter;
    /**
     * Package-private. It is created in showController even when config.hasChat is false, but
     * messages are only loaded when hasChat is true.
     */
    PlaybackChatManager chatManager;
    // view
    private ListView chatListView;
    private View chatLayout;
    private View messageHolderView;
    private TextView emptyTextView;
    private SurfaceViewRenderer videoRenderer;

    private PlaybackPageBaseFragment fragment;
    private PlaybackParams config;
    /**
     * Set only by pausePlayback and the message holder click. It gates setOrientation and is what
     * isPlaying returns.
     */
    private boolean chatVisible = false;

    public PlaybackNormalScreen(PlaybackPageBaseFragment fragment, PlaybackParams config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        // When PatchProxy reports isSupported for this method, the body is skipped. Every proxied
        // method in these screens follows the same pattern and returns the proxied result where
        // the method has one.
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 18258, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // Inflating attaches the layout to container, so the fragment's findViewById calls below
        // and in showController can find its views.
        View.inflate(fragment.getContext(), R.layout.live_playback_screen_normal_layout, container);

        View videoView = fragment.findViewById(R.id.fl_playback_normal_video_root);

        // Passes 16 and 9 where PlaybackSplitScreen.resetSurface passes the player's video width
        // and height, so this size is computed once and does not follow the stream.
        ShareController.ShareControllerListener listener = ShareController.calculateLayout(true, 16, 9, config.liveInfo.avatarWidth, config.liveInfo.avatarHeight);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The float sizes are truncated by the cast, e.g. 405.9 becomes 405.
        layoutParams.height = (int) listener.videoHeight;
        layoutParams.width = (int) listener.videoWidth;
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    public void showController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18259, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        chatLayout = fragment.findViewById(R.id.ll_playback_normal_chat_layout);
        // The panel starts hidden to match chatVisible's initial false.
        chatLayout.setVisibility(View.GONE);
        messageHolderView = fragment.findViewById(R.id.playback_normal_message_holder_view);
        messageHolderView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18263, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 隐藏聊天面板
                chatVisible = false;
                chatLayout.setVisibility(View.GONE);
            }
        });

        emptyTextView = (TextView) fragment.findViewById(R.id.tv_playback_normal_chat_empty);

        chatManager = new PlaybackChatManager(fragment.getActivity(), config.courseId, config.lessonId, config.chatRoomId, config.chatStartTime, config.chatEndTime);
        chatListView = (ListView) fragment.findViewById(R.id.list_playback_normal_chat_message_list_view);
        // The adapter starts with the empty messages list. setOrientation later hands it new lists
        // through setMessages rather than filling this one.
        chatAdapter = new PlaybackChatAdapter(fragment.getContext(), messages, R.layout.live_base_playback_chat_item_layout_old);
        chatListView.setAdapter(chatAdapter);
        // Disabled, so touches neither scroll the list nor select rows; its position changes only
        // through setSelection in setOrientation.
        chatListView.setEnabled(false);

        if (config.hasChat) {
            // Loading starts at 0, and only when the config has chat.
            chatManager.loadMessages(0);
        }
    }

    @Override
    public void resetSurface() {
    }

    @Override
    public LivePlayerWrapper getPlayerStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18262, new Class[0], LivePlayerWrapper.class);
        if (result.isSupported) {
            return (LivePlayerWrapper) result.result;
        }

        // A fresh renderer is made on every call and replaces the field. It goes to the player as
        // the second renderer, alongside the fragment's videoRenderer.
        videoRenderer = new SurfaceViewRenderer(fragment.getContext());

        // Unlike the split screen, the first two build options are 0 instead of the avatar width
        // and height.
        StreamPlayer player = StreamPlayer.GetInstance(fragment.getContext(), fragment.videoRenderer, videoRenderer,
                LivePlayerWrapper.buildOptions(0, 0, 0, config.liveInfo.hardDecodeSwitch));
        player.setLogWriteListener(new Util.WriteLogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void writeLog(int level, String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(level), tag, msg}, this, changeQuickRedirect, false, 18264, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every player log line goes out at error level, since level is not used.
                logger.e(tag, msg);
            }
        });
        LivePlayerWrapper playerWrapper = new LivePlayerWrapper(fragment.getActivity(), player);
        return playerWrapper;
    }

    @Override
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18261, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Toggles the chat panel, so hidden becomes visible and visible becomes hidden. The
        // control bar is then hidden in both cases.
        if (chatVisible) {
            chatLayout.setVisibility(View.GONE);
            chatVisible = false;
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            chatVisible = true;
        }

        fragment.hideControlBar();
    }

    @Override
    public void resumePlayback() {

    }

    @Override
    public int getScreenRight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Reports whether the chat panel is shown, which pausePlayback and the message holder
        // click control.
        return chatVisible;
    }

    @Override
    public void setSurfaceStatusListener(PlayerSurfaceStatusLayout.Status status) {

    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 18260, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // While the panel is hidden the list is not refreshed, so it stays as it was until a call
        // arrives with the panel shown.
        if (!chatVisible) {
            return;
        }

        // Replaces the messages field with the chat manager's list for this argument.
        messages = chatManager.getMessages(orientation);

        // An empty result shows the empty-chat string, and any message clears it.
        if (messages.size() > 0) {
            emptyTextView.setText("");
        } else {
            emptyTextView.setText(R.string.live_ui_playback_chat_empty_text);
        }
        chatAdapter.setMessages(messages, chatManager.getMessageState());
        // Selects the last message, e.g. 12 messages select position 11.
        chatListView.setSelection(messages.size() - 1);
    }
}
