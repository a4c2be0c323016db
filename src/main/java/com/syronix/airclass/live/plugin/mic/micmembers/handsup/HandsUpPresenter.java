package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.content.Context;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.syronix.airclass.live.plugin.mic.micmembers.MicStreamController;

import java.util.HashMap;

import app.context.BelvoZoManager;
import app.livetest.view2.LiveTestSession;
import logging.DebugLogger;

/**
 * The student's hands-up: raising the hand joins the mic queue through the player (with the mic
 * privilege, when the student has it and chooses to use it), taking it down leaves the queue; the
 * view shows where he is: hand down, raising, hand up, on the mic.
 */
public class HandsUpPresenter {
    /** The hand is down. */
    public static final int STATUS_IDLE = 0;
    /** The hand is up (the student waits in the mic queue). */
    public static final int STATUS_HANDS_UP = 1;
    /** The student speaks on the mic. */
    public static final int STATUS_ON_MIC = 2;

    public int signo;
    public long msgId;
    public long roomId;
    public int roomType;

    private final LiveTestSession roomInfo;
    private final MicStreamController streamController;
    private HandsUpView view;
    private Context context;
    private int status = STATUS_IDLE;
    private boolean userPrivilege;
    /** Set when the student took his hand down himself, until the teacher closes the hands-up. */
    private boolean pendingHangUp;

    public HandsUpPresenter(LiveTestSession roomInfo, MicStreamController streamController,
            Courselessoncontent.ScorePrivilegeInfo privilegeInfo, int signo, long msgId) {
        this.roomInfo = roomInfo;
        this.streamController = streamController;
        this.signo = signo;
        this.msgId = msgId;
        this.roomId = roomInfo.mLessonId;
        this.roomType = roomInfo.classType;
    }

    public void bindView(HandsUpView view) {
        this.view = view;
    }

    public void init(Context context) {
        this.context = context;
    }

    public LiveTestSession getRoomInfo() {
        return roomInfo;
    }

    /** The hands-up button: raises the hand, or asks whether to take it down. */
    public void handleClick() {
        if (status == STATUS_IDLE) {
            if (userPrivilege && context != null) {
                HandsUpPrivilegeDialog.showPrivilegeSelectDialog(context, v -> raiseHand(0), v -> raiseHand(1));
            } else {
                raiseHand(0);
            }
        } else if (status == STATUS_HANDS_UP && view != null) {
            view.showCancelHandsUpDialog();
        }
    }

    private void raiseHand(int usePrivilege) {
        DebugLogger.log("hands up, privilege=" + usePrivilege + " uid=" + BelvoZoManager.getInstance().getUid2());
        status = STATUS_HANDS_UP;
        pendingHangUp = false;
        if (view != null) {
            view.startHandsUpAnimation();
        }
        streamController.startMic(usePrivilege);
    }

    /** The player joined the mic queue (or the mic changed): the view follows the status. */
    public void refreshStatus() {
        if (view == null) {
            return;
        }
        if (status == STATUS_HANDS_UP) {
            view.iceSuccessConnected();
        } else if (status == STATUS_ON_MIC) {
            view.showMicingAnim();
        }
    }

    /** The teacher took the student's offer: he is on the mic. */
    public void onSelfOnMic() {
        status = STATUS_ON_MIC;
        if (view != null) {
            view.showMicingAnim();
        }
    }

    /** Takes the hand down and leaves the mic queue (and the mic). */
    public void hangUp(String from) {
        DebugLogger.log("hands down from " + from);
        if (status == STATUS_IDLE) {
            return;
        }
        pendingHangUp = true;
        status = STATUS_IDLE;
        streamController.stopMic();
        if (view != null) {
            view.cancelHandsUpAnim();
        }
    }

    /** Whether the student is in the mic queue or on the mic. */
    public boolean isOnMic() {
        return status != STATUS_IDLE;
    }

    public boolean isHandsUp() {
        return status == STATUS_HANDS_UP;
    }

    public boolean hasPendingHangUp() {
        return pendingHangUp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setUserPrivilege(boolean userPrivilege) {
        this.userPrivilege = userPrivilege;
    }

    public boolean isUserPrivilege() {
        return userPrivilege;
    }

    /** How loud each student on the mic speaks: the student's own level moves his button. */
    public void updateInfo(HashMap<String, String> volumes) {
        if (view == null || volumes == null) {
            return;
        }
        String own = volumes.get(String.valueOf(BelvoZoManager.getInstance().getUid2()));
        if (own != null) {
            try {
                view.updateVoiceSize(Integer.parseInt(own.trim()));
            } catch (NumberFormatException ignored) {
                // a level that is no number moves nothing
            }
        }
    }
}
