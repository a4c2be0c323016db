package com.baidu.homework.belvozo.activity.net;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.base.RequestUtil;
import com.baidu.homework_belvozo.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import webview.WebViewConfig;

/**
 * 网络检测: for each server the app talks to (the API host and the web page host), a row per check
 * (all checks, DNS, ping, trace route); a row opens that check's page for the host. The pages'
 * results are kept in the diagnosis log when they close.
 */
public class MainNetFragment extends AbsNetFragment {

    static final String KEY_HOST = "key_host";
    static final String KEY_PAGE_TITLE = "key_page_title";

    /** The hosts checked: the API host and the web page host, each once. */
    static List<String> checkedHosts() {
        Set<String> hosts = new LinkedHashSet<>();
        for (String url : new String[]{RequestUtil.getHost(), WebViewConfig.getBaseUrl()}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                hosts.add(host);
            }
        }
        return new ArrayList<>(hosts);
    }

    @Override
    public void setupAdapter() {
        List<SimpleRecyclerViewBinder.RecyclerItem> items = new ArrayList<>();
        for (String host : checkedHosts()) {
            items.add(row(getString(R.string.live_common_net_check_all) + "  " + host, AllCheckFragment.class, host));
            items.add(row("DNS  " + host, DnsFragment.class, host));
            items.add(row("Ping  " + host, PingFragment.class, host));
            items.add(row("TraceRoute  " + host, TraceRouteFragment.class, host));
        }
        SimpleRecyclerViewBinder.bind(recyclerView, items, R.layout.live_common_item_net_detail);
    }

    private SimpleRecyclerViewBinder.RecyclerItem row(final String title, final Class<? extends Fragment> page,
                                                      final String host) {
        return new SimpleRecyclerViewBinder.RecyclerItem(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString(KEY_HOST, host);
                args.putString(KEY_PAGE_TITLE, title);
                SingleFragmentContainerActivity.launch(v.getContext(), page, args);
            }
        });
    }
}
