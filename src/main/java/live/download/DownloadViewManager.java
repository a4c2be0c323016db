/*
 * Drives the download screens inside a host container and relays download events to listeners.
 * switchView builds the DownloadView that matches a DownloadState, and showCurrentView then
 * attaches its root as the container's only child, so each show method calls the two in that
 * order. Download work goes to the DownloadLoader given at construction, while stage and speed
 * updates go through a DownloadNotifier owned by this manager. After release nulls the container
 * and notifier, showCurrentView and the notifier-backed methods return without effect because they
 * check those fields for null.
 */
package live.download;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import live.download.DownloadNotifier.DownloadListener2;
import live.download.DownloadNotifier.DownloadStage;
import live.download.view.AppConfigManager;
import live.download.view.CleanSuccessView;
import live.download.view.CleaningView;
import live.download.view.DownErrorView;
import live.download.view.RequestErrorView;
import live.download.view.TrafficRemainView;
import live.download.view.UnzipErrorView;
import logging.Logger;
import live.playback2.LiveIntentHelper;

public class DownloadViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger LOG = new Logger("DownloadLog", true);
    private LiveBaseActivity activity;
    private ViewGroup container;
    /**
     * Set by switchView, or by showCurrentView when no view was switched in first; updateProgress
     * writes to it.
     */
    private DownloadView currentView;
    private String downloadPath;
    private LiveIntentHelper host;
    /**
     * Does the actual work: startDownload calls loadData, and showLoadingView(true) calls
     * startLoad through pauseDownload.
     */
    private DownloadLoader loader;
    private DownloadNotifier notifier;

    public interface DownloadLoader {
        void loadData();

        void startLoad();
    }

    /**
     * The activity is taken from the helper so every view built later receives it; the notifier is
     * created here and kept until release.
     */
    public DownloadViewManager(LiveIntentHelper liveIntentHelper, @NonNull ViewGroup viewGroup, @NonNull DownloadLoader downloadLoader) {
        this.activity = liveIntentHelper.activity;
        this.host = liveIntentHelper;
        this.container = viewGroup;
        this.loader = downloadLoader;
        this.notifier = new DownloadNotifier();
    }

    private void pauseDownload() {
        // Private and reached only from showLoadingView(true); it calls the loader's startLoad,
        // not loadData.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21065, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "暂停下载...");
            if (this.loader != null) {
                this.loader.startLoad();
            }
        }
    }

    public void setDownloadPath(String path) {
        this.downloadPath = path;
    }

    public void addListener(DownloadListener2 downloadListener2) {
        // Listeners are held by the notifier; after release the notifier is null and the listener
        // is dropped.
        if (!PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 21059, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported && this.notifier != null) {
            this.notifier.addListener(downloadListener2);
        }
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    /**
     * Creates the view for the given state, optionally releasing the current one first.
     * Returns the current view when the state is null or unchanged.
     */
    public DownloadView switchView(DownloadState downloadState, boolean releaseCurrent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadState, new Byte(releaseCurrent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 21077, new Class[]{DownloadState.class, Boolean.TYPE}, DownloadView.class);
        if (result.isSupported) {
            return (DownloadView) result.result;
        } else if (downloadState == null) {
            return this.currentView;
        } else {
            if (this.currentView != null) {
                // Asking again for the state already shown returns the same instance, so no new
                // view is built and the old one is not released.
                if (downloadState == this.currentView.getDownType()) {
                    return this.currentView;
                }
                // With releaseCurrent false the old view is neither detached nor released here, so
                // the caller has to do that through removeView.
                if (releaseCurrent) {
                    removeView(this.currentView);
                }
            }
            // Each DownloadState value has a case, so a non-null state always yields a new view
            // here; it is built but not attached until showCurrentView runs.
            switch (downloadState) {
                case LOADING:
                    this.currentView = new AppConfigManager(this.activity, this);
                    break;
                case DOWN_ERROR:
                    this.currentView = new DownErrorView(this.activity, this);
                    break;
                case UNZIP_ERROR:
                    this.currentView = new UnzipErrorView(this.activity, this);
                    break;
                case REQUEST_ERROR:
                    this.currentView = new RequestErrorView(this.activity, this);
                    break;
                case TRAFFIC_REMAIND:
                    this.currentView = new TrafficRemainView(this.activity, this);
                    break;
                case CLEANING:
                    this.currentView = new CleaningView(this.activity, this);
                    break;
                case CLEAN_SUCCESS:
                    this.currentView = new CleanSuccessView(this.activity, this);
                    break;
            }
            return this.currentView;
        }
    }

    public boolean isTrafficAllowed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21068, new Class[0], Boolean.TYPE);
        // Reads a static flag kept on TrafficRemainView, which release sets back to false.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : TrafficRemainView.isTrafficAllowed();
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21078, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "释放资源...");
            // removeView both detaches and releases the current view before the container itself
            // is emptied and dropped.
            removeView(this.currentView);
            if (this.container != null) {
                this.container.removeAllViews();
                this.container = null;
            }
            if (this.notifier != null) {
                this.notifier.clearListeners();
                this.notifier = null;
            }
            // The flag is static on TrafficRemainView and so outlives this manager; resetting it
            // here keeps it from staying set after release.
            TrafficRemainView.setTrafficAllowed(false);
            this.activity = null;
            this.loader = null;
        }
    }

    public void startDownload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21066, new Class[0], Void.TYPE).isSupported) {
            // Passing false keeps showLoadingView from calling startLoad, because loadData is
            // called at the end instead.
            showLoadingView(false);
            notifyStage(DownloadStage.REQUEST);
            // Progress goes to the loading view created two lines up, so this call has to follow
            // showLoadingView.
            updateProgress(100);
            if (this.loader != null) {
                this.loader.loadData();
            }
        }
    }

    public void removeView(DownloadView downloadView) {
        if (!PatchProxy.proxy(new Object[]{downloadView}, this, changeQuickRedirect, false, 21064, new Class[]{DownloadView.class}, Void.TYPE).isSupported && downloadView != null) {
            View view = downloadView.getView();
            if (view != null) {
                ViewParent parent = view.getParent();
                // The root is detached from whatever group holds it, not only the container;
                // release runs even when getView returns null.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            downloadView.release();
        }
    }

    public void removeListener(DownloadListener2 downloadListener2) {
        if (!PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 21060, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported && this.notifier != null) {
            this.notifier.removeListener(downloadListener2);
        }
    }

    public void updateProgress(int progress) {
        // Dropped without effect when no view has been created yet.
        if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 21067, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.currentView != null) {
            this.currentView.setProgress(progress);
        }
    }

    public void showCurrentView() {
        View view;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21063, new Class[0], Void.TYPE).isSupported && this.container != null) {
            // Falls back to the same class switchView uses for LOADING when nothing was switched
            // in first.
            if (this.currentView == null) {
                this.currentView = new AppConfigManager(this.activity, this);
            }
            if (!(this.currentView == null || (view = this.currentView.getView()) == null)) {
                view.setVisibility(View.VISIBLE);
                // removeAllViews also detaches this view if it is already in the container, so
                // addView never gets a child that still has a parent; the container ends with
                // exactly this one child.
                this.container.removeAllViews();
                this.container.addView(view);
            }
        }
    }

    public void showTrafficRemindView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21073, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", " 显示4g下载view... ");
            // Each show method passes true, so the replaced view is detached and released before
            // the new one is attached.
            switchView(DownloadState.TRAFFIC_REMAIND, true);
            showCurrentView();
        }
    }

    public void showCleaningView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21075, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "显示清理中view...");
            switchView(DownloadState.CLEANING, true);
            showCurrentView();
        }
    }

    public void showCleanSuccessView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21076, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "显示清理成功view...");
            switchView(DownloadState.CLEAN_SUCCESS, true);
            showCurrentView();
        }
    }

    public void showDownErrorView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21070, new Class[0], Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "显示下载失败view...");
            switchView(DownloadState.DOWN_ERROR, true);
            showCurrentView();
        }
    }

    public void showLoadingView(boolean withLoad) {
        if (!PatchProxy.proxy(new Object[]{new Byte(withLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 21069, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            LOG.e("LiveDownManger", "显示下载view...");
            switchView(DownloadState.LOADING, true);
            showCurrentView();
            // With true, the loader's startLoad is also called, through pauseDownload, after the
            // view is on screen.
            if (withLoad) {
                pauseDownload();
            }
        }
    }

    public void onSpeedChange(long speed, String speedText) {
        if (!PatchProxy.proxy(new Object[]{new Long(speed), speedText}, this, changeQuickRedirect, false, 21062, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported && this.notifier != null) {
            // Speed and its text reach every notifier listener unchanged.
            this.notifier.notifySpeedChange(speed, speedText);
        }
    }

    public void notifyStage(DownloadStage downloadStage) {
        if (!PatchProxy.proxy(new Object[]{downloadStage}, this, changeQuickRedirect, false, 21061, new Class[]{DownloadStage.class}, Void.TYPE).isSupported && this.notifier != null) {
            // The notifier also records this stage as its latest; after release the call is
            // dropped.
            this.notifier.notifyStateChange(downloadStage);
        }
    }
}
