/*
 * Runs a traceroute to hostName on its own HandlerThread and shows each output line as a new list
 * row under a heading row. The trace starts from onLooperPrepared, so it runs on the new thread as
 * soon as start() is called. Each line is posted to recyclerView, so adapter.add happens on the UI
 * thread. onDestroyView quits that thread's looper.
 */
package com.baidu.homework.belvozo.activity.net;

import android.os.HandlerThread;

/**
 * TraceRoute网络详情: lists the routers on the way to the host, one row per hop, under a heading
 * row.
 */
public class TraceRouteFragment extends AbsDetailFragment {
    private HandlerThread traceThread;

    @Override
    public void initArguments() {
        super.initArguments();
        adapter.add(new SimpleRecyclerViewBinder.RecyclerItem("TraceRoute to " + hostName, null));
        traceThread = new HandlerThread("TraceRoute") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                NetProbe.traceRoute(hostName, 30, new NetProbe.LineListener() {
                    @Override
                    public void onLine(final String line) {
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
        traceThread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (traceThread != null) {
            traceThread.quit();
        }
    }
}
