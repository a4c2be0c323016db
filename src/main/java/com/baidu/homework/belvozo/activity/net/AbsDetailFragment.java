/*
 * Base class for a network diagnosis detail page whose list rows are turned into a text record
 * when the view is destroyed. initArguments reads the host and a recording flag from the
 * arguments. onDestroyView picks a category tag from the page title, buildRecordText joins the
 * non-empty row texts under a header, and saveRecord passes the result to NetDiagnosisLog unless
 * the flag turned recording off. Subclasses fill the list, and AllCheckFragment also calls
 * buildRecordText on its children directly.
 */
package com.baidu.homework.belvozo.activity.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import app.evrovia.NetDiagnosisLog;

/**
 * 网络诊断详情基类
 */

public class AbsDetailFragment extends AbsNetFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String hostName;
    /**
     * Defaults to true; a parent page can pass false and then record the combined log itself.
     */
    protected boolean recordLogWhenDestroy = true;

    @Override
    public void initArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initArguments();
        if (getArguments() != null) {
            hostName = getArguments().getString("key_host", null);
            recordLogWhenDestroy = getArguments().getBoolean("key_enableRecordLogWhenDestroy", true);
        }
    }

    @Override
    public void setupAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binds with no initial data; subclasses add rows to the adapter afterwards.
        SimpleRecyclerViewBinder.bind(recyclerView, null, R.layout.live_common_item_net_detail);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_common_layout_recyclerview;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();

        // 记录按照传入的标题来区分
        String categoryTag = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryTag = arguments.getString("key_page_title", null);
        }
        if (TextUtils.isEmpty(categoryTag)) {
            // A missing or empty title still gets a fixed tag, so a record is never filed under
            // null.
            categoryTag = "category-none";
        }
        saveRecord(categoryTag, buildRecordText(categoryTag));
    }

    /**
     * Returns null when the adapter is missing, holds no data, or every row is null or has empty
     * text. Otherwise, for tag "DNS", host "a.com" and rows "x" and "y", the result is
     * "DNS【a.com】\nx\ny\n"; a missing host shows as "--".
     */
    public String buildRecordText(String categoryTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{categoryTag}, this, changeQuickRedirect, false, 11967, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        if (adapter != null) {
            List<SimpleRecyclerViewBinder.RecyclerItem> dataList = adapter.getRealAdapterData();
            if (dataList != null && !adapter.isEmptyOfData()) {
                Bundle arguments = getArguments();
                StringBuilder allResult = new StringBuilder();
                for (SimpleRecyclerViewBinder.RecyclerItem info : dataList) {
                    if (info == null || TextUtils.isEmpty(info.text)) {
                        continue;
                    }
                    allResult.append(info.text);
                    allResult.append("\n");
                }
                if (allResult.length() > 0) {
                    return categoryTag + "【" + (arguments != null ? arguments.getString("key_host", "--") : "--") + "】\n" + allResult;
                }
            }
        }
        return null;
    }

    public void saveRecord(String categoryTag, String log) {
        if (PatchProxy.proxy(new Object[]{categoryTag, log}, this, changeQuickRedirect, false, 11968, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 禁止记录日志的
        if (!recordLogWhenDestroy) {
            return;
        }
        if (!TextUtils.isEmpty(log)) {
            NetDiagnosisLog.startDiagnosis(categoryTag, log);
        }
    }
}
