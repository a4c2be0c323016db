/*
 * Each instance is reused across interactions of its plugin id: setContainer must come first,
 * show(data, commonData) then parses the signal and lays the card in, submit posts the answer, and
 * close removes the card. The involved and mSubmiting flags link these steps: submit sets them,
 * its listeners clear or keep them, and a teacher's close reads them to decide whether the
 * unanswered popup shows. interactId is read on each show and compared in submit's listeners, so a
 * reply that arrives after a newer interaction opened leaves the newer card alone.
 */
package com.dradenor.yike.mvp.commoninteract.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.gson.GsonUtils;
import com.dradenor.yike.mvp.commoninteract.CommonInteractBizTypeManager;
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit;
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmitResultDataHelperKt;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractBaseData;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractExtraData;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData;
import com.dradenor.yike.mvp.commoninteract.type.CloseFrom;
import com.dradenor.yike.mvp.commoninteract.type.InteractResultPopFrom;
import com.dradenor.yike.mvp.plugin.plugin.interact.IInteractResultService;
import com.syronix.plugin.model.AlriLixData;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import service.ServiceLocator;

/**
 * A native common interaction (yes/no, fill-blank, hand detect) of one plugin id: its card is laid
 * into the room's interaction area when the teacher opens it (opType 1), gets the signal's updates
 * (3) and closes on the teacher's close (5). The student's answer goes to the server
 * ({@link CommonInteractSubmit}); its answer, or the teacher closing an unanswered card, shows the
 * answer result popup through {@link IInteractResultService}.
 */
public abstract class AbsCommonInteractView implements View.OnClickListener {

    protected final Logger l = new Logger("CommonInteractView", true);
    protected Activity mActivity;
    protected ViewGroup mPptContainer;
    protected ViewGroup mInteractContainer;
    protected View mRootInteractView;
    /** The card's pulled-up frame, in the layouts that have one. */
    protected View mFlOpenInteract;
    protected AlriLixData mCommonInteractData;
    protected CommonInteractBaseData commonData;
    protected CommonInteractExtraData mExtraData;
    /**
     * Stays -1 until the first show sets it from the signal.
     */
    protected int pid = -1;
    /**
     * Set from the signal in parseUsedInitData; submit's listeners compare against it to tell a
     * late reply from a current one.
     */
    protected long interactId;
    /**
     * Kept between shows: parseUsedInitData falls back to the last value when a signal has no
     * bizType.
     */
    protected int bizType;
    protected long mStartTime;
    /**
     * True from the request being sent until either Net listener runs; while true, a teacher's
     * close shows no popup.
     */
    protected boolean mSubmiting;
    /** Whether the student answered; an unanswered card shows the "take part" popup on close. */
    protected boolean involved;
    protected boolean mIsFullScreen;
    protected boolean mForceClose;

    /**
     * Inflated only on the first show into the chosen container's layout params; later shows reuse
     * the same view.
     */
    public abstract int configLayoutId();

    /**
     * Runs once, right after that inflation and before initListener, with mRootInteractView
     * already set.
     */
    public abstract void initChildView();

    public abstract void initListener();

    /**
     * The height initInteractLp gives the card when its parent is a FrameLayout.
     */
    public int configInteractViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean configPullUp() {
        return true;
    }

    /**
     * Must run before show(data, commonData), which does nothing while mActivity is null.
     */
    public void setContainer(Activity activity, ViewGroup pptContainer, ViewGroup interactContainer, boolean isFullScreen) {
        mActivity = activity;
        mPptContainer = pptContainer;
        mInteractContainer = interactContainer;
        mIsFullScreen = isFullScreen;
    }

    /** Opens the card for the teacher's signal. */
    public void show(AlriLixData data, CommonInteractBaseData commonData) {
        if (mActivity == null || data == null) {
            return;
        }
        mCommonInteractData = data;
        this.commonData = commonData;
        pid = data.pid;
        // Cleared on each show because the same object serves one interaction after another.
        involved = false;
        mSubmiting = false;
        // A parse failure is only logged: the card still opens, with interactId left at 0 and
        // bizType at its previous value.
        try {
            parseUsedInitData();
        } catch (JSONException e) {
            l.e("show", "bad interaction data", e);
        }
        // Inflated without attaching, so show() does the single addView; initChildView and
        // initListener are not run again for later interactions.
        if (mRootInteractView == null) {
            mRootInteractView = LayoutInflater.from(mActivity).inflate(configLayoutId(), container(), false);
            initChildView();
            initListener();
        }
        mStartTime = System.currentTimeMillis();
        show();
    }

