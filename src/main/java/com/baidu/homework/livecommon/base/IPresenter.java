package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.content.Intent;

/**
 * A presenter that a LiveBaseActivity (or LiveBaseFragment) keeps under its class name and
 * carries through the page's lifecycle: start, resume, pause, stop and destroy are forwarded, and
 * finish() runs when the page finishes while the presenter's activity is still alive.
 */
public interface IPresenter {

    void init();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void finish();

    Activity getActivity();
}
