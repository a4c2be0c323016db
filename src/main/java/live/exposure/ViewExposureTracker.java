/*
 * Tracks which views and list rows have come into view and reports each of them once through an
 * ExposureCallback. Single views queued with registerExposureCallback move from the pending map to
 * the exposed map after their one report. Containers bound with bindPositionCallback keep their
 * callback in the view tag, along with a list of positions already reported. Nothing reports on
 * its own: reportExposure runs both passes when called, restorePending re-arms everything so the
 * next report fires again, and reset empties the state. Views sit behind WeakReference keys, and
 * cleared references are skipped.
 */
package live.exposure;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ViewExposureTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * For each bound container, the positions already reported; restorePending empties the lists,
     * and only reset removes the entries.
     */
    private HashMap<WeakReference<View>, ArrayList<Integer>> viewPositions = new HashMap<>();
    /**
     * Views awaiting their single report; an entry leaves when its view is reported or its
     * reference has been cleared.
     */
    private HashMap<WeakReference<View>, ExposureCallback> pendingViews = new HashMap<>();
    /**
     * Views already reported, kept so that restorePending can copy them back into pendingViews.
     */
    private HashMap<WeakReference<View>, ExposureCallback> exposedViews = new HashMap<>();

    public boolean isViewVisible(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2729, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // getLocalVisibleRect returns true when any part of the view is unclipped on screen, so a
        // row one pixel into view already counts; the Rect is only scratch.
        return view.getLocalVisibleRect(new Rect());
    }

    private void reportLinearLayoutExposure(LinearLayout linearLayout, Map.Entry<WeakReference<View>, ArrayList<Integer>> entry) {
        if (PatchProxy.proxy(new Object[]{linearLayout, entry}, this, changeQuickRedirect, false, 2727, new Class[]{LinearLayout.class, Map.Entry.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag set by bindPositionCallback; positions here are plain child indexes, so a
        // LinearLayout reports 0 to childCount - 1 with no scroll offset.
        ExposureCallback bindCallback = (ExposureCallback) linearLayout.getTag();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Example: with children 0 to 3 and only 0 and 1 visible, the first call reports 0 and
            // 1; once 2 and 3 appear, a later call reports only 2 and 3. A hidden container
            // reports nothing.
            if (isViewVisible(linearLayout) && isViewVisible(linearLayout.getChildAt(i)) && !entry.getValue().contains(Integer.valueOf(i))) {
                bindCallback.onPositionExposed(i);
                entry.getValue().add(Integer.valueOf(i));
            }
        }
    }

    private void reportRecyclerViewExposure(RecyclerView recyclerView, Map.Entry<WeakReference<View>, ArrayList<Integer>> entry) {
        LinearLayoutManager linearLayoutManager;
        if (PatchProxy.proxy(new Object[]{recyclerView, entry}, this, changeQuickRedirect, false, 2726, new Class[]{RecyclerView.class, Map.Entry.class}, Void.TYPE).isSupported) {
            return;
        }
        ExposureCallback callback = (ExposureCallback) recyclerView.getTag();
        // Only a LinearLayoutManager or a subclass such as GridLayoutManager yields positions; any
        // other layout manager leaves linearLayoutManager null, and nothing is reported.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else {
            linearLayoutManager = null;
        }
        if (linearLayoutManager != null) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                if (isViewVisible(recyclerView) && isViewVisible(linearLayoutManager.getChildAt(i))) {
                    // Adapter position is the first visible position plus the child index; for
                    // example, first visible 10 and child 2 give 12.
                    int realPosition = firstVisibleItemPosition + i;
                    if (!entry.getValue().contains(Integer.valueOf(realPosition))) {
                        callback.onPositionExposed(realPosition);
                        entry.getValue().add(Integer.valueOf(realPosition));
                    }
                }
            }
        }
    }

    private void reportListViewExposure(ListView listView, Map.Entry<WeakReference<View>, ArrayList<Integer>> entry) {
        if (PatchProxy.proxy(new Object[]{listView, entry}, this, changeQuickRedirect, false, 2725, new Class[]{ListView.class, Map.Entry.class}, Void.TYPE).isSupported) {
            return;
        }
        ExposureCallback callback = (ExposureCallback) listView.getTag();
        // ListView positions count header views too, so realPosition below is a list position and
        // not yet a data index.
        int firstVisible = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (isViewVisible(listView) && isViewVisible(listView.getChildAt(i))) {
                int realPosition = firstVisible + i;
                if (!entry.getValue().contains(Integer.valueOf(realPosition))) {
                    // With a header present, the header at position zero is skipped and positions shift by one
                    if (listView.getHeaderViewsCount() > 0) {
                        // Example: with one header, realPosition 0 is skipped and realPosition 3
                        // reports data position 2.
                        if (realPosition > 0) {
                            callback.onPositionExposed(realPosition - 1);
                        }
                    } else {
                        callback.onPositionExposed(realPosition);
                    }
                    // The unshifted position is recorded even when no callback fired, so a skipped
                    // header is not retried.
                    entry.getValue().add(Integer.valueOf(realPosition));
                }
            }
        }
    }

    public void bindPositionCallback(View view, ExposureCallback callback) {
        // A null callback is ignored. The view's tag is overwritten with the callback, and each
        // call adds a new WeakReference key, which compares by identity, so binding the same view
        // again adds a second entry with its own empty list.
        if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 2723, new Class[]{View.class, ExposureCallback.class}, Void.TYPE).isSupported || callback == null) {
            return;
        }
        view.setTag(callback);
        this.viewPositions.put(new WeakReference<>(view), new ArrayList<>());
    }

    public void registerExposureCallback(View view, ExposureCallback callback) {
        if (!PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 2722, new Class[]{View.class, ExposureCallback.class}, Void.TYPE).isSupported && callback != null) {
            // Null callbacks are dropped; each call adds a new key, so the same view registered
            // twice is reported twice.
            this.pendingViews.put(new WeakReference<>(view), callback);
        }
    }

    public void reportExposure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2724, new Class[0], Void.TYPE).isSupported) {
            // First pass: one-shot views.
            Iterator<Map.Entry<WeakReference<View>, ExposureCallback>> it = this.pendingViews.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<WeakReference<View>, ExposureCallback> entry = it.next();
                View view = entry.getKey().get();
                // A collected view is dropped from pending for good.
                if (view == null) {
                    it.remove();
                } else if (isViewVisible(view)) {
                    // A view whose tag is an Integer reports that value as its position; any other
                    // tag, including null or a callback set by bindPositionCallback, reports -1.
                    if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                        entry.getValue().onPositionExposed(-1);
                    } else {
                        entry.getValue().onPositionExposed(((Integer) view.getTag()).intValue());
                    }
                    // Stored under the same key so restorePending can re-queue it; removing
                    // through the iterator avoids a ConcurrentModificationException during the
                    // loop.
                    this.exposedViews.put(entry.getKey(), entry.getValue());
                    it.remove();
                }
            }
            // Second pass: containers bound by position. Entries whose view was collected are
            // skipped but stay in the map, and views of any other type are ignored.
            for (Map.Entry<WeakReference<View>, ArrayList<Integer>> entry2 : this.viewPositions.entrySet()) {
                View trackedView = entry2.getKey().get();
                if (trackedView != null) {
                    if (trackedView instanceof ListView) {
                        reportListViewExposure((ListView) trackedView, entry2);
                    } else if (trackedView instanceof RecyclerView) {
                        reportRecyclerViewExposure((RecyclerView) trackedView, entry2);
                    } else if (trackedView instanceof LinearLayout) {
                        reportLinearLayoutExposure((LinearLayout) trackedView, entry2);
                    }
                }
            }
        }
    }

    public void restorePending() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2728, new Class[0], Void.TYPE).isSupported) {
            // Exposed entries are copied back rather than moved, so exposedViews keeps them too;
            // clearing each position list lets every visible row report again on the next
            // reportExposure.
            this.pendingViews.putAll(this.exposedViews);
            for (Map.Entry<WeakReference<View>, ArrayList<Integer>> entry : this.viewPositions.entrySet()) {
                entry.getValue().clear();
            }
        }
    }

    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2730, new Class[0], Void.TYPE).isSupported) {
            // viewPositions stays usable as an empty map, but pendingViews and exposedViews become
            // null, so registerExposureCallback, reportExposure and restorePending need a new
            // tracker after this.
            this.pendingViews.clear();
            this.exposedViews.clear();
            this.viewPositions.clear();
            this.pendingViews = null;
            this.exposedViews = null;
        }
    }
}
