/*
 * Shows a coin credit animation over a container the caller supplies and removes it afterwards. A
 * single lazily created instance inflates one coin layout, adds it to the container and drives a
 * CoinCreditAnimator built on that container. It schedules removal on a main-thread Handler after
 * the animator's frame animation duration. dismiss and removeCoinView take the overlay down but
 * keep the inflated view and animator for reuse, whereas destroy releases the animator and drops
 * every reference so the next show rebuilds them.
 */
package fenvilia;

import com.syronix.airclass.lib_teaching_plugin.R;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import renlazo.CoinCreditAnimator;

/**
 * 金币动画管理器
 */
public class RenlaZoManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and kept afterwards; the methods touch views, so calls
     * belong on the main thread.
     */
    private static RenlaZoManager instance;
    private View coinView;
    private CoinCreditAnimator animView;
    private ViewGroup container;
    /**
     * Bound to the main looper so the delayed cleanup runs on the UI thread;
     * removeCallbacksAndMessages(null) clears everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public static RenlaZoManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17544, new Class[0],
                RenlaZoManager.class);
        if (result.isSupported) {
            return (RenlaZoManager) result.result;
        }
        if (instance == null) {
            instance = new RenlaZoManager();
        }
        return instance;
    }

    private RenlaZoManager() {
    }

    /**
     * dismiss
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels the pending cleanup first so it cannot act after the dismissal. Unlike destroy,
        // this keeps the objects so a later show can reuse them.
        handler.removeCallbacksAndMessages(null);
        if (container != null) {
            if (animView != null) {
                // reset also advances the animator's token, so the steps it queued on its text
                // view are skipped.
                animView.reset();
            }
            if (coinView != null) {
                container.removeView(coinView);
            }
        }
    }

    /**
     * destroy
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17548, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (container != null) {
            if (animView != null) {
                // A released animator refuses further work, so it is nulled to let show build a
                // new one.
                animView.release();
                animView = null;
            }
            if (coinView != null) {
                container.removeView(coinView);
                coinView = null;
            }
            // Nulling container also makes a cleanup runnable that is already queued return early.
            container = null;
        }
    }

    /**
     * 移除金币容器View
     */
    public void removeCoinView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17547, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only detaches the view; pending cleanup and running animations are left as they are.
        if (container != null && coinView != null) {
            container.removeView(coinView);
        }
    }

    /**
     * show
     *
     * @param activity  Activity
     * @param container ViewGroup
     * @param num       课领钻 金币数量
     */
    public void show(Activity activity, ViewGroup container, int num) {
        if (PatchProxy.proxy(new Object[]{activity, container, num}, this, changeQuickRedirect, false, 17545, new Class[]{Activity.class, ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored first because the animator construction and the delayed cleanup both read this
        // field.
        this.container = container;
        // 金币动画View
        if (coinView == null) {
            // Inflated without a root, so its layout params come from the addView call below.
            coinView = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_coin_anim_layout, null);
        }
        // Removing first lets a repeated show on the same container add the view again without it
        // still having a parent, and puts it back on top.
        container.removeView(coinView);
        container.addView(coinView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 金币动画逻辑类
        if (animView == null) {
            // Built after coinView is attached so that its id lookups in the container can reach
            // the inflated children. Because it is created once, it stays bound to the first
            // container until destroy.
            animView = new CoinCreditAnimator(activity, this.container);
        }
        // Drops an earlier show's cleanup so it cannot remove the overlay mid-animation.
        handler.removeCallbacksAndMessages(null);
        // For num 5 the text is "+5".
        animView.showCredit("+" + num);
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Returns early when destroy has cleared container. The delay is the frame
                // animation's total time, and 0 when no animation was loaded, which makes cleanup
                // run on the next loop pass.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17549, new Class[0], Void.TYPE).isSupported || RenlaZoManager.this.container == null) {
                    return;
                }
                if (animView != null) {
                    animView.reset();
                }
                if (coinView != null) {
                    RenlaZoManager.this.container.removeView(coinView);
                }
            }
        }, animView.getRenlaZoDuration());
    }
}
