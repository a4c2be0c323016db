/*
 * initView inflates the list and fills it once. Attaching the root view schedules refresh one
 * second later on the main thread. Each run measures again only while the page is visible, and it
 * schedules itself again only while the page is attached. Detaching the view or the page removes
 * the pending run, so no loop outlives the tab.
 */
package performancepage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.core.message.perform.basic.PerformanceAdapter;

import java.util.ArrayList;
import java.util.Locale;

import performance.PerformanceItem;

/**
 * The memory tab: Java heap, native heap, system memory and thread count, measured again every
 * second while the tab shows.
 */
public class PerformancePage extends BasePage {

    /**
     * This is the delay between measurements, in milliseconds.
     */
    private static final long PERIOD_MS = 1000;

    private PerformanceAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The handler uses the main looper, so measure and setData run on the UI thread.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // While the tab is hidden, measuring is skipped but the loop keeps ticking, so values
            // resume as soon as it shows again.
            if (isVisible()) {
                adapter.setData(measure());
            }
            // Once the page is no longer attached the loop stops, and the attach listener starts
            // it again.
            if (isAttached()) {
                handler.postDelayed(this, PERIOD_MS);
            }
        }
    };

    public PerformancePage(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_basicinfo, null);
        RecyclerView list = rootView.findViewById(R.id.debug_plugin_message_basicinfo_list);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new PerformanceAdapter(activity);
        // This first fill shows values at once instead of after the first one-second delay.
        adapter.setData(measure());
        list.setAdapter(adapter);
        rootView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                // Removing first keeps only one pending refresh when the view is attached again
                // before the earlier run fired; otherwise two loops would update twice a second.
                handler.removeCallbacks(refresh);
                handler.postDelayed(refresh, PERIOD_MS);
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                handler.removeCallbacks(refresh);
            }
        });
    }

    private static String mb(long bytes) {
        // Converts bytes to megabytes with one decimal, for example 1572864 bytes gives "1.5 MB";
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.1f MB", bytes / 1024f / 1024f);
    }

    ArrayList<PerformanceItem> measure() {
        ArrayList<PerformanceItem> items = new ArrayList<>();
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the memory the VM has taken from the system minus the part of it that is
        // still free.
        long used = runtime.totalMemory() - runtime.freeMemory();
        items.add(new PerformanceItem("javaHeapUsed", mb(used)));
        items.add(new PerformanceItem("javaHeapTotal", mb(runtime.totalMemory())));
        items.add(new PerformanceItem("javaHeapMax", mb(runtime.maxMemory())));
        items.add(new PerformanceItem("nativeHeapAllocated", mb(Debug.getNativeHeapAllocatedSize())));
        items.add(new PerformanceItem("nativeHeapSize", mb(Debug.getNativeHeapSize())));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the four system rows are left out, so the list has five rows
        // plus threads instead of nine plus threads.
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            items.add(new PerformanceItem("systemAvailable", mb(info.availMem)));
            items.add(new PerformanceItem("systemTotal", mb(info.totalMem)));
            items.add(new PerformanceItem("lowMemory", info.lowMemory));
            items.add(new PerformanceItem("memoryClass", am.getMemoryClass() + " MB"));
        }
        // Thread.activeCount is an estimate that counts only the threads in the calling thread's
        // group.
        items.add(new PerformanceItem("threads", Thread.activeCount()));
        return items;
    }

    @Override
    public void onDetach() {
        // This also clears the pending run when the page itself is detached, not only when its
        // view leaves the window.
        handler.removeCallbacks(refresh);
    }
}
