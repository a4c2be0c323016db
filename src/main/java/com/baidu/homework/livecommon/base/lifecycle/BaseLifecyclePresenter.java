/*
 * Ties a presenter's setup and teardown to a FragmentActivity's lifecycle. The constructor
 * registers the presenter as an observer, and onStateChanged turns each lifecycle event into a
 * call to the matching hook. The create event runs init first, and the destroy event ends the
 * observation and then calls release.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A presenter that follows its activity's lifecycle. init() runs when the activity is created
 * (at once for an activity that already is); onDestroy calls release() and stops observing.
 * Subclasses override the on* hooks and call super.
 */
public abstract class BaseLifecyclePresenter implements LifecycleEventObserver {

    protected FragmentActivity mActivity;

    /**
     * With a null activity no observer is added, so init, release and the hooks never run unless a
     * caller invokes them directly.
     */
    public BaseLifecyclePresenter(FragmentActivity activity) {
        mActivity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public abstract void init();

    public abstract void release();

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                // init runs before the onCreate hook, so an overriding onCreate can rely on
                // whatever init prepared.
                init();
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            // ON_ANY and any other event are not forwarded to a hook.
            default:
                break;
        }
    }

    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    public void onStart(@NonNull LifecycleOwner owner) {
    }

    public void onResume(@NonNull LifecycleOwner owner) {
    }

    public void onPause(@NonNull LifecycleOwner owner) {
    }

    public void onStop(@NonNull LifecycleOwner owner) {
    }

    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A subclass that overrides onDestroy without calling super keeps observing and never gets
        // release; removing the observer first means no later event reaches a released presenter.
        owner.getLifecycle().removeObserver(this);
        release();
    }
}
