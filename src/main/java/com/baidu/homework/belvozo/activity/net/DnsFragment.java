/*
 * Detail page that resolves the host name from the arguments and lists the returned addresses.
 * initArguments adds a header row, then starts a HandlerThread whose onLooperPrepared calls
 * DnsResolver off the main thread. Each address is posted back to recyclerView, so the adapter is
 * changed on the UI thread. onDestroyView quits that thread.
 */
package com.baidu.homework.belvozo.activity.net;

import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dns.DnsResolver;

/**
 * DNS网络详情
 */

public class DnsFragment extends AbsDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HandlerThread dnsThread;

    @Override
    public void initArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initArguments();

        // Relies on AbsNetFragment calling initArguments after the adapter field is set, and on
        // super having already read hostName.
        adapter.add(new SimpleRecyclerViewBinder.RecyclerItem("DNS to " + hostName, null));
        dnsThread = new HandlerThread("Dns") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLooperPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11981, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onLooperPrepared();

                // Runs before the looper starts looping; the thread handles no messages, so this
                // call is all of its work.
                String[] ip = DnsResolver.resolve(hostName);
                // A null result leaves only the header row in the list.
                if (null != ip) {
                    for (final String address : ip) {
                        recyclerView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11982, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                adapter.add(new SimpleRecyclerViewBinder.RecyclerItem(address, null));
                            }
                        });
                    }
                }
            }
        };
        dnsThread.start();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (this.dnsThread != null) {
            try {
                // Ends the looper once onLooperPrepared returns; a resolve that is already running
                // is not interrupted.
                this.dnsThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