    /** Reads the interaction's id and business type from the signal's data. */
    protected void parseUsedInitData() throws JSONException {
        // Reset first so a signal without data does not keep the previous interaction's id.
        interactId = 0;
        if (mCommonInteractData != null && !TextUtils.isEmpty(mCommonInteractData.data)) {
            JSONObject json = new JSONObject(mCommonInteractData.data);
            // The lowercase key wins, the camel-case key is the fallback, and 0 if neither is
            // there; for {"interactId":7} the inner optLong gives 7, which becomes the outer
            // default.
            interactId = json.optLong("interactid", json.optLong("interactId"));
            bizType = json.optInt("bizType", bizType);
        }
        if (commonData != null) {
            // Stored under courseId_lessonId_pid, the key buildInput reads back when the answer is
            // sent; this runs even when the signal had no data.
            CommonInteractBizTypeManager.setBizType(commonData.courseId, commonData.lessonId, pid, bizType);
        }
    }

    private ViewGroup container() {
        // The interaction area is preferred; the PPT container is used only when there is none.
        return mInteractContainer != null ? mInteractContainer : mPptContainer;
    }

    /** Lays the card into the interaction area. */
    public void show() {
        ViewGroup parent = container();
        if (mRootInteractView == null || parent == null) {
            return;
        }
        // Detaches the card first, since adding a view that already has a parent throws.
        removeAllView();
        parent.addView(mRootInteractView);
        // Runs after addView so the params are those made for this parent; only a FrameLayout
        // parent's params get full width, the configured height and bottom gravity.
        initInteractLp();
        mRootInteractView.setVisibility(View.VISIBLE);
    }

