package com.baidu.homework.belvozo.base;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A presenter kept by its LiveBaseActivity under its class name, so the page's lifecycle (and its
 * destroy) reaches it. Every step is empty until a subclass overrides it.
 */
public class LiveBasePresenter<T extends LiveBaseActivity> implements IPresenter {
    public T activity;

    public LiveBasePresenter(T activity) {
        this.activity = activity;
        if (activity != null) {
            activity.addPresenter(getClass(), this);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void finish() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
