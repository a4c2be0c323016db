/*
 * Abstract base for the card object that a TorraFenPresenter creates and drives. It holds the
 * activity, the course and lesson ids, and the container and card view, and it forwards yes/no
 * clicks and submit success to an AnswerListener. show performs the shared activity checks and
 * reporting, then delegates drawing to the subclass's render, while hide, destroy and reset are
 * left to subclasses. signo and msgId are public so the presenter can set them before show, and
 * they tag each error and show report.
 */
package torrafen;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.DebugLogger;
import report.ErrorReporter;
import stat.StatLogger;
import start.answer.api.AnswerListener;

/**
 * 所有是否可作答的UI封装类的基类
 */

public abstract class BaseTorraFen {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * TorraFenPresenter.show sets these just before calling show(), so the reports identify the
     * message that triggered the display.
     */
    public int signo;
    public long msgId;
    protected LiveBaseActivity activity;// 界面所属activity
    protected long courseId;
    protected long lessonId;
    /**
     * Neither field is assigned in this class. removeCardView detaches cardView from container
     * only when both are set.
     */
    protected ViewGroup container;
    protected View cardView;
    protected TorraFenPresenter presenter;
    protected AnswerListener listener;

    public BaseTorraFen(LiveBaseActivity activity, TorraFenPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    /**
     * When no listener is set, both click handlers do nothing.
     */
    public void onNoClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20722, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != listener) {
            listener.onNoBtnCLickListener(view);
        }
    }

    public void onYesClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20721, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != listener) {
            listener.onYesBtnClickListener(view);
        }
    }

    /**
     * cardView is cleared whenever removeView does not throw, including when container is null. A
     * thrown exception is logged, not rethrown, and leaves cardView set.
     */
    public void removeCardView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20719, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            if (null != container && null != cardView) {
                container.removeView(cardView);
            }
            cardView = null;
        } catch (Exception exp) {
            exp.printStackTrace();
            DebugLogger.error(exp.getMessage(), exp);
        }
    }

    public void notifySubmitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20720, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        if (null != listener) {
            listener.onSubmitAnswerSuccess();
        }
    }

    /**
     * TorraFenPresenter.onStatusChanged calls this with the yes rate first and the no rate second.
     */
    public void updateRates(int yesRate, int RateRate) {
        // 默认空实现，子类按需覆盖
    }

    public void setCourseId(long id) {
        this.courseId = id;
    }

    public void setLessonId(long id) {
        this.lessonId = id;
    }

    /**
     * 显示作答卡
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20718, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A null or finishing activity stops show after an error report. In that case render is
        // never called and no show report is sent.
        if (null == activity) {
            ErrorReporter.reportError(presenter != null ? presenter.getData() : null, signo, msgId, "展示是否卡出错 activity==null");
            return;
        }

        if (activity.isFinishing()) {
            ErrorReporter.reportError(presenter != null ? presenter.getData() : null, signo, msgId, "展示是否卡出错 activity isFinishing");
            return;
        }

        // Detaching the card first means render can add cardView again without it still having a
        // parent. Android's addView throws when the child already has one.
        if (cardView != null && cardView.getParent() != null) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }

        // The listener gets onShowing before render runs, so it is notified before the card is
        // drawn.
        if (listener != null) {
            listener.onShowing();
        }
        // 这里根据lesson的类型显示不同的样式
        render();

        // 上报统计日志
        StatLogger.log("KZ_N51_32_1");

        //上报：展示
        ErrorReporter.reportShow(presenter != null ? presenter.getData() : null, signo, msgId);
    }

    public abstract void render();

    public abstract void hide();

    public abstract void destroy();

    /**
     * 重置界面
     */
    public abstract void reset();
}
