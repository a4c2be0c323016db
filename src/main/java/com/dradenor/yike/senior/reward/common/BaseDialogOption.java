/*
 * Abstract setup for one reward dialog: a subclass supplies the layout id and the resources to
 * prefetch, and may change the style or whether showing waits for downloads. getView inflates that
 * layout and gives the resulting BaseRewardDialogView this option and the activity, so the view
 * can read its settings back. An injected ResDownloader answers checkResDownloadFinished as each
 * URL completes. The operation listener and mShowInterceptor are held here for callers to read.
 */
package com.dradenor.yike.senior.reward.common;

import android.app.Activity;
import com.syronix.airclass.sale.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.router.service.IDialogOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.download.ResDownloadTask;
import com.dradenor.yike.senior.reward.download.ResDownloader;
import com.dradenor.yike.senior.reward.widgets.BaseRewardDialogView;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

import java.util.List;

public abstract class BaseDialogOption implements IDialogOption {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View的资源id
     */
    public abstract int getViewResId();

    /**
     * 获取弹窗Style，默认为{@link R.style#RewardDialog}
     */
    public int getDialogStyleRes() {
        return R.style.RewardDialog;
    }

    /**
     * 是否需要等待资源下载完成再展示弹窗，默认为true
     */
    public boolean getNeedWaitResDownload() {
        return true;
    }

    /**
     * 获取View
     *
     * @param activity
     */
    public final View getView(Activity activity) {
        // If a hot patch is registered for this method, isSupported is true and the patch's result
        // replaces the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 56865, new Class[]{Activity.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The cast requires the root of the getViewResId layout to be a BaseRewardDialogView,
        // otherwise a ClassCastException is thrown; with a null parent the root's layout_
        // attributes are not applied at inflate time.
        BaseRewardDialogView view = (BaseRewardDialogView) LayoutInflater.from(activity).inflate(getViewResId(), null);
        view.setOption(this);
        view.setActivity(activity);
        return view;
    }

    private ResDownloader mResDownloader;

    public void setResDownloader(ResDownloader resDownloader) {
        mResDownloader = resDownloader;
    }

    /**
     * 获取下载任务列表
     *
     * @param context
     */
    public abstract List<ResDownloadTask> getDownloadTask(Context context);

    /**
     * 资源下载完成callback
     *
     * @param url 下载完成的任务地址
     * @return true 所有任务完成，false：任务未完成
     */
    public boolean checkResDownloadFinished(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 56866, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With no downloader injected, nothing is tracked, so the answer is "not finished" instead
        // of an exception.
        if (mResDownloader == null) {
            return false;
        }
        return mResDownloader.checkFinish(url);
    }

    /**
     * 获取弹窗的操作回调监听
     */
    private RewardDialog.DialogOperationListener mOperationListener;

    public RewardDialog.DialogOperationListener getOperationListener() {
        return mOperationListener;
    }

    public void setOperationListener(RewardDialog.DialogOperationListener operationListener) {
        this.mOperationListener = operationListener;
    }

    /**
     * Optional gate run before showing; null means no precondition. RewardBoxOption sets one only
     * for an opening box.
     */
    public ShowInterceptor mShowInterceptor;

    public interface ShowInterceptor {
        void run(Context context, CallBack callBack);

        interface CallBack {
            void onSuccess();

            void onFail();
        }
    }

    public enum DialogErrorType {
        RES_DOWNLOAD_FAIL("资源文件下载失败"),
        INTERCEPTOR_RUN_FAIL("拦截器执行失败");

        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;

        DialogErrorType(String message) {
            this.message = message;
        }
    }
}
