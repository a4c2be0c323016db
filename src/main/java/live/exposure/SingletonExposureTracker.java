/*
 * Keeps one shared exposure tracker and narrows the base visibility test, so rows of list views
 * still pass through it while other views are hidden whenever suspendCount is nonzero.
 * updateFirstVisibleItem runs a full reportExposure only when the first visible row moves. reset
 * clears the base maps and drops the shared instance, so the next getInstance builds a new
 * tracker.
 */
package live.exposure;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SingletonExposureTracker extends ViewExposureTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and set back to null by reset.
     */
    private static SingletonExposureTracker instance;
    /**
     * Any nonzero value hides every view that is neither a ListView nor a direct child of one;
     * setSuspendCount replaces the value rather than counting up or down.
     */
    private int suspendCount;
    /**
     * Starts at -1, which no list position equals, so the first updateFirstVisibleItem call always
     * reports.
     */
    private int firstVisibleItem = -1;

    private SingletonExposureTracker() {
    }

    public static SingletonExposureTracker getInstance() {
        // When an installed patch reports the call as supported, its result is returned instead of
        // running the body below; the other methods follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2731, new Class[0], SingletonExposureTracker.class);
        if (result.isSupported) {
            return (SingletonExposureTracker) result.result;
        }
        if (instance == null) {
            instance = new SingletonExposureTracker();
        }
        return instance;
    }

    // List views and their rows are always checked; other views only while suspendCount is zero
    @Override
    public boolean isViewVisible(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2732, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (view instanceof ListView) {
            return super.isViewVisible(view);
        }
        if (view.getParent() instanceof ListView) {
            return super.isViewVisible(view);
        }
        if (this.suspendCount == 0) {
            return super.isViewVisible(view);
        }
        return false;
    }

    @Override
    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2733, new Class[0], Void.TYPE).isSupported) {
            super.reset();
            if (instance != null) {
                // The base reset leaves this tracker's pending and exposed maps null, so the
                // shared reference is dropped and getInstance creates a fresh tracker next time.
                instance = null;
            }
        }
    }

    public void setSuspendCount(int suspendCount) {
        this.suspendCount = suspendCount;
    }

    /**
     * Called while a list scrolls with its top reached: when the first visible row changes, the
     * rows that came into view are reported.
     */
    public void updateFirstVisibleItem(int position) {
        // Example: positions 0, 0, 3 report twice, on the first 0 and on 3; the repeated 0 returns
        // here.
        if (position == firstVisibleItem) {
            return;
        }
        firstVisibleItem = position;
        reportExposure();
    }
}
