/*
 * Base class for live-room plugin presenters: the constructor holds the host activity through a
 * weak reference and registers the instance with that activity under its runtime class, then logs
 * the start. Most lifecycle callbacks are empty hooks for subclasses. onDestroy hands cleanup to
 * the abstract release() and logs completion. finish() drops the activity reference, after which
 * getActivity() yields null. Every method that has a body first asks PatchProxy whether a patch
 * handles the call, and returns at once if so.
 */
package com.syronix.airclass.live.plugin.base;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import logging.Logger;

public abstract class BasePluginPresenter implements IPresenter {
    private static final String SUB_TAG = "LiveChangeHelper";
    // Robust 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    public long msgId;
    public int signo;
    /**
     * Weak so the presenter does not keep the activity alive; finish() clears it and sets it to
     * null.
     */
    public WeakReference<LiveBaseActivity> activityRef;
    public static Logger log = new Logger("BasePluginPresenter", true);

    public BasePluginPresenter(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        // Only the first presenter of a given class is registered; a second instance of the same
        // class is built but not stored in the activity.
        if (activity.getPresenter(this.getClass()) == null) {
            activity.addPresenter(this.getClass(), this);
        }
        log.e(SUB_TAG, "----------" + getClass().getSimpleName() + " 插件开始初始化 ------ ");
    }

    /**
     * Final and empty, so subclasses cannot add work to init.
     */
    @Override
    public final void init() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subclass cleanup runs before the completion log, and is skipped entirely when a patch
        // takes over onDestroy.
        release();
        log.e(SUB_TAG, "----------" + getClass().getSimpleName() + " 插件释放完成 ------ ");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i("", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public final void finish() {
        // The reference is cleared only when no patch handles the call; repeated calls are
        // harmless because the field is null afterwards.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18816, new Class[0], Void.TYPE).isSupported) {
            Reference activityRef = this.activityRef;
            if (activityRef != null) {
                activityRef.clear();
                this.activityRef = null;
            }
        }
    }

    @Override
    public LiveBaseActivity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18817, new Class[0], LiveBaseActivity.class);
        if (result.isSupported) {
            return (LiveBaseActivity) result.result;
        }
        // Returns null both after finish() and when the activity has already been
        // garbage-collected, so callers must check the result.
        return this.activityRef != null && this.activityRef.get() != null ? this.activityRef.get() : null;
    }

    /**
     * Called from onDestroy; subclasses free their own resources here.
     */
    public abstract void release();
}