    /** The card sits at the bottom of the area, as wide as it, {@link #configInteractViewHeight()} high. */
    protected void initInteractLp() {
        ViewGroup.LayoutParams lp = mRootInteractView == null ? null : mRootInteractView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = configInteractViewHeight();
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
            mRootInteractView.setLayoutParams(lp);
        }
    }

    protected void removeAllView() {
        if (mRootInteractView != null && mRootInteractView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootInteractView.getParent()).removeView(mRootInteractView);
        }
    }

    /** Takes the signal's update (opType 3); true when the card used it. */
    public boolean update(AlriLixData data) {
        // The base keeps the newest data but reports it unused; cards that apply updates return
        // true.
        if (data != null) {
            mCommonInteractData = data;
        }
        return false;
    }

    public void hide() {
        // The card stays in its parent, so isShowing becomes false while a later show() can re-add
        // it.
        if (mRootInteractView != null) {
            mRootInteractView.setVisibility(View.GONE);
        }
    }

    /** Closes the card; the teacher's close of an open card first settles it ({@link #closeFormLcs()}). */
    public void close(CloseFrom from) {
        // Only a teacher's close of a visible card can bring the popup; FORCE_CLOSE_BTN and
        // NEW_INTERACT just remove the card.
        if (from == CloseFrom.LCS && isShowing()) {
            closeFormLcs();
        }
        removeAllView();
    }

    /** The teacher closed the open card: an unanswered card shows the "take part" popup. */
    protected void closeFormLcs() {
        // The popup shows only if the student neither answered nor is waiting for a reply.
        if (!involved && !mSubmiting) {
            showInteractClosePop();
        }
    }

    /** Sends the student's answer; an answer the server took shows its result popup. */
    public void submit(final String answer, boolean autoSubmit, final SubmitCallback callback) {
        // Set before the checks below, so if buildInput gives null the card counts as answered and
        // a later teacher's close shows no popup.
        involved = true;
        CommonInteractSubmit.Input input = buildInput(answer);
        if (input == null || mActivity == null) {
            return;
        }
        mSubmiting = true;
        // Snapshot of the id this answer belongs to; if a new show changes interactId before the
        // reply, the reply leaves the new card and popup alone.
        final long submitInteractId = interactId;
        Net.post(mActivity, input, new Net.SuccessListener<CommonInteractSubmit>() {
            @Override
            public void onResponse(CommonInteractSubmit response) {
                mSubmiting = false;
                if (callback != null) {
                    callback.onSuccess(response);
                }
                // A successful reply removes the card and shows its result only if this answer is
                // still the current interaction's.
                if (involved && submitInteractId == interactId) {
                    removeAllView();
                    showResultPop(response, answer, InteractResultPopFrom.NetResponsed);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                mSubmiting = false;
                // A failed submission makes the current card unanswered again, so a teacher's
                // close then shows the popup.
                if (submitInteractId == interactId) {
                    involved = false;
                }
                if (callback != null) {
                    callback.onFailed(netError);
                }
            }
        });
    }

    /**
     * Returns null without commonData; room ids are sent as strings, a missing room info gives an
     * empty roomType, and right comes from the plugin id and answer.
     */
    protected CommonInteractSubmit.Input buildInput(String answer) {
        CommonInteractBaseData data = commonData;
        if (data == null) {
            return null;
        }
        TeachingInitroom.RoomInfo room = RoomData.getCurrentRoominfo(data.courseId, data.lessonId, data.liveRoomId);
        return CommonInteractSubmit.Input.buildInputByRight(
                String.valueOf(data.classId),
                String.valueOf(data.courseId),
                String.valueOf(data.groupId),
                String.valueOf(data.lessonId),
                String.valueOf(interactId),
                String.valueOf(data.liveRoomId),
                String.valueOf(CommonInteractBizTypeManager.getBizType(data.courseId, data.lessonId, pid)),
                RoomData.getPolicyString(data.courseId, data.lessonId),
                room == null ? "" : String.valueOf(room.roomType),
                RoomData.getPathInfo(data.courseId, data.lessonId),
                RoomData.getPathMode(data.courseId, data.lessonId),
                convertAnswer(answer),
                RoomData.getClassCommonData(data.courseId, data.lessonId),
                CommonInteractSubmitResultDataHelperKt.getServerAnswerType(pid, answer, null));
    }

    /**
     * Hook for cards whose answer needs another form before it is sent; the base sends it
     * unchanged.
     */
    protected String convertAnswer(String answer) {
        return answer;
    }

    /**
     * Hook letting a card suppress both the result popup and the unanswered popup.
     */
    protected boolean needShowInteractResultPop() {
        return true;
    }

    /** The popup of a card the student left unanswered. */
    protected void showInteractClosePop() {
        showResultPop(null, null, InteractResultPopFrom.NoResponse);
    }

    /**
     * The popup data is built by convertData, turned into JSON through Gson, and handed to the
     * registered result service; with no service registered nothing shows.
     */
    private void showResultPop(CommonInteractSubmit submit, String answer, InteractResultPopFrom from) {
        if (!needShowInteractResultPop() || mActivity == null) {
            return;
        }
        IInteractResultService service = ServiceLocator.getInstance().getService(IInteractResultService.class);
        if (service == null) {
            return;
        }
        CommonInteractSubmitResultData result = CommonInteractSubmitResultDataHelperKt.convertData(
                new CommonInteractSubmitResultData(), mCommonInteractData, submit, answer, from);
        try {
            service.parseInteractResult(mActivity, new JSONObject(GsonUtils.toJson(result)), null);
        } catch (JSONException e) {
            l.e("showResultPop", e);
        }
    }

    public int getPid() {
        return pid;
    }

    /**
     * True only while the card is attached and visible, so a hidden or removed card counts as
     * closed.
     */
    public boolean isShowing() {
        return mRootInteractView != null && mRootInteractView.getParent() != null
                && mRootInteractView.getVisibility() == View.VISIBLE;
    }

    public void setForceClose(boolean forceClose) {
        mForceClose = forceClose;
    }

    public void updateFullScreenStatus(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public CommonInteractExtraData getExtraData() {
        return mExtraData;
    }

    public void setExtraData(CommonInteractExtraData extraData) {
        mExtraData = extraData;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Afterwards show(data, commonData) and submit return early until setContainer supplies an
     * activity again.
     */
    public void onDestory() {
        removeAllView();
        mActivity = null;
    }

    @Override
    public void onClick(View v) {
    }
}
