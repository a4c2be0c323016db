/*
 * Pings the host four times, with a 2000 ms timeout each, on a dedicated handler thread. Each
 * result line is posted to the RecyclerView and appended below the heading row.
 */
package com.baidu.homework.belvozo.activity.net;

import android.os.HandlerThread;

/**
 * Ping网络详情: tries to reach the host a few times and lists each try and the summary under a
 * heading row.
 */
public class PingFragment extends AbsDetailFragment {
    private HandlerThread pingThread;

    @Override
    public void initArguments() {
        super.initArguments();
        adapter.add(new SimpleRecyclerViewBinder.RecyclerItem("Ping to " + hostName, null));
        // The probe blocks, so it runs from onLooperPrepared on its own thread instead of the main
        // thread.
        pingThread = new HandlerThread("Ping") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                NetProbe.ping(hostName, 4, 2000, new NetProbe.LineListener() {
                    @Override
                    public void onLine(final String line) {
                        // Adapter changes go through post so they happen on the main thread.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.add(new SimpleRecyclerViewBinder.RecyclerItem(line, null));
                            }
                        });
                    }
                });
            }
        };
        pingThread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The thread is null if the view is destroyed before initArguments created it.
        if (pingThread != null) {
            pingThread.quit();
        }
    }
}
