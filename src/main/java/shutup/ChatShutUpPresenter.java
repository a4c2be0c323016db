/*
 * Sends chat messages and pages through chat history for a room, reporting each outcome to the
 * ChatRoomMessageManager it wraps. isForbidden checks the input against shut-up state, the word
 * limit and the send interval. It then posts the text with the newer or older submit request,
 * chosen by the room's chat mode, and fills gaps in the reply before handing it to the manager.
 * applyStatus fetches history pages keyed by the first shown message id; the pulling flag keeps
 * one fetch in flight, and hasMore stops paging at the end. reset restarts paging and the send
 * timer, and release drops the manager so late replies are ignored.
 */
package shutup;

import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.common.net.model.v1.SubmitmessageV2;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.airclass.live.plugin.chatroom.chat.ChatRoomMessageManager;

import java.util.ArrayList;
import java.util.List;

import adrequest.AdRequester;
import app.chat.ChatRoomInfo;
import app.context.BelvoZoManager;
import mute.ShutUpHelper;

/**
 * The chat's talk to the server: it sends what the student writes (no faster than the lesson's
 * chat interval, no longer than its word limit, not while shut up) and fetches older messages page
 * by page.
 */
public class ChatShutUpPresenter {
    private ChatRoomMessageManager manager;
    /**
     * Wall-clock millis of the last accepted send; 0 means none yet, which lets the first message
     * through whatever the interval.
     */
    private long lastSendTime;
    /**
     * True while a history request is out; an applyStatus call during it only refreshes the list.
     */
    private boolean pulling;
    /**
     * Starts true so the first older page is tried; it is then set from each reply's hasMore flag.
     */
    private boolean hasMore = true;

    public ChatShutUpPresenter(ChatRoomMessageManager manager) {
        this.manager = manager;
    }

    private ChatRoomInfo info() {
        // Null once release() has run, so each entry point ends early after release.
        return manager == null ? null : (ChatRoomInfo) manager.getRoomInfo();
    }

