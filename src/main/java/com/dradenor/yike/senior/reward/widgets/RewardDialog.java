/*
 * Drives one reward dialog through interceptor, resource download and showing, reporting each
 * stage to the option's operation listener. The failed flag is shared by the steps: once set,
 * later download results cannot show the view and no further error is reported. The dialog is also
 * the delegate its view calls for the action button and for closing.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dradenor.yike.senior.reward.common.BaseDialogOption;
import com.dradenor.yike.senior.reward.download.ResDownloadTask;
import com.dradenor.yike.senior.reward.download.ResDownloader;

import java.util.List;

/**
 * Shows one reward dialog: runs the option's show interceptor (for example the request that opens
 * a box), fetches its resources (waiting for them when the option asks to), then shows the
 * option's view. A failure of either step shows nothing and is reported to the option's listener.
 */
public class RewardDialog extends Dialog implements RewardDialogDelegate {

    /** What happens to a reward dialog. */
    public interface DialogOperationListener {
        /**
         * Called right after the view is set and the dialog shown.
         */
        void onShow();

        /** The user took the dialog's action. */
        void onApplyClick();

        /**
         * Called on every dismissal through the listener set in the constructor, whether it comes
         * from applyClick, a touch outside, the back key or the view.
         */
        void onDismiss();

        /**
         * Called at most once per dialog, by fail.
         */
        void onError(BaseDialogOption.DialogErrorType errorType);
    }

    private final Activity activity;
    private final BaseDialogOption option;
    private boolean failed;

    public RewardDialog(Activity activity, BaseDialogOption option) {
        // The window style comes from the option, so each kind of reward can have its own.
        super(activity, option.getDialogStyleRes());
        this.activity = activity;
        this.option = option;
        setCanceledOnTouchOutside(true);
        setOnDismissListener(d -> {
            DialogOperationListener listener = option.getOperationListener();
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public BaseDialogOption getOption() {
        return option;
    }

    /** Runs the steps before showing; the dialog shows when they succeed. */
    public void showDialog() {
        if (option.mShowInterceptor == null) {
            prepareResources();
            return;
        }
        option.mShowInterceptor.run(activity, new BaseDialogOption.ShowInterceptor.CallBack() {
            @Override
            public void onSuccess() {
                prepareResources();
            }

            @Override
            public void onFail() {
                fail(BaseDialogOption.DialogErrorType.INTERCEPTOR_RUN_FAIL);
            }
        });
    }

    private void prepareResources() {
        // No tasks means nothing to wait for, so the view shows at once.
        List<ResDownloadTask> tasks = option.getDownloadTask(activity);
        if (tasks == null || tasks.isEmpty()) {
            showView();
            return;
        }
        ResDownloader downloader = new ResDownloader(tasks);
        option.setResDownloader(downloader);
        // When waiting, the view shows only once the option reports every url done, and any one
        // failure fails the dialog; when not waiting, the view shows right after the downloads
        // start and their results change nothing.
        final boolean wait = option.getNeedWaitResDownload();
        downloader.start(new ResDownloader.Callback() {
            @Override
            public void onTaskFinish(String url) {
                if (wait && option.checkResDownloadFinished(url)) {
                    showView();
                }
            }

            @Override
            public void onTaskFail(String url) {
                if (wait) {
                    fail(BaseDialogOption.DialogErrorType.RES_DOWNLOAD_FAIL);
                }
            }
        });
        if (!wait) {
            showView();
        }
    }

    private void showView() {
        // Stops a second show, a show after a failure, and a show on a finishing activity.
        if (failed || isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        View view = option.getView(activity);
        // Only views of the base type get the delegate; other views show without it.
        if (view instanceof BaseRewardDialogView) {
            ((BaseRewardDialogView) view).setDelegate(this);
        }
        setContentView(view);
        show();
        DialogOperationListener listener = option.getOperationListener();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Reports the error without dismissing; the flag keeps later calls silent.
     */
    private void fail(BaseDialogOption.DialogErrorType type) {
        if (failed) {
            return;
        }
        failed = true;
        DialogOperationListener listener = option.getOperationListener();
        if (listener != null) {
            listener.onError(type);
        }
    }

    @Override
    public void applyClick() {
        DialogOperationListener listener = option.getOperationListener();
        if (listener != null) {
            listener.onApplyClick();
        }
        // The action is reported before dismissing, so onApplyClick comes ahead of onDismiss.
        dismiss();
    }
}
