/*
 * A full-screen, landscape, keep-screen-on activity that hosts the resource-download fragment.
 * onCreate configures the window and network listening, sets the layout, and then places a new
 * DownLoadFragment in the root container. Back presses and the left-button handler do not finish
 * the activity directly; both ask the fragment to show its exit dialog. Destroying the activity
 * stops the shared download service before the base class is torn down.
 */
package com.syronix.airclass.resourcedown;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.NetworkHelper;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;

import dalvaren.AdaptIgnore;

import app.download.DownloadManager2;

public class DownLoadActivity extends LiveBaseActivity implements AdaptIgnore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until initView runs at the end of onCreate; onBackPressed and onLiveLeftButtonClicked
     * dereference it, so they depend on onCreate having completed.
     */
    private DownLoadFragment fragment;

    private void initView() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20941, new Class[0], Void.TYPE).isSupported) { return; }

        fragment = DownLoadFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.mvp_down_activity_root, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20943, new Class[0], Void.TYPE).isSupported) { return; }

        // super.onBackPressed is never called, so back never closes the screen by itself; leaving
        // goes through the fragment's dialog.
        fragment.showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 20940, new Class[]{Bundle.class}, Void.TYPE).isSupported) { return; }

        super.onCreate(savedInstanceState);
        // The network-change listener is registered here only on devices DensityUtils reports as a
        // pad; setNetChangeListener below runs on every device.
        if (DensityUtils.isPad(getApplication())) {
            NetworkHelper.registerNetChangeListener(getApplication(), this);
        }
        // Keeps the screen on, hides the status bar, and lets the layout extend over the whole
        // display; the navigation bar is hidden next.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowHelper.hideNavigationBar(getWindow().getDecorView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setNetChangeListener();

        // The layout must be set before initView, because the fragment is placed into
        // R.id.mvp_down_activity_root, which this layout supplies.
        setContentView(R.layout.deer_download_activity_layout);
        setTitleVisible(false);
        initView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20944, new Class[0], Void.TYPE).isSupported) { return; }

        // The shared download service is stopped whenever this screen is destroyed, before the
        // base class tears down.
        DownloadManager2.stopDownloadService();
        super.onDestroy();
    }

    /**
     * Takes the same path as the back key: the exit dialog rather than finishing the activity.
     */
    public void onLiveLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view},this, changeQuickRedirect, false, 20945, new Class[]{View.class}, Void.TYPE).isSupported) { return; }

        fragment.showExitDialog();
    }

    @Override
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20942, new Class[0], Void.TYPE).isSupported) { return; }

        // Only delegates to the base class; it is kept as an override so a patch can replace it
        // through index 20942.
        super.onNetChange();
    }
}