    /**
     * Sends a message. Returns true when it went out (the caller then clears the input), false
     * when it was refused: empty, too long, too soon after the last one, or the student is shut
     * up.
     */
    public boolean isForbidden(String content) {
        final ChatRoomInfo info = info();
        // No room, no activity or no text: refused without a toast.
        if (info == null || info.mActivity == null || TextUtils.isEmpty(content)) {
            return false;
        }
        // The trimmed text is what is measured, sent and stored, so whitespace-only input is
        // refused silently.
        final String text = content.trim();
        if (text.isEmpty()) {
            return false;
        }
        // Either a non-zero room shut-up mode or ShutUpHelper reporting this room as shut up
        // blocks the send.
        if (manager.getShutUpMode() != 0 || ShutUpHelper.isShutUp(info)) {
            ToastUtil2.showToast("禁言未解除，你还不能发言喔");
            return false;
        }
        // Counts chars of the trimmed text; with a limit of 60, a 61-char message is refused and
        // one of 60 passes.
        if (text.length() > info.getChatWordCount()) {
            ToastUtil2.showToast("最多只能输入" + info.getChatWordCount() + "个字哦");
            return false;
        }
        long now = System.currentTimeMillis();
        // getChatInterval() is compared directly with a millisecond difference; e.g. if it returns
        // 5000, a send 3000 ms after the last is refused and one 5000 ms after goes out.
        if (lastSendTime > 0 && now - lastSendTime < info.getChatInterval()) {
            ToastUtil2.showToast("发言太快了，请稍后再试");
            return false;
        }
        // The time is stored before the request starts, so a send that later fails still counts
        // toward the interval.
        lastSendTime = now;
        final BelvoZoManager user = BelvoZoManager.getInstance();
        // The chat mode picks the request: SubmitmessageV2 also carries the live room id and
        // scene, while the older Submitmessage has only course, lesson and text.
        if (info.isNewChat()) {
            AdRequester.request(info.mActivity,
                    SubmitmessageV2.Input.buildInput(info.mCourseId, info.mLessonId, info.liveRoomId, text, info.scene),
                    new Net.SuccessListener<SubmitmessageV2>() {
                        @Override
                        public void onResponse(SubmitmessageV2 response) {
                            // release() may have run while the request was out; the reply is then
                            // dropped.
                            if (manager == null) {
                                return;
                            }
                            // A null reply becomes an empty message, which the checks below fill
                            // from local data.
                            SubmitmessageV2 msg = response != null ? response : new SubmitmessageV2();
                            // The stored message is what was sent, by this student.
                            if (TextUtils.isEmpty(msg.sendContent)) {
                                msg.sendContent = text;
                            }
                            // A zero uid means the reply named no sender, so the current user's
                            // uid and name are used.
                            if (msg.sender.uid == 0) {
                                msg.sender.uid = user.getUid2();
                                msg.sender.uname = user.getUname();
                            }
                            if (msg.createTime == 0) {
                                msg.createTime = System.currentTimeMillis();
                            }
                            // A missing id reuses the create time; e.g. createTime 1234 gives
                            // chatId 1234.
                            if (msg.chatId <= 0) {
                                msg.chatId = msg.createTime;
                            }
                            manager.onSubmitSuccess(msg);
                        }
                    }, new Net.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            onSendError(error);
                        }
                    });
        } else {
            AdRequester.request(info.mActivity, Submitmessage.Input.buildInput(info.mCourseId, info.mLessonId, text),
                    new Net.SuccessListener<Submitmessage>() {
                        @Override
                        public void onResponse(Submitmessage response) {
                            if (manager == null) {
                                return;
                            }
                            Submitmessage msg = response != null ? response : new Submitmessage();
                            if (TextUtils.isEmpty(msg.content)) {
                                msg.content = text;
                            }
                            if (msg.uid == 0) {
                                msg.uid = user.getUid2();
                                msg.uname = user.getUname();
                            }
                            if (msg.createTime == 0) {
                                msg.createTime = System.currentTimeMillis();
                            }
                            if (msg.id <= 0) {
                                msg.id = msg.createTime;
                            }
                            manager.onSubmitMessage(msg);
                        }
                    }, new Net.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            onSendError(error);
                        }
                    });
        }
        // True only means the request was started; its outcome reaches the manager through the
        // callbacks.
        return true;
    }

    private void onSendError(NetError error) {
        // Uses the error code's text when the NetError carries one, else a generic failure text;
        // the manager and the toast get the same reason.
        String reason = error != null && error.getErrorCode() != null ? error.getErrorCode().getErrorInfo() : "发送失败";
        if (manager != null) {
            manager.onSubmitError(reason);
        }
        ToastUtil2.showToast(reason);
    }

    /**
     * Fetches a page of messages: the newest when nothing is shown yet, else those before the
     * oldest shown.
     */
    public void applyStatus(boolean hasMessages, int pageSize) {
        final ChatRoomInfo info = info();
        // Refused cases still ask the manager to refresh its list: no room, a fetch already
        // running, or an older page asked for after the server said there is no more. A first
        // fetch (hasMessages false) still goes ahead when hasMore is false.
        if (info == null || info.mActivity == null || pulling || (hasMessages && !hasMore)) {
            if (manager != null) {
                manager.refreshMessageList(true);
            }
            return;
        }
        long lastMsgId = 0;
        // lastMsgId 0 asks for the newest page; otherwise the id of the first shown item marks
        // where the older page starts.
        if (hasMessages) {
            List<Pullmessage.ListItem> shown = manager.getDisplayMessages();
            if (shown != null && !shown.isEmpty()) {
                lastMsgId = shown.get(0).id;
            }
        }
        // Set before the request, so overlapping calls are turned away until one of the callbacks
        // clears it.
        pulling = true;
        AdRequester.request(info.mActivity, Pullmessage.Input.buildInput(info.mCourseId, info.mLessonId, lastMsgId),
                new Net.SuccessListener<Pullmessage>() {
                    @Override
                    public void onResponse(Pullmessage response) {
                        // Cleared before the manager check, so the flag is reset even after
                        // release.
                        pulling = false;
                        if (manager == null) {
                            return;
                        }
                        // Only hasMore == 1 keeps paging; a null reply ends it.
                        hasMore = response != null && response.hasMore == 1;
                        // A fresh list, so the manager's changes do not touch the reply's own
                        // list.
                        List<Pullmessage.ListItem> list = response == null || response.list == null
                                ? new ArrayList<Pullmessage.ListItem>() : new ArrayList<>(response.list);
                        if (list.isEmpty()) {
                            manager.refreshMessageList(true);
                        } else {
                            manager.removeBlockedMessages(list);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Cleared on error too, so a failed page can be asked for again.
                        pulling = false;
                        if (manager != null) {
                            manager.onErrorRefresh();
                        }
                    }
                });
    }

    /** Starts the paging again from the newest messages. */
    public void reset() {
        // After this the next send skips the interval check, and older pages can be asked for
        // again.
        hasMore = true;
        pulling = false;
        lastSendTime = 0;
    }

    public void release() {
        // With the manager gone, pending callbacks return early and later sends and fetches are
        // refused.
        manager = null;
    }
}
