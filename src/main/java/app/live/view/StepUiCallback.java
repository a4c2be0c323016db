/*
 * Defines the UI side of a stepped download: state, progress and step-info updates, attaching to a
 * container view, error reporting, readiness and release. The three shorter onError overloads all
 * forward to the three-argument form, passing null for a missing task or exception. The nested
 * helper does the same, choosing which arguments fall back to null from a bitmask.
 */
package app.live.view;

import android.view.ViewGroup;

import app.download.error.DownloadCode;
import app.download.model2.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import live.download.blocked.DownloadHintListener;

public interface StepUiCallback {
    /**
     * 每一步状态改变回调
     */
    void onStateChanged(DownloadHintListener state);

    /**
     * 下载进度的回调
     *
     * @param percent 百分比
     */
    void onProgressPercent(int percent);


    /**
     * 现在在某一步骤上, 并设置下载信息的回调
     *
     * @param stepId   当前正在做什么
     * @param content  相关下载信息
     */
    void onDownloadInfo(long stepId, String content);


    /**
     * 绑定到 containerView
     */
    void attachView(ViewGroup containerView);

    /**
     * 下载失败的回调
     */
    void onError(DownloadCode code, TaskInfo taskInfo, final Exception e);

    default void onError(DownloadCode code, TaskInfo taskInfo) {
        onError(code, taskInfo, null);
    }

    default void onError(DownloadCode code) {
        onError(code, null, null);
    }

    default void onErrorWithDefaults(DownloadCode code) {
        onError(code, null, null);
    }


    /**
     * 释放view资源, 如有的话
     */
    void release();

    void onReady();


    final class StepUiCallbackHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Bit 2 of p nulls taskInfo and bit 4 nulls e, whatever was passed; for example, p = 6
         * forwards onError(code, null, null) and p = 0 forwards the arguments unchanged.
         */
        public static void onError$default(StepUiCallback stepUiCallback, DownloadCode code, TaskInfo taskInfo, Exception e, int p, Object o) {
            // If PatchProxy reports the call as supported, the method returns here and onError is
            // never called.
            if (PatchProxy.proxy(new Object[]{stepUiCallback, code, taskInfo, e, new Integer(p), o}, null, changeQuickRedirect, true, 10358, new Class[]{StepUiCallback.class, DownloadCode.class, TaskInfo.class, Exception.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // A non-null last argument is rejected with UnsupportedOperationException before any
            // callback runs.
            if(o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDownloadBlockUI");
            }
            if ((p & 2) != 0) {
                taskInfo = null;
            }

            if ((p & 4) != 0) {
                e = null;
            }

            stepUiCallback.onError(code, taskInfo, e);
        }
    }

}
