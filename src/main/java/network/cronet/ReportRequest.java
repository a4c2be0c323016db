package network.cronet;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reports that the network stack was set up (project, report name, user agent) as a sampled event,
 * on its own thread; await waits for the report up to a time limit.
 */
public class ReportRequest {
    private final CountDownLatch done = new CountDownLatch(1);

    public ReportRequest(String reportName, String userAgent, Context context) {
        Thread thread = new Thread(() -> {
            try {
                SampledEvent.create("cronet_setup")
                        .addParam("project", CronetManager.getProjectName())
                        .addParam("report", reportName)
                        .addParam("ua", userAgent)
                        .addParam("process", ProcessUtil.getProcessName(context))
                        .send();
            } finally {
                done.countDown();
            }
        }, "cronet-report");
        thread.setDaemon(true);
        thread.start();
    }

    /** @return whether the report finished within the limit */
    public boolean await(long timeoutMs) {
        try {
            return done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
