package com.dradenor.yike.screen.window;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baidu.homework.livecommon.base.IPresenter;

import java.lang.ref.WeakReference;

/**
 * Something the live room shows over its screen (a dialog, a panel, a plugin's view), held weakly
 * so the room's window list never keeps it alive. The room closes its windows together
 * (LiveRoomWindowManager) when it changes lesson or leaves.
 */
public class LiveRoomWindow {
    private final WeakReference<?> target;

    public LiveRoomWindow(WeakReference<?> target) {
        this.target = target == null ? new WeakReference<>(null) : target;
    }

    /** What this window stands for, or null once it has been collected. */
    public Object get() {
        return target.get();
    }

    /** Whether what this window stands for is still there. */
    public boolean isAlive() {
        return target.get() != null;
    }

    /** Whether the window is on screen now. */
    public boolean isShowing() {
        Object t = target.get();
        if (t instanceof Dialog) {
            return ((Dialog) t).isShowing();
        }
        if (t instanceof DialogFragment) {
            return ((DialogFragment) t).isAdded();
        }
        if (t instanceof Fragment) {
            View v = ((Fragment) t).getView();
            return v != null && v.getVisibility() == View.VISIBLE;
        }
        if (t instanceof View) {
            return ((View) t).getVisibility() == View.VISIBLE && ((View) t).isShown();
        }
        return t != null;
    }

    /** Takes the window off the screen the way its kind is closed. */
    public void close() {
        Object t = target.get();
        if (t instanceof Dialog) {
            if (((Dialog) t).isShowing()) {
                ((Dialog) t).dismiss();
            }
        } else if (t instanceof DialogFragment) {
            if (((DialogFragment) t).isAdded()) {
                ((DialogFragment) t).dismissAllowingStateLoss();
            }
        } else if (t instanceof Fragment) {
            View v = ((Fragment) t).getView();
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        } else if (t instanceof View) {
            ((View) t).setVisibility(View.GONE);
        } else if (t instanceof IPresenter) {
            ((IPresenter) t).onDestroy();
        }
    }
}
