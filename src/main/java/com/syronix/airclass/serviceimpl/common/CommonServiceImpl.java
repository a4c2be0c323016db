/*
 * UpdateChecker is the only code that fills lastInfo. Its answer is kept and then searched for the
 * "index" page, so judgeAndDoUpdateHome and judgeAndDoUpdate find no item, and do nothing, until
 * one check has answered. itemFor matches a page against packageName in the kept package list.
 * offer builds the dialog on the given activity and skips one that is closing. The request
 * callbacks run whenever the request ends and reuse the activity passed in, so each one checks
 * isFinishing before it touches the UI.
 */
package com.syronix.airclass.serviceimpl.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.common.CommonService;

/**
 * Version checks. The server answers, per page, whether an update is needed (1 forced, 2
 * suggested) and where to get it; the last answer is kept so later checks of a page need no
 * request. An update is offered in a dialog whose button opens the download url; a forced one
 * cannot be dismissed.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/common/commonserviceimpl")
public class CommonServiceImpl implements CommonService {
    static final int UPDATE_FORCED = 1;
    static final int UPDATE_SUGGESTED = 2;
    static final String PAGE_INDEX = "index";

    /**
     * Written by the response callback and read by every check. It is volatile so that a read on
     * any thread sees the last answer. It is null until the first response arrives.
     */
    private volatile Indexappupdate lastInfo;

    @Override
    public void init(Context context) {
    }

    /** Asks the server now; {@code silent}: say nothing when no update is due or the check fails. */
    @Override
    public void UpdateChecker(final Activity activity, final boolean silent, final boolean force) {
        if (activity == null) {
            return;
        }
        Net.post(activity, Indexappupdate.Input.buildInput(), new Net.SuccessListener<Indexappupdate>() {
            @Override
            public void onResponse(Indexappupdate response) {
                // Stored before the lookup so that itemFor reads this answer. A null response
                // clears the kept answer, and every page then reads as having no update due.
                lastInfo = response;
                Indexappupdate.PackageListItem item = itemFor(PAGE_INDEX);
                // needUpdate 0 means no update is due. force turns a suggested update into a
                // forced dialog: force=true with needUpdate 2 passes forced=true.
                if (item != null && item.needUpdate != 0) {
                    offer(activity, item, force || item.needUpdate == UPDATE_FORCED);
                } else if (!silent && !activity.isFinishing()) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (!silent && !activity.isFinishing()) {
                    Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void judgeAndDoUpdateHome(Fragment fragment, String page, String scene) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        Indexappupdate.PackageListItem item = itemFor(page);
        if (activity != null && item != null && item.needUpdate != 0) {
            offer(activity, item, item.needUpdate == UPDATE_FORCED);
        }
    }

    @Override
    public boolean judgeAndDoUpdate(String page, String scene) {
        Indexappupdate.PackageListItem item = itemFor(page);
        // Only a forced update counts here, and a suggested one returns false without a dialog.
        // True comes back even when there is no top activity to show the dialog on.
        if (item == null || item.needUpdate != UPDATE_FORCED) {
            return false;
        }
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        Activity top = app == null ? null : app.getTopActivity();
        if (top != null) {
            offer(top, item, true);
        }
        return true;
    }

    private Indexappupdate.PackageListItem itemFor(String page) {
        Indexappupdate info = lastInfo;
        if (info == null || info.packageList == null || page == null) {
            return null;
        }
        // The first item whose packageName equals the page wins, and null items are skipped.
        for (Indexappupdate.PackageListItem item : info.packageList) {
            if (item != null && page.equals(item.packageName)) {
                return item;
            }
        }
        return null;
    }

    private void offer(final Activity activity, final Indexappupdate.PackageListItem item, boolean forced) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(item.updateTitle) ? "发现新版本" : item.updateTitle)
                .setMessage(item.updateDesc)
                .setCancelable(!forced)
                .setPositiveButton("立即升级", (dialog, which) -> openUpdateUrl(activity, item));
        // A suggested update gets a dismiss button. A forced one has only the upgrade button and
        // also ignores back presses and outside taps, because setCancelable is false.
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog shown = builder.show();
        // The dialog's own button handler closes the dialog after a tap. Replacing the button's
        // click listener after show keeps a forced dialog open, so every tap only opens the url
        // again.
        if (forced) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openUpdateUrl(activity, item));
        }
    }

    private static void openUpdateUrl(Activity activity, Indexappupdate.PackageListItem item) {
        if (!TextUtils.isEmpty(item.updateUrl)) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(item.updateUrl));
            // If no installed app can view the url, startActivity would throw
            // ActivityNotFoundException, so in that case the tap does nothing.
            if (open.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(open);
            }
        }
    }
}
