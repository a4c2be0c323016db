/*
 * Hosts the courseware download screen and chooses between a playback flow and a live flow from
 * the host activity's launch intent. beforeViewCreated captures that intent. initView finds the
 * root frame, creates the dialog controller and calls initData, which builds a PlaybackInfo or
 * LiveInfo from the intent and hands it, with the root frame, to the matching presenter. The
 * dialog controller lives from initView until onDestroy dismisses and clears it. Meanwhile
 * showExitDialog reuses it to ask before leaving, and one of its buttons finishes the activity.
 */
package com.syronix.airclass.resourcedown;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.resourcedown.live.DownLoadPresenter;
import com.syronix.airclass.resourcedown.playback.DownLoadPlayBackPresenter;

import live.playback2.LiveIntentHelper;

import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

import liveinfo.LiveInfo;

import playbackinfo.PlaybackInfo;

import logging.Logger;

public class DownLoadFragment extends LiveBaseFragment {

    /**
     * Robust hot-fix hook read by every PatchProxy.proxy call in this class: when a patch reports
     * isSupported, the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared logger under the DownloadLog tag, written through e().
     */
    public static final Logger log = new Logger("DownloadLog", true);

    private FrameLayout rootView;
    /**
     * Created in initView and nulled in onDestroy; showExitDialog reads it without a null check,
     * so it may only be called between those two.
     */
    private LiveRoomDialog downloadController;
    /**
     * Launch intent of the host activity, read by initData to pick the live or playback flow.
     */
    private Intent intent;

    /**
     * Takes no arguments because the fragment reads all its input from the activity intent rather
     * than from a Bundle.
     */
    public static DownLoadFragment newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 20957,
                new Class[]{}, DownLoadFragment.class);
        if (proxyResult.isSupported) {
            return (DownLoadFragment) proxyResult.result;
        }
        return new DownLoadFragment();
    }

    /**
     * Writes msg through the shared logger with the tag DownLoad_M; it is static so the dialog
     * listener below can call it directly.
     */
    public static void e(String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 20963,
                new Class[]{String.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        log.e("DownLoad_M", msg);
    }

    @Override
    public void beforeViewCreated() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20959,
                new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Must run before initView, because initData reads this field; the fragment has to be
        // attached to its activity at this point.
        intent = getActivity().getIntent();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.deer_download_fragment_layout;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, viewGroup, savedInstanceState}, this,
                changeQuickRedirect, false, 20958,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The cast relies on the layout from getFragmentLayoutId holding a FrameLayout with this
        // id; the presenters draw into it.
        rootView = (FrameLayout) findViewById(R.id.hx_live_down_root);
        downloadController = new LiveRoomDialog();
        // The controller gets the activity here so that showExitDialog can later fill and show it.
        downloadController.init(getActivity());
        initData();
    }

    private void initData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20960,
                new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Playback intents get the playback presenter; every other intent is treated as live.
        if (LiveIntentHelper.isPlaybackIntent(intent)) {
            PlaybackInfo playbackInfo = PlaybackInfo.fromIntent(intent);
            playbackInfo.setActivity(getLiveBaseActivity());
            // The presenter is not kept in a field; constructing it with the info and the root
            // frame is the only hand-off this fragment makes.
            new DownLoadPlayBackPresenter(playbackInfo, rootView);

        } else {
            LiveInfo liveInfo = LiveInfo.fromIntent(intent);
            liveInfo.setActivity(getLiveBaseActivity());
            new DownLoadPresenter(liveInfo, rootView);

        }
    }

    @Override
    public void onDestroy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20962,
                new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The parent teardown runs first, then the dialog is dismissed and the reference cleared,
        // so a repeated onDestroy skips this block.
        super.onDestroy();
        e("onDestroy...");
        if (downloadController != null) {
            downloadController.dismiss();
            downloadController = null;
        }
    }

    public void showExitDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20961,
                new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Fills the dialog with a warning that leaving interrupts the courseware download, which
        // must then start over, plus two button labels, leave and keep downloading; the second
        // argument is passed as null.
        downloadController.updateAttrs("正在下载课件，退出后需要重新下载，真的要离开吗？", null, "确定离开", "继续下载");
        downloadController.setListener(new OnDialogBtnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                        20965, new Class[]{}, void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                // Only logs; the activity stays open.
                e("下载弹窗：点击取消");
            }

            @Override
            public void onCancelClick() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                        20964, new Class[]{}, void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                e("下载弹窗：点击退出");
                // Ends the host activity, which also tears down this fragment and so reaches
                // onDestroy.
                getActivity().finish();

            }
        });
        downloadController.show();
    }

}
