/*
 * Manages the yes/no answer card. It picks a card implementation from the lesson type, forwards
 * show, hide, listener and rate updates to it, and submits the chosen answer over the network. The
 * message handler calls onTimeUpdate to record the current signo and msgId. show copies them onto
 * the card, and every report in submitAnswer carries them. release drops the card and cancels any
 * pending submit request, and the card is rebuilt on demand afterwards.
 */
package torrafen;

import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Lessonyesnosubmit;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.context.BelvoZoManager;
import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;
import report.CollectErrorReporter;
import live.whethercard.WhetherCardPresenter;
import logging.DebugLogger;
import report.ErrorReporter;
import adrequest.AdRequester;
import start.answer.api.AnswerListener;
import start.answer.api.StartAnswerContract;
import dalmedor.mathwhether.MathWhetherCard;

/**
 * 作答卡管理类
 */

public class TorraFenPresenter implements StartAnswerContract {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last submit request so release can cancel it; each submitAnswer call overwrites
     * it.
     */
    private Request requestHandle;
    /**
     * Taken once, at construction. It stays 0 when the activity was null, and isPad then returns
     * false.
     */
    private int screenWidthDp;
    public int signo;
    public long msgId;
    private BaseTorraFen view;
    private LiveLessonContext data;
    private LiveBaseActivity activity;

    /**
     * The constructor and ensureView use the same check. MATH_LIVE lessons get a MathWhetherCard;
     * any other type, or a null context, gets a WhetherCardPresenter.
     */
    public TorraFenPresenter(LiveLessonContext data, LiveBaseActivity activity) {
        if (null != activity) {
            screenWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
        }
        this.activity = activity;
        this.data = data;
        // 这里根据lesson的类型设置不同的样式
        if (data != null && data.mType == LessonType.MATH_LIVE) {
            view = new MathWhetherCard(activity, this);
        } else {
            view = new WhetherCardPresenter(activity, this);
        }
        if (data != null) {
            view.setCourseId(data.mCourseId);
            view.setLessonId(data.mLessonId);
        }
    }

    /**
     * Rebuilds the card only after release has set it to null, using the constructor's selection.
     * show, hide, setListener and onStatusChanged call this first. A rebuilt card starts without
     * the listener that was set on the previous one.
     */
    private void ensureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20709, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (null == view) {
            // 这里根据lesson的类型设置不同的样式
            if (data != null && data.mType == LessonType.MATH_LIVE) {
                view = new MathWhetherCard(activity, this);
            } else {
                view = new WhetherCardPresenter(activity, this);
            }
            if (data != null) {
                view.setCourseId(data.mCourseId);
                view.setLessonId(data.mLessonId);
            }
        }
    }

    public void onPause() {
    }

    @Override
    public void onTimeUpdate(int signo, long msgid) {
        this.signo = signo;
        this.msgId = msgid;
    }

    @Override
    public void onStatusChanged(int yesRate, int noRate) {
        if (PatchProxy.proxy(new Object[]{new Integer(yesRate), new Integer(noRate)}, this, changeQuickRedirect, false, 20708, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 收到signo = 31019,显示结果回来后需要更新对应的值
        ensureView();
        view.updateRates(yesRate, noRate);
    }

    public boolean isPad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20714, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // smallestScreenWidthDp >= 600[7英寸平板]
        DebugLogger.debug("TorraFenView.isPad=[" + (this.screenWidthDp >= 600) + "]");
        // The threshold is inclusive: a width of 600 returns true and 599 returns false.
        return this.screenWidthDp >= 600;
    }

    public void onHidden() {
    }

    /**
     * The request is cancelled before the card is removed and destroyed. Volley does not deliver a
     * response for a cancelled request. Setting view to null makes the next ensureView call build
     * a fresh card.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20715, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (null != requestHandle) {
            requestHandle.cancel();
            requestHandle = null;
        }

        // remove cardview
        if (null != view) {
            view.removeCardView();
            view.destroy();
            view = null;
        }
    }

    @Override
    public LiveLessonContext getData() {
        return data;
    }

    public void setListener(AnswerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20711, new Class[]{AnswerListener.class}, Void.TYPE).isSupported) {
            return;
        }

        ensureView();
        view.setListener(listener);
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20710, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ensureView();
        view.hide();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20707, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ensureView();
        view.signo = signo; // msgid/signo指向最后一次执行show的来源
        view.msgId = msgId;
        view.show();
    }

    public void submitAnswer(final long courseId, final long lessonId, String answer) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), answer}, this, changeQuickRedirect, false, 20713, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        //上报：即将请求提交答案
        ErrorReporter.reportSubmitStart(data, signo, msgId);

        // Any answer other than "yes", including "no" and unknown strings, sends isYes 0. A null
        // or empty answer sends no request, and only the submit-start report is made.
        int isYes = 0; // 参数，1表示选择了yes，否则为0
        if (!TextUtils.isEmpty(answer)) {
            if (answer.equals("yes")) {
                isYes = 1;
            } else if (answer.equals("no")) {
                isYes = 0;
            }

            // 获取当前的服务器时间
            final long time = DateUtils.getApproximateServerTimeMillis();
            final Lessonyesnosubmit.Input input = Lessonyesnosubmit.Input.buildInput(courseId, lessonId, isYes);
            requestHandle = AdRequester.request(BelvoZoManager.getApplication(), input,
                    new Net.SuccessListener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20716, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            // response success
                            //上报：提交成功
                            ErrorReporter.reportSubmitSuccess(data, signo, msgId);

                            //需要检查activity是否已经被关闭
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            if (null != view) {
                                view.notifySubmitSuccess();
                            }
                        }
                    },
                    new Net.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20717, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            //上报：提交失败
                            String failReason = "没有获取到提交失败的信息";
                            if (error != null && error.getErrorCode() != null) {
                                failReason = error.getErrorCode().getErrorInfo();
                            }
                            ErrorReporter.reportSubmitFailure(data, signo, msgId, failReason);
                            CollectErrorReporter.collect(input.toString(), error, time);

                            //需要检查activity是否已经被关闭
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            // On failure the user is shown failReason, and reset is called on the
                            // card if it still exists.
                            ToastUtil2.showToast(failReason);
                            if (null != view) {
                                view.reset();
                            }

                        }
                    });
        }
    }
}
