/*
 * Fans out download events to registered listeners in registration order: notifyStateChange
 * records the new DownloadStage and passes it to each listener's onStageChange, and
 * notifySpeedChange passes a speed and its text to speedChange. The add, remove, clear and notify
 * methods all share one listener list. Once clearListeners has run, that list is null and both
 * notify methods return without calling anyone.
 */
package live.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class DownloadNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Insertion order is call order; a listener added twice is called twice per event, and remove
     * takes out only its first entry.
     */
    private ArrayList<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Last stage given to notifyStateChange, stored even when no listener is registered.
     */
    private DownloadStage state;

    public interface DownloadListener2 {
        void onStageChange(DownloadStage downloadStage);

        void speedChange(long speed, String speedText);
    }

    public void addListener(DownloadListener2 downloadListener2) {
        // Each public method first asks PatchProxy; when the call is reported as supported, the
        // body is skipped. Null listeners are ignored.
        if (!PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 21052, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported && downloadListener2 != null) {
            this.listeners.add(downloadListener2);
        }
    }

    public void clearListeners() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21054, new Class[0], Void.TYPE).isSupported && this.listeners != null) {
            this.listeners.clear();
            // With the list nulled, both notify methods do nothing, because they check for null
            // before dispatching.
            this.listeners = null;
        }
    }

    public void removeListener(DownloadListener2 downloadListener2) {
        if (!PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 21053, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported && downloadListener2 != null) {
            this.listeners.remove(downloadListener2);
        }
    }

    public void notifySpeedChange(long speed, String speedText) {
        int i = 0;
        if (!PatchProxy.proxy(new Object[]{new Long(speed), speedText}, this, changeQuickRedirect, false, 21051, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported && this.listeners != null && !this.listeners.isEmpty()) {
            // The size is read once, so a listener added during this dispatch is first called on
            // the next event.
            int size = this.listeners.size();
            while (true) {
                int count = size;
                int index = i;
                if (index < count) {
                    this.listeners.get(index).speedChange(speed, speedText);
                    i = index + 1;
                    size = count;
                } else {
                    return;
                }
            }
        }
    }

    public void notifyStateChange(DownloadStage downloadStage) {
        int i = 0;
        if (!PatchProxy.proxy(new Object[]{downloadStage}, this, changeQuickRedirect, false, 21050, new Class[]{DownloadStage.class}, Void.TYPE).isSupported) {
            this.state = downloadStage;
            if (this.listeners != null && !this.listeners.isEmpty()) {
                int size = this.listeners.size();
                while (true) {
                    int count = size;
                    int index = i;
                    if (index < count) {
                        this.listeners.get(index).onStageChange(downloadStage);
                        i = index + 1;
                        size = count;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public enum DownloadStage {
        DOWNLOAD,
        UNZIP,
        REQUEST;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
