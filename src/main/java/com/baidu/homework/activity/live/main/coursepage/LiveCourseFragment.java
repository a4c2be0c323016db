/*
 * Shows one subject tab of the live course home, either as a full web page or as a native list of
 * class and SPU cards with an optional embedded web page. Each method first offers its call to
 * PatchProxy and returns early with the proxied result when that result reports isSupported. In
 * native mode, loadSubjectIndex fetches the subject index and renderSubjectIndex fills the header
 * cards, the category or sort bar and the paged adapter, with isRefreshing and pageOffset choosing
 * between a first page and the next page. In full-webview mode, the web view loads a URL when it
 * is created and gets pause, resume, grade and scroll messages as JavaScript calls. Lifecycle
 * callbacks, event-bus subscriptions and popup downloads also drive timing stats, exposure logging
 * and overlay dialogs.
 */
package com.baidu.homework.activity.live.main.coursepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.FileDownloader;
import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.base.LiveUrlUtils;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.card.commonBan.CommonBanControllerV4;
import com.baidu.homework.activity.live.main.card.commonBan.CommonBanDataV4;
import com.baidu.homework.activity.live.main.card.commonClass.CommonClassDataV4;
import com.baidu.homework.activity.live.main.card.commonSpu.CommonSpuController;
import com.baidu.homework.activity.live.main.card.commonSpu.CommonSpuData;
import com.baidu.homework.activity.live.main.card.commonSpu.CommonSpuHolder;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.activity.live.main.coursepage.dialog.CourseReminderDialog;
import com.baidu.homework.activity.live.main.coursepage.view.LiveCourseCategoryView;
import com.baidu.homework.activity.live.main.coursepage.view.LiveCourseSortView;
import com.baidu.homework.activity.live.main.dialog.EvaluateDialog;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.activity.live.main.view.index.ADView;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.DiscoveryPushNotify;
import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.LiveHomeErrorWebview;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.homepage.helper.LiveMainTabAdGuide;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.belvozo.util.FragmentUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.MarketUtils;
import com.baidu.homework.livecommon.widget.StickyNavLayoutCopy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.HybridWebAction;
import com.syronix.airclass.sale.R;
import com.syronix.router.RouterManager;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;
import coursecard.CourseCardAdapter;
import app.dialog2.DialogFactory;
import eventbus.EventBusHelper;
import eventbus.EventMessage;
import live.exposure.SingletonExposureTracker;
import grade.GradeSelectEvent;
import router.AdLandingOpener;
import logging.Logger;
import navigation.ActivityNavigator;
import perf.PerfStat;
import popup.HybridPageListener;
import popup.LcsManager;
import popup.OfflineEvent;
import homepresenter.ChatRoomPresenter;
import presenter.PendingTask;
import adrequest.AdRequester;
import stat.StatLogger;
import eventbus.Subscribe;
import app.update.banner.UpdateBannerHelper;
import weburl.UrlBuilder;

/**
 * 直播首页-课程页
 */

public class LiveCourseFragment extends BaseFragment implements ActivityNavigator,
        LiveCourseSortView.OnClickSortListener, LiveCourseCategoryView.OnClickCategoryListener,
        ListPullView.OnUpdateListener, AbsListView.OnScrollListener, ChatRoomPresenter {
    /**
     * Checked by every PatchProxy.proxy call in this class; the anonymous listeners declare their
     * own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A shared tag logger. Other code can reach it because it is public and static.
     */
    public static Logger log = new Logger("LiveCourseFmt", true);
    /**
     * Built once in initViews. It is given new data by renderSubjectIndex: setData for a first
     * page and refreshData for a later page.
     */
    public CourseCardAdapter courseAdapter;
    public View rootView;
    public ListPullView listPullView;
    /**
     * Sent as the sort field of the next index request. onSortClicked sets it, and it keeps its
     * value across later loads.
     */
    private int sortType;
    /**
     * Sent unchanged as the card type of every index request.
     */
    private int cardType = 1;
    private int subjectId;
    private String subjectName;
    private String subjectIndexUrl;
    /**
     * Set to true only through onUpdate. While it is true, loadSubjectIndex moves pageOffset
     * forward by 10, and renderSubjectIndex adds to the list instead of rebuilding the header and
     * scrolling back to the top.
     */
    private boolean isRefreshing;
    /**
     * The start row of the page that was requested last. It is 0 for a first load and grows by the
     * page size of 10 for each later page.
     */
    private int pageOffset = 0;
    /**
     * Links each SPU card holder to the item it shows, so that reportVisibleSpuExposure can log
     * that item when the card comes on screen. renderSpuCards and onDestroyView clear it.
     */
    private HashMap<CommonSpuHolder, CommonSpuData.SpuListInfoItem> spuHolderMap = new HashMap<>();
    /**
     * Stamped just before each index request. reportRequestTime measures from this point.
     */
    private long requestStartTime;
    /**
     * Stamped in onCreate and reset to 0 after the first render report and in onDestroyView, so
     * render time is reported at most once per onCreate.
     */
    private long loadStartTime;
    /**
     * The index request still in flight. A new load cancels it, so only the latest response
     * reaches renderSubjectIndex.
     */
    private Request pendingRequest;
    private LiveContainerFragment containerFragment;
    private PendingTask pendingPopupTask;

    private LinearLayout cardContainer;
    private LiveCourseSortView sortView;

    private EvaluateDialog evaluateDialog;
    private LiveCourseCategoryView categoryView;
    private RelativeLayout noDataLayout;
    /**
     * The popup overlay shown by the ad or grade download callbacks. onPause dismisses it if it is
     * showing.
     */
    LiveMainTabAdGuide adOverlay;
    private int gradeId;
    public int cardStyle = 1;
    private LinearLayout spuContainer;
    private FrameLayout spuLayout;
    private TextView courseTitle;
    private GoodsNaCourseSubjectIndexV4 subjectIndex;
    private DialogFactory dialogUtil;
    /**
     * The display height in pixels from onCreate. A card counts as on screen only when its top
     * lies strictly between 0 and this value.
     */
    private int screenHeight;
    private boolean hasShownAd = false;
    /**
     * Starts as true and becomes false when a visible fragment pauses. onResume passes it to
     * pageController.load.
     */
    private boolean isPageVisible = true;
    /**
     * A view that the web scroll listener shows or hides depending on the scroll offset.
     */
    View resumePage;
    private boolean isNewLiveHome;
    /**
     * The page code attached to the stat events and adapter parameters of this page.
     */
    public static String pageCode = "N2";
    /**
     * Static, so it holds the adTest of the last index rendered by any instance of this fragment.
     */
    public static String adTestCode = "";
    private ADView adView;
    private Dialog upgradeDialog;
    private boolean clickFromHomeActivity;
    private CourseReminderDialog reminderDialogHelper;
    /**
     * When true, the whole tab is one web page. The native list, the SPU layout, index loading,
     * the tag bars and the reminder dialog are all skipped.
     */
    private boolean showByFullWebview;
    /**
     * Stops renderCategoryOrSortView from rebuilding the tag bars on every first-page render. It
     * is reset to false only in initViews, or when a category page turns out to be an SPU page.
     */
    private boolean isTagViewReady;
    private String pageUrlFullWebview;
    /**
     * Created in onCreate only for the tab at position 0. Its type is OfflineEvent in full-webview
     * mode and LcsManager otherwise. onResume and OnCateUpdate drive it.
     */
    private HybridPageListener pageController;
    int position;
    /**
     * Sent in the sort-index slot of the index request. onSubjectTypeClicked stores the clicked
     * category tagId here.
     */
    private int selectedSortIndex;
    /**
     * The web scroll offset beyond which the index service is told that the page has left its top.
     * initWebView computes it.
     */
    int scrollThreshold;
    /**
     * Set again by each popup download. Download callbacks read the fragment through it and do
     * nothing when it is gone.
     */
    WeakReference<LiveCourseFragment> weakFragment;
    LiveHomeErrorWebview webView;
    /**
     * Packs every constructor value into the argument bundle so they survive a fragment restore.
     * onCreate reads them back under the same keys.
     */
    public static LiveCourseFragment newInstance(int gradeId, String subjectName, String subjectIndexUrl, int subjectId, int position, boolean isNewLiveHome, boolean clickFromHomeActivity, boolean showByFullWebview, String pageUrlFullWebview) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gradeId), subjectName, subjectIndexUrl, new Integer(subjectId), new Integer(position), new Byte(isNewLiveHome ? (byte) 1 : 0), new Byte(clickFromHomeActivity ? (byte) 1 : 0), new Byte(showByFullWebview ? (byte) 1 : 0), pageUrlFullWebview}, null, changeQuickRedirect, true, 1763, new Class[]{Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, String.class}, LiveCourseFragment.class);
        if (result.isSupported) {
            return (LiveCourseFragment) result.result;
        }
        LiveCourseFragment fragment = new LiveCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("grade_id", gradeId);
        bundle.putString("subject_name", subjectName);
        bundle.putString("subject_index_url", subjectIndexUrl);
        bundle.putInt("subject_id", subjectId);
        bundle.putInt("position", position);
        bundle.putBoolean("new_live_home", isNewLiveHome);
        bundle.putBoolean("click_from_home_activity", clickFromHomeActivity);
        bundle.putBoolean("show_by_full_webview", showByFullWebview);
        bundle.putString("page_url_full_webview", pageUrlFullWebview);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1764, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Marks where the render time measured by reportRenderTime begins.
        this.loadStartTime = System.currentTimeMillis();
        // Without arguments the fields keep their defaults: position 0, empty URLs and native
        // mode.
        if (getArguments() != null) {
            this.gradeId = getArguments().getInt("grade_id");
            this.subjectName = getArguments().getString("subject_name");
            this.subjectIndexUrl = getArguments().getString("subject_index_url");
            this.subjectId = getArguments().getInt("subject_id");
            this.position = getArguments().getInt("position");
            this.isNewLiveHome = getArguments().getBoolean("new_live_home");
            this.clickFromHomeActivity = getArguments().getBoolean("click_from_home_activity");
            this.showByFullWebview = getArguments().getBoolean("show_by_full_webview");
            this.pageUrlFullWebview = getArguments().getString("page_url_full_webview");
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
        // Assumes the parent is a LiveContainerFragment; the cast fails for any other parent.
        this.containerFragment = (LiveContainerFragment) getParentFragment();
        // Registers the @Subscribe methods below. onDestroy unregisters them, not onDestroyView.
        EventBusHelper.register(this);
        // Only the first tab gets a popup controller. Later calls null-check it, except onResume,
        // which only uses it when position is 0.
        if (this.position == 0) {
            if (this.showByFullWebview) {
                this.pageController = new OfflineEvent(this);
            } else {
                this.pageController = new LcsManager(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1767, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Hands back the view that is already built when the fragment view is created again, so
        // initViews and the web view setup run once per instance.
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        this.rootView = View.inflate(getContext(), R.layout.live_home_course_fragment, null);
        initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1765, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Has to run after onCreateView, because it hides views that initViews found.
        hideFullWebviewViews();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Cancels the index request that is in flight so that no response renders into a view that
        // has been torn down.
        Request request = this.pendingRequest;
        if (request != null) {
            request.cancel();
        }
        // Zeroing this stops a later render from reporting a render time from a stale start.
        this.loadStartTime = 0L;
        this.listPullView.close();
        // The holders belong to views that are being destroyed. Clearing them keeps exposure
        // logging from reading those views.
        this.spuHolderMap.clear();
        PendingTask pendingTask = this.pendingPopupTask;
        if (pendingTask != null) {
            pendingTask.cancel();
            this.pendingPopupTask = null;
        }
        // Resets the shared exposure tracker so that cards which appear again count as new
        // exposures.
        SingletonExposureTracker.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1776, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding and showing only forward the pause or resume to the web page through JavaScript;
        // no data is reloaded.
        if (hidden) {
            pauseWebPage();
        } else {
            resumeWebPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1775, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // A hidden tab never counted as visible, so it does not dismiss the overlay, pause the web
        // page or report leaving.
        if (!FragmentUtils.isFragmentHidden(this)) {
            LiveMainTabAdGuide adGuide = this.adOverlay;
            if (adGuide != null && adGuide.isShowing) {
                adGuide.dismiss(false);
            }
            pauseWebPage();
            ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), false);
            this.isPageVisible = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The web view is resumed even when the tab is hidden. Everything below runs only for the
        // visible tab.
        this.webView.onResume();
        if (!FragmentUtils.isFragmentHidden(this)) {
            LcsManager.log.e("livedialog", "livecoursefragment onResume ---position:" + this.position);
            int currentPosition = this.position;
            // pageController exists only for position 0, so this guard keeps the call from running
            // on a null controller.
            if (currentPosition == 0) {
                this.pageController.load(currentPosition, this.isPageVisible, this.gradeId, this.isNewLiveHome, this.clickFromHomeActivity);
            }
            resumeWebPage();
            // A router-scheme subject URL is recorded on the host activity under "source_router".
            if (!TextUtil.isEmpty(this.subjectIndexUrl) && this.subjectIndexUrl.startsWith("zyb:")) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ((ZybBaseActivity) activity).put("source_router", this.subjectIndexUrl);
                }
            }
            ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), true);
            // Tells the index service which tab is now in front.
            ServiceProvider.get(IndexService.class).handlePageChange(getActivity(), this.position);
        }
    }

    private void resumeWebPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pages driven by a URL only get the JavaScript resume hook. The native reload and
        // page-view logging below are skipped.
        if (this.showByFullWebview || !TextUtil.isEmpty(this.subjectIndexUrl)) {
            if (this.webView.getWebView() != null) {
                this.webView.getWebView().loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
                return;
            }
            return;
        }
        // Without a jumpUrl or a created web view, the embedded web area gives way to the no-data
        // layout.
        if (this.subjectIndex == null || TextUtils.isEmpty(this.subjectIndex.jumpUrl) || this.webView.getWebView() == null) {
            this.webView.setVisibility(View.GONE);
            this.noDataLayout.setVisibility(View.VISIBLE);
        }
        CourseCardAdapter courseCardAdapter = this.courseAdapter;
        // An empty or missing adapter means nothing has loaded yet, so a first page is requested
        // here.
        if (courseCardAdapter == null || courseCardAdapter.getCount() == 0) {
            this.isRefreshing = false;
            loadSubjectIndex();
        }
        GoodsNaCourseSubjectIndexV4 goodsNaCourseSubjectIndexV4 = this.subjectIndex;
        // The page-view event is logged only once an index is on hand. Its adTest goes into the
        // flowPond parameter.
        if (goodsNaCourseSubjectIndexV4 != null) {
            StatLogger.logEvent("N2_0_1", "", "", "", pageCode, StatLogger.KEY_PAGE_ID, "" + this.subjectId, "flowPond", StatLogger.buildAdTestParam(goodsNaCourseSubjectIndexV4.adTest));
        }
    }

    private void hideFullWebviewViews() {
        // Returns at once in native mode. In full-webview mode the native list and the SPU layout
        // are hidden.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], Void.TYPE).isSupported || !this.showByFullWebview) {
            return;
        }
        this.spuLayout.setVisibility(View.GONE);
        this.listPullView.setVisibility(View.GONE);
    }

    private void initWebView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 1770, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final LiveCourseFragment fragment = this;
        this.resumePage = root.findViewById(R.id.st_line_linear);
        this.webView = (LiveHomeErrorWebview) root.findViewById(R.id.live_home_webview);
        // Everything that touches the inner web view waits for this creation callback, because
        // getWebView may return null before it runs.
        this.webView.setWebViewCreateListener(() -> {
            if (PatchProxy.proxy(new Object[0], fragment, changeQuickRedirect, false, 1808, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            String url = fragment.subjectIndexUrl;
            // In full-webview mode a non-empty pageUrlFullWebview replaces subjectIndexUrl as the
            // URL to load.
            if (fragment.showByFullWebview && !TextUtil.isEmpty(fragment.pageUrlFullWebview)) {
                url = fragment.pageUrlFullWebview;
            }
            log.e("LiveCourseFmt", "LiveCourseFragment  onCreateView " + ("subjectIndexUrl =  " + (TextUtils.isEmpty(url) ? "subjectIndexUrl is null" : fragment.subjectIndexUrl)));
            if (!TextUtil.isEmpty(url)) {
                fragment.webView.setVisibility(View.VISIBLE);
                fragment.noDataLayout.setVisibility(View.GONE);
                String host = Uri.parse(url).getHost();
                // A URL with no host is treated as relative and expanded by
                // BelvoZoManager.getWebViewUrl. A URL with a host is used as it is.
                String fullUrl = host == null ? BelvoZoManager.getWebViewUrl(url) : url;
                // Only the web view without useNew gets the extra BelvoZoManager.buildUrl step.
                if (!fragment.webView.useNew) {
                    fullUrl = BelvoZoManager.buildUrl(fullUrl);
                }
                if (fragment.clickFromHomeActivity) {
                    fullUrl = LiveUrlUtils.addParam(fullUrl, "clickType", "2");
                }
                log.e("LiveCourseFmt", "LiveCourseFragment  onCreateView " + ("url =  " + (TextUtils.isEmpty(fullUrl) ? "url is null" : fullUrl)));
                // Common parameters are added before router resolution, so a router-scheme URL is
                // looked up with those parameters attached.
                String resolveUrl = fragment.resolveRouterUrl(UrlBuilder.addCommonParams(fullUrl));
                log.e("LiveCourseFmt", "LiveCourseFragment  onCreateView " + ("loadUrl =  " + (TextUtils.isEmpty(resolveUrl) ? "loadUrl is null" : resolveUrl)));
                fragment.webView.getWebView().loadUrl(resolveUrl);
            }
            fragment.webView.getWebView().addActionListener(new HybridWebView.ActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(String action, JSONObject params, HybridWebView.ReturnCallback callback) {
                    if (PatchProxy.proxy(new Object[]{action, params, callback}, this, changeQuickRedirect, false, 1810, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Sends each JavaScript action to the action the manager has registered for
                    // this web view. JSONException from the handler is dropped.
                    WebAction webAction = HybridActionManager.getInstance().getWebAction(fragment.webView.getWebView(), action);
                    if (webAction != null) {
                        try {
                            webAction.onAction(BelvoZoManager.getTopActivity(), params, callback);
                        } catch (JSONException e) {
                        }
                    }
                    if (!(webAction instanceof HybridWebAction)) {
                        return;
                    }
                    HybridWebAction hybridWebAction = (HybridWebAction) webAction;
                    // The loading view is hidden only when a HybridWebAction handles an action
                    // under its own name.
                    if (action.equals(hybridWebAction.getActionName())) {
                        fragment.webView.hideLoadingView();
                    }
                }
            });
            // Screen height minus 100dp, or 1500 px when the height is unknown. For example, a
            // 2000 px screen at density 3 gives 2000 - 300 = 1700.
            fragment.scrollThreshold = DensityUtils.getScreenHeight() > 0 ? DensityUtils.getScreenHeight() - DensityUtils.dp2px(100.0f) : 1500;
            fragment.webView.getWebView().setScrollChangeListener(new HybridWebView.ScrollChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
                    if (PatchProxy.proxy(new Object[]{scrollView, new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 1814, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Shows the view once the page is more than 50 px down and moving. The first
                    // move down across the 50 px mark still hides it: oldt 40 to t 60 hides it,
                    // oldt 60 to t 80 shows it, and any t of 50 or less hides it.
                    boolean scrollUp = t > oldt && oldt > 50;
                    if ((scrollUp || t < oldt) && t > 50) {
                        fragment.resumePage.setVisibility(View.VISIBLE);
                    } else {
                        fragment.resumePage.setVisibility(View.INVISIBLE);
                    }
                    // Passes true once the offset goes past scrollThreshold, so the index service
                    // can react to the page leaving its top.
                    ServiceProvider.get(IndexService.class).handleSlideToTop(fragment.getActivity(), t > fragment.scrollThreshold, fragment.position);
                }
            });
        });
    }

    public void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1769, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The header holds the ban and SPU card containers, the course title and the ad view. It
        // is added to the list as a header so that it scrolls with the cards.
        View header = View.inflate(getActivity(), R.layout.live_home_course_header, null);
        this.cardContainer = (LinearLayout) header.findViewById(R.id.live_home_course_card_llyt);
        this.spuContainer = (LinearLayout) header.findViewById(R.id.live_home_course_card_ll_spu);
        this.courseTitle = (TextView) header.findViewById(R.id.course_title);
        this.spuLayout = (FrameLayout) view.findViewById(R.id.live_main_course_flyt);
        this.listPullView = (ListPullView) view.findViewById(R.id.live_main_course_listview);
        this.listPullView.setCanContentSwipeHorizontal(true);
        this.listPullView.getListView().setVerticalScrollBarEnabled(false);
        this.adView = (ADView) header.findViewById(R.id.live_subject_ad_view);
        this.listPullView.setOnUpdateListener(this);
        this.listPullView.getListView().addHeaderView(header);
        // The adapter takes the subject id, the card style and a page parameter made of pageCode
        // plus the page id.
        this.courseAdapter = new CourseCardAdapter(getActivity(), this.subjectId, this.cardStyle, "", "", pageCode + StatLogger.buildParam(StatLogger.KEY_PAGE_ID, "" + this.subjectId), false, 2);
        this.listPullView.getListView().setAdapter(this.courseAdapter);
        // Sets the list to pages of 10 rows, which matches the page size used by loadSubjectIndex.
        this.listPullView.prepareLoad(10);
        this.listPullView.setOnScrollListener(this);
        // The tag bars must be set up again for this fresh view tree.
        this.isTagViewReady = false;
        this.sortView = (LiveCourseSortView) view.findViewById(R.id.live_main_course_sortview);
        this.categoryView = (LiveCourseCategoryView) view.findViewById(R.id.live_main_course_categoryview);
        this.noDataLayout = (RelativeLayout) view.findViewById(R.id.live_home_course_lryt);
        initWebView(view);
    }

    private void pauseWebPage() {
        // Does nothing until the web view exists. Otherwise it calls the page's fePagePause hook
        // when that hook is defined.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Void.TYPE).isSupported && this.webView.getWebView() != null) {
            this.webView.getWebView().loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }
    }

    @Override
    public void cancelPendingRequest() {
    }

    private void renderCategoryOrSortView() {
        // Full-webview pages have no tag bars. Once isTagViewReady is set, later first-page
        // renders keep the bars they already have.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1772, new Class[0], Void.TYPE).isSupported || this.showByFullWebview) {
            return;
        }
        if (this.isTagViewReady) {
            return;
        }
        int styleType = this.subjectIndex.styleType;
        // Style 1 uses the category bar and style 2 uses the sort bar. Any other style shows
        // neither and leaves the flag false, so the check runs again on the next render.
        if (styleType == 1) {
            if (this.subjectIndex.cateTagList.isEmpty()) {
                this.categoryView.setVisibility(View.GONE);
                this.isTagViewReady = true;
            } else if (this.subjectIndex.isSpuPage == 1) {
                this.categoryView.setVisibility(View.GONE);
                this.isTagViewReady = false;
            } else {
                this.categoryView.setVisibility(View.VISIBLE);
                this.categoryView.setCateTagListData(this.subjectIndex.cateTagList);
                this.categoryView.setOnClickCategoryListener(this);
                this.isTagViewReady = true;
            }
        } else if (styleType == 2) {
            if (this.subjectIndex.sortTagList.isEmpty()) {
                this.sortView.setVisibility(View.GONE);
            } else {
                this.sortView.setVisibility(View.VISIBLE);
                this.sortView.setSortTagList(this.subjectIndex.sortTagList);
                this.sortView.setOnClickSortListener(this);
            }
            this.isTagViewReady = true;
        }
    }

    public void downloadPopUpAd(final IndexAd indexAd) {
        // Goes on only when the proxy does not handle the call and the popup has an image URL.
        if ((PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 1798, new Class[]{IndexAd.class}, Void.TYPE).isSupported || TextUtils.isEmpty(indexAd.popUpAdInfo.adImg)) ? false : true) {
            // The name keeps the last "/" and everything after it, then gets ".jpg" added. An
            // image URL ending in ".../pic.png" is saved as "pic.png.jpg" in the TMP directory.
            String imgName = indexAd.popUpAdInfo.adImg.substring(indexAd.popUpAdInfo.adImg.lastIndexOf("/"));
            final File img = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), imgName + ".jpg");
            // Deletes any earlier file of that name before the download writes it again.
            if (img.exists()) {
                img.delete();
            }
            this.weakFragment = new WeakReference<>(this);
            Net.getFileDownloader().download(img.getPath(), indexAd.popUpAdInfo.adImg, new FileDownloader.Listener<File>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(final File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1822, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onResponse(file);
                    final LiveCourseFragment fragment = LiveCourseFragment.this.weakFragment.get();
                    // The callback may come after the fragment has been detached. In that case it
                    // does nothing.
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            if (PatchProxy.proxy(new Object[]{fragment, indexAd, file}, this, changeQuickRedirect, false, 1824, new Class[]{LiveCourseFragment.class, IndexAd.class, File.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Activity activity = fragment.getActivity();
                            // Checked again on the UI thread, because the activity may finish
                            // between posting and running.
                            if (activity != null && !activity.isFinishing()) {
                                // Every rdposturl is sent as a plain GET before the overlay is
                                // shown.
                                for (String rdposturl : indexAd.popUpAdInfo.rdposturl) {
                                    LiveCourseFragment.this.reportAdUrl(rdposturl);
                                }
                                IndexAd.Ad ad = indexAd.popUpAdInfo;
                                StatLogger.logEvent("N1_17_1", ad.fr, ad.lastfrom, "", "N1", StatLogger.KEY_AD_SOURCE, "" + indexAd.popUpAdInfo.tagId, "flowPond", StatLogger.buildPopParam("YKPop", "" + indexAd.popUpAdInfo.tagId, indexAd.popUpAdInfo.adUrl, "1", "" + indexAd.popUpAdInfo.projectName, indexAd.popUpAdInfo.pvid, indexAd.popUpAdInfo.ykFrom));
                                // The overlay root depends on the app variant. The false passed
                                // here separates this ad popup from the grade popup, which passes
                                // true.
                                int rootId = BelvoZoManager.isHomeworkApp() ? R.id.live_container_ad_root_layout : R.id.live_container_ad_root_layout_full_screen;
                                fragment.adOverlay = new LiveMainTabAdGuide((FrameLayout) activity.findViewById(rootId), indexAd, file.getAbsolutePath(), false);
                                fragment.adOverlay.show();
                            }
                        });
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1823, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(error);
                }
            });
        }
    }

    public void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.listPullView != null) {
            // The first refresh flag is true only when the list has no rows, matching the empty
            // case in renderSubjectIndex. A list that already has rows keeps its content.
            CourseCardAdapter courseCardAdapter = this.courseAdapter;
            if (courseCardAdapter != null && courseCardAdapter.getCount() != 0) {
                this.listPullView.refresh(false, true, false);
            } else {
                this.listPullView.refresh(true, true, false);
            }
        }
        DialogUtil.showToast(BelvoZoManager.getApplication().getText(R.string.common_network_error));
    }

    public void reportAdUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1800, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends a GET and ignores both the body and any error, so a failed report has no effect
        // here.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(String result) {
            }

            @Override
            public void onResponse(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1825, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Net.fetchRequestQueue().add(request);
    }

    public void notifyCubeBlocked(int blockedByHigher) {
        // Works only in full-webview mode and sends the flag to the page as {"blockedByHigher":
        // value}.
        if (PatchProxy.proxy(new Object[]{new Integer(blockedByHigher)}, this, changeQuickRedirect, false, 1799, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || !this.showByFullWebview) {
            return;
        }
        if (this.webView != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("blockedByHigher", blockedByHigher);
                this.webView.runJsCommand("cubeShowImpDialog", obj.toString());
                log.i("cubeShowImpDialog", "blockedByHigher: " + blockedByHigher);
            } catch (JSONException e) {
                log.e("cubeShowImpDialog", "error: blockedByHigher: " + blockedByHigher, e);
            }
        }
    }

    public void loadSubjectIndex() {
        // The native index is never loaded for a full-webview tab.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1783, new Class[0], Void.TYPE).isSupported || this.showByFullWebview) ? false : true) {
            Request request = this.pendingRequest;
            if (request != null) {
                request.cancel();
            }
            // Moves on to the next page while paging and starts again from row 0 otherwise. For
            // example, a first load asks for 0, and two page loads after it ask for 10 and then
            // 20.
            if (this.isRefreshing) {
                this.pageOffset += 10;
            } else {
                this.pageOffset = 0;
            }
            InputBase inputBase = GoodsNaCourseSubjectIndexV4.Input.buildInput(this.gradeId, this.subjectId, this.selectedSortIndex, this.sortType, this.cardType, this.pageOffset, 10);
            // Cached data is allowed for the first page only.
            if (this.pageOffset == 0) {
                inputBase.__needCache = true;
            }
            this.requestStartTime = System.currentTimeMillis();
            this.pendingRequest = AdRequester.request(getContext(), inputBase, new Net.SuccessListener<GoodsNaCourseSubjectIndexV4>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(GoodsNaCourseSubjectIndexV4 result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1815, new Class[]{GoodsNaCourseSubjectIndexV4.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The page-view event is logged again with each new index. Request time is
                    // reported before rendering starts and render time after it ends.
                    StatLogger.logEvent("N2_0_1", "", "", "", LiveCourseFragment.pageCode, StatLogger.KEY_PAGE_ID, "" + LiveCourseFragment.this.subjectId, "flowPond", StatLogger.buildAdTestParam(result.adTest));
                    LiveCourseFragment.this.reportRequestTime();
                    LiveCourseFragment.this.renderSubjectIndex(result);
                    LiveCourseFragment.this.reportRenderTime();
                }

                @Override
                public void onResponse(GoodsNaCourseSubjectIndexV4 goodsNaCourseSubjectIndexV4) {
                    if (PatchProxy.proxy(new Object[]{goodsNaCourseSubjectIndexV4}, this, changeQuickRedirect, false, 1816, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onSuccess(goodsNaCourseSubjectIndexV4);
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1817, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Any failure, for a first page or a later page, ends the pull state and shows
                    // the network-error toast.
                    LiveCourseFragment.this.showNetworkError();
                }
            });
        }
    }

    public void reportRequestTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Measures from requestStartTime to the arrival of the response, so the time spent
        // rendering is not included.
        PerfStat.builder().setEvent("requestTime").setPage("N2").setSource("N2").setDuration(System.currentTimeMillis() - this.requestStartTime).setPage("N2").setUrl("/goods/na/course/subjectcourseindexv4").build().report();
    }

    private void renderSubjectIndex(final GoodsNaCourseSubjectIndexV4 goodsNaCourseSubjectIndexV4) {
        List<CommonClassDataV4> cardList;
        // Rendering is skipped when the fragment is no longer attached to an activity.
        if ((PatchProxy.proxy(new Object[]{goodsNaCourseSubjectIndexV4}, this, changeQuickRedirect, false, 1791, new Class[]{GoodsNaCourseSubjectIndexV4.class}, Void.TYPE).isSupported || getActivity() == null) ? false : true) {
            this.subjectIndex = goodsNaCourseSubjectIndexV4;
            // Stored in a static field, so the latest index of any instance decides the value seen
            // by the others.
            adTestCode = goodsNaCourseSubjectIndexV4.adTest;
            this.adView.setData(goodsNaCourseSubjectIndexV4, this.subjectId);
            // The embedded web page is shown only when the index has a jumpUrl and the web view
            // exists. Otherwise the no-data layout takes its place.
            if (!TextUtils.isEmpty(this.subjectIndex.jumpUrl) && this.webView.getWebView() != null) {
                this.webView.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.GONE);
                HybridWebView webView = this.webView.getWebView();
                String relUrl = "";
                if (this.webView.useNew) {
                    relUrl = this.subjectIndex.jumpUrl;
                } else {
                    relUrl = BelvoZoManager.buildUrl(this.subjectIndex.jumpUrl);
                }
                webView.loadUrl(UrlBuilder.addCommonParams(relUrl));
            } else {
                this.webView.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
            // Header cards and tag bars are rebuilt only for a first page. Paged responses change
            // only the list rows.
            if (!this.isRefreshing) {
                renderCategoryOrSortView();
                // SPU pages fill the SPU container in the list header and hide spuLayout. Ban
                // pages fill the card container and show spuLayout.
                if (this.subjectIndex.isSpuPage == 1) {
                    renderSpuCards();
                    this.spuLayout.setVisibility(View.GONE);
                } else {
                    renderBanCards();
                    this.spuLayout.setVisibility(View.VISIBLE);
                }
            }
            List<CommonClassDataV4> cardList2 = new ArrayList<>();
            if (goodsNaCourseSubjectIndexV4.isSpuPage == 1) {
                if (!TextUtils.isEmpty(goodsNaCourseSubjectIndexV4.specialCourseListForSpu.title)) {
                    this.courseTitle.setVisibility(View.VISIBLE);
                    this.courseTitle.setText(goodsNaCourseSubjectIndexV4.specialCourseListForSpu.title);
                } else {
                    this.courseTitle.setVisibility(View.GONE);
                }
                cardList = CommonClassDataV4.convertListFromSpuSubjectIndexV4(this.subjectIndex);
                // An SPU page with no courses still gets one blank row. This keeps the list from
                // being empty and stops isDataNull from ever being true for an SPU page.
                if (cardList.size() == 0) {
                    cardList.add(new CommonClassDataV4());
                }
                this.courseAdapter.setSpuMode(true);
            } else {
                this.courseTitle.setVisibility(View.GONE);
                cardList = CommonClassDataV4.convertListFromSubjectIndexV4(this.subjectIndex);
                this.courseAdapter.setSpuMode(false);
            }
            // Joins the sku ids with commas, for example "11,12,13", and logs them only when the
            // result is not empty.
            StringBuilder skuBuilder = new StringBuilder();
            for (int i = 0; i < cardList.size(); i++) {
                if (i != 0) {
                    skuBuilder.append(",");
                }
                skuBuilder.append(cardList.get(i).skuId);
            }
            if (!TextUtil.isEmpty(skuBuilder.toString())) {
                StatLogger.logEvent("N2_5_1", "ori_subject_zhuantikecard_sell_", "in_subject_zhuantikecard_sell_", "", "N1", StatLogger.KEY_SKU_IDS, skuBuilder.toString(), StatLogger.KEY_PAGE_ID, "" + this.subjectId);
            }
            if (this.isRefreshing) {
                this.courseAdapter.refreshData(cardList, goodsNaCourseSubjectIndexV4.skuDetailUrl);
            } else {
                this.courseAdapter.setData(cardList, this.cardStyle, goodsNaCourseSubjectIndexV4.skuDetailUrl);
            }
            // The list jumps back to its first row after every response except paged ones.
            if (!this.isRefreshing) {
                this.listPullView.getListView().setSelection(0);
            }
            // Counts as empty only when both the server card list and the converted list are
            // empty. Paging stays open while hasMore is 1.
            boolean isDataNull = goodsNaCourseSubjectIndexV4.cardList.size() == 0 && cardList.size() == 0;
            ListPullView listPullView = this.listPullView;
            if (listPullView != null) {
                listPullView.refresh(isDataNull, false, goodsNaCourseSubjectIndexV4.hasMore == 1);
            }
        }
    }

    private String resolveRouterUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1768, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only "zyb:" URLs go through the router lookup. Every other value, empty or null
        // included, comes back unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("zyb:")) {
            return RouterManager.instance().queryRouteBy(url);
        }
        return url;
    }

    private boolean shouldPopUpGradeDialog(IndexAd indexAd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 1796, new Class[]{IndexAd.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Shows the popup only when a pure image with an image URL exists, the user is logged in,
        // and this popup type has not already been shown this year for this uid.
        if (indexAd == null) {
            return false;
        }
        IndexAd.Ad.PureImg information = indexAd.popUpAdInfo.pureImg;
        if (information == null || TextUtils.isEmpty(information.adImg)) {
            log.i("shouldPopUpGradeDialog", "无升年级弹窗数据");
            return false;
        }
        log.i("shouldPopUpGradeDialog", "Ad type:" + indexAd.popUpAdInfo.pureImg.urlType);
        try {
            LiveCommonPreference preference = LiveCommonPreference.KEY_LIVE_UPGRADE_TIPS_RECORD;
            // The stored map is keyed by uid plus "Type" plus the urlType, and each value is the
            // year as a Double. A missing record starts a new empty map.
            HashMap<String, Double> map = LivePreferenceUtils.getObject(preference, HashMap.class);
            if (map == null) {
                map = new HashMap<>();
            }
            if (!ServiceProvider.get(UserService.class).isLogin()) {
                log.i("shouldPopUpGradeDialog", "未登陆不展示升年级弹窗");
                return false;
            }
            String key = BelvoZoManager.getInstance().getUid2() + "Type" + indexAd.popUpAdInfo.pureImg.urlType;
            // Calendar.get(1) is the YEAR field. A key whose stored year equals the current year
            // is turned down, so each type pops up at most once per calendar year for each user.
            if (map.containsKey(key) && map.get(key) != null && map.get(key).doubleValue() == Calendar.getInstance().get(1)) {
                log.i("shouldPopUpGradeDialog", "重复弹窗数据不展示 year：" + map.get(key));
                return false;
            }
            // The year is written before the image is downloaded, so the popup counts as shown as
            // soon as this method returns true. Any exception while reading or writing the
            // preference gives false.
            map.put(key, Double.valueOf((double) Calendar.getInstance().get(1)));
            LivePreferenceUtils.putObject(preference, map);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void renderBanCards() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both containers are emptied, because a subject may switch between SPU and ban layouts.
        this.cardContainer.removeAllViews();
        this.spuContainer.removeAllViews();
        List<CommonBanDataV4> cardList = CommonBanDataV4.convertListFromSubjectIndexV4(this.subjectIndex);
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < cardList.size(); i++) {
            // Each ban card gets its own controller with source type 2. The controller binds the
            // freshly inflated view, which is then added to the header in order.
            CommonBanControllerV4 ban = new CommonBanControllerV4(getContext(), 2, this.subjectId, this.gradeId);
            ban.setEventData("ori_subject_bankecard_sell_", "in_subject_bankecard_sell_");
            View view = View.inflate(getActivity(), CommonBanControllerV4.LAYOUT_ID, null);
            ban.bindView(i, cardList.size(), ban.createViewHolder(view), cardList.get(i));
            this.cardContainer.addView(view);
            if (i != 0) {
                tagBuilder.append(",");
            }
            tagBuilder.append(cardList.get(i).tagId);
        }
        // The joined tag ids, for example "5,8", are logged only when at least one card exists.
        if (!TextUtil.isEmpty(tagBuilder.toString())) {
            StatLogger.logEvent("N2_3_1", "ori_subject_bankecard_sell_", "in_subject_bankecard_sell_", "", "N2", StatLogger.KEY_TAG_IDS, "" + tagBuilder, StatLogger.KEY_PAGE_ID, "" + this.subjectId);
        }
    }

    private void renderSpuCards() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.spuContainer.removeAllViews();
        this.cardContainer.removeAllViews();
        this.spuHolderMap.clear();
        List<CommonSpuData> spuList = CommonSpuData.convertListFromSubjectIndexV4(this.subjectIndex);
        for (CommonSpuData data : spuList) {
            // SPU groups without a title are skipped entirely: no cards and no log.
            if (!TextUtils.isEmpty(data.title)) {
                StringBuilder tagBuilder = new StringBuilder();
                for (int i = 0; i < data.spuListInfo.size(); i++) {
                    CommonSpuController ban = new CommonSpuController(getContext(), this.subjectId, this.gradeId, "ori_subject_bankecard_sell_", "in_subject_bankecard_sell_", 896);
                    View view = View.inflate(getActivity(), CommonSpuController.LAYOUT_ID, null);
                    // Only the first card of a group shows the group title. rankId is the card's
                    // index inside its group and is later logged as a one-based position.
                    if (i == 0) {
                        ban.setTitle(data.title);
                    }
                    CommonSpuHolder spuHolder = ban.createSpuHolder(view);
                    spuHolder.rankId = i;
                    this.spuHolderMap.put(spuHolder, data.spuListInfo.get(i));
                    ban.bindView(i, spuHolder, data.spuListInfo.get(i));
                    this.spuContainer.addView(view);
                    if (i != 0) {
                        tagBuilder.append(",");
                    }
                    tagBuilder.append(data.spuListInfo.get(i).tagId);
                }
                // Logs one event per group that has cards. Its fr and lastfrom come from the
                // group's first item.
                if (data.spuListInfo.size() > 0) {
                    StatLogger.logEvent("N2_3_1", data.spuListInfo.get(0).fr, data.spuListInfo.get(0).lastfrom, "", pageCode, StatLogger.KEY_PAGE_ID, "" + this.subjectId, StatLogger.KEY_TAG_IDS, "" + tagBuilder.toString(), StatLogger.KEY_BLOCK_ID, "" + data.blockId, StatLogger.KEY_CARD_STYLE, "new");
                }
            }
        }
        // Cards already on screen after the rebuild are logged now instead of waiting for a scroll
        // to stop.
        reportVisibleSpuExposure();
    }

    @Override
    public void onSubjectTypeClicked(int tagId, String title, int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagId), title, new Integer(position)}, this, changeQuickRedirect, false, 1774, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is logged one-based, so the first tag is logged as 1.
        StatLogger.logEvent("N2_1_2", "", "", "", pageCode, StatLogger.KEY_PAGE_ID, "" + this.subjectId, StatLogger.KEY_POSITION, "" + (position + 1), StatLogger.KEY_TAG_NAME, title);
        StatisticsBase.onNlogStatEvent("LIVE_SUBJECT_TYPE_CLICKED", new String[]{"value", title, "grade", "" + this.gradeId, "subject", "" + this.subjectName, "isFromUser", "true"});
        // The category id goes into the sort-index slot of the request. Clearing isRefreshing
        // makes the reload start at page 0 and scroll back to the top.
        this.selectedSortIndex = tagId;
        this.isRefreshing = false;
        loadSubjectIndex();
    }

    @Override
    public void onSortClicked(int sortType, String title, int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(sortType), title, new Integer(position)}, this, changeQuickRedirect, false, 1773, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.sortType = sortType;
        // Switching the sort also restarts at the first page.
        this.isRefreshing = false;
        StatLogger.logEvent("N2_1_2", "", "", "", pageCode, StatLogger.KEY_PAGE_ID, "" + this.subjectId, StatLogger.KEY_POSITION, "" + (position + 1), StatLogger.KEY_TAG_NAME, title);
        loadSubjectIndex();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only the native list. Web pages scroll to the top through the slideToTop event
        // instead.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Void.TYPE).isSupported && this.listPullView != null && this.listPullView.getListView() != null) {
            this.listPullView.getListView().setSelection(0);
        }
    }

    @Override
    public void onAdLoaded(IndexAd indexAd, boolean isCacheData) {
    }

    @Override
    public void onAppUpdateLoaded(Indexappupdate result, boolean isCacheData) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isCacheData ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1794, new Class[]{Indexappupdate.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The update info is stored first. A banner is shown only when the parent is a
        // LiveContainerFragment, whose own parent is then cast to LiveSelectTabFragment.
        AppUpdateStoreInfo.getInstance().storeUpdateInfo(result);
        if (getParentFragment() != null && (getParentFragment() instanceof LiveContainerFragment)) {
            UpdateBannerHelper.showUpdateBanner((LiveSelectTabFragment) ((LiveContainerFragment) getParentFragment()).getParentFragment(), "index", "1");
        }
    }

    @Override
    public void onCourseListLoaded(Indexcourselist result, boolean isCacheData) {
    }

    @Override
    public void onLoadError(NetError error) {
    }

    @Override
    public void onOperateDataLoaded(Indexoperatedata result, boolean isCacheData) {
    }

    public void showEvaluateDialog() {
        // The dialog appears only while the preference holds 1. The value is set to 2 before the
        // dialog is built, so it shows at most once for each time the value is set to 1.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1795, new Class[0], Void.TYPE).isSupported && getActivity() != null && LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG) == 1) {
            LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG, 2);
            EvaluateDialog.Builder builder = new EvaluateDialog.Builder(getActivity());
            builder.setContent("你报名的课程，老师正在辛苦备课， 五星好评鼓励一下吧");
            builder.setLeftButton("我要吐槽", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1818, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatLogger.logEvent("N24_2_2", "", "", "", "N1", StatLogger.KEY_CLICK_SOURCE, "2");
                    dialog.dismiss();
                    // The left button dismisses the dialog and opens the feedback page as a web
                    // view, built through the config service and buildUrl.
                    String url = BelvoZoManager.buildUrl(ServiceProvider.get(ConfigService.class).getWebViewUrl("zyb://person-center/page/question-feedback?ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1"));
                    if (LiveCourseFragment.this.getActivity() != null) {
                        LiveHelper.openWebView(LiveCourseFragment.this.getActivity(), url);
                    }
                }
            });
            builder.setRightButton("五星好评", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1819, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatLogger.logEvent("N24_3_2", "", "", "", "N1", StatLogger.KEY_CLICK_SOURCE, "2");
                    if (LiveCourseFragment.this.getActivity() != null) {
                        // The right button opens the app store entry for this app's own package.
                        MarketUtils.gotoMarket(LiveCourseFragment.this.getActivity(), LiveCourseFragment.this.getActivity().getPackageName());
                    }
                    dialog.dismiss();
                }
            });
            this.evaluateDialog = builder.create();
            this.evaluateDialog.show();
            StatLogger.logEvent("N24_1_1", "", "", "", "N1", StatLogger.KEY_CLICK_SOURCE, "2");
        }
    }

    public void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogFactory dialogFactory = this.dialogUtil;
        // Closes the view dialog of the shared DialogFactory and the dialog that showCartDialog
        // stored in upgradeDialog, each only if it is showing.
        if (dialogFactory != null && dialogFactory.isShowDialog()) {
            this.dialogUtil.dismissViewDialog();
        }
        Dialog dialog = this.upgradeDialog;
        if (dialog != null && dialog.isShowing()) {
            this.upgradeDialog.dismiss();
        }
    }

    public void dismissEvaluateDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Dialog dialog = this.evaluateDialog;
        if (dialog != null && dialog.isShowing()) {
            this.evaluateDialog.dismiss();
        }
    }

    public void showCartDialog(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1801, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The DialogFactory is created lazily and reused. A dialog that is still showing is closed
        // before the new one opens.
        if (this.dialogUtil == null) {
            this.dialogUtil = new DialogFactory();
        }
        if (this.dialogUtil.isShowDialog()) {
            this.dialogUtil.dismissViewDialog();
        }
        StatLogger.logYkEvent("YK_N1_72_1", "YK_N1_72");
        // The dialog cannot be cancelled or dismissed by an outside touch, so one of the two
        // buttons has to be pressed.
        this.upgradeDialog = this.dialogUtil.messageDialog(getActivity()).message("请您尽快查看并支付哦~").title("课程已加入购物车").leftButton("放弃").rightButton("立即查看").canceledOnTouchOutside(false).cancelable(false).clickListener(new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1811, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Both buttons post the push-notify request with no listeners. Only the right
                // button also logs the click and opens the cart URL.
                Net.post(BaseAppContext.getApplication(), DiscoveryPushNotify.Input.buildInput(), null, null);
            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Net.post(BaseAppContext.getApplication(), DiscoveryPushNotify.Input.buildInput(), null, null);
                StatLogger.logYkEvent("YK_N1_72_2", "YK_N1_72");
                AdLandingOpener.open(LiveCourseFragment.this.getActivity(), url);
            }
        }).show();
    }

    public boolean showUpGradeDialog(final IndexAd indexAd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 1797, new Class[]{IndexAd.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false when the popup does not qualify. Returns true once the download has
        // started, which is before the overlay actually appears.
        if (!shouldPopUpGradeDialog(indexAd)) {
            return false;
        }
        IndexAd.Ad.PureImg information = indexAd.popUpAdInfo.pureImg;
        // The file name is built the same way as in downloadPopUpAd: the part from the last "/"
        // onward with ".jpg" added.
        String adImgName = information.adImg.substring(information.adImg.lastIndexOf("/"));
        final File img = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), adImgName + ".jpg");
        if (img.exists()) {
            img.delete();
        }
        this.weakFragment = new WeakReference<>(this);
        Net.getFileDownloader().download(img.getPath(), information.adImg, new FileDownloader.Listener<File>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(final File file) {
                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1820, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(file);
                final LiveCourseFragment fragment = LiveCourseFragment.this.weakFragment.get();
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        if (PatchProxy.proxy(new Object[]{fragment, indexAd, file}, null, changeQuickRedirect, true, 1821, new Class[]{LiveCourseFragment.class, IndexAd.class, File.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Activity activity = fragment.getActivity();
                        if (activity == null || activity.isFinishing()) {
                            log.e("showUpGradeDialog", "页面检查失败");
                            return;
                        }
                        int rootId = BelvoZoManager.isHomeworkApp() ? R.id.live_container_ad_root_layout : R.id.live_container_ad_root_layout_full_screen;
                        // true marks this overlay as the grade popup, unlike the ad popup, which
                        // passes false.
                        fragment.adOverlay = new LiveMainTabAdGuide((FrameLayout) activity.findViewById(rootId), indexAd, file.getAbsolutePath(), true);
                        fragment.adOverlay.show();
                        log.i("showUpGradeDialog", "展示升年级弹窗");
                    });
                }
            }
        });
        return true;
    }

    @Subscribe(eventId = 51, threadMode = ThreadMode.MAIN)
    public void OnCateUpdate(EventMessage event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1804, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        HybridPageListener hybridPageListener = this.pageController;
        // Only the tab at position 0 has a controller, so the refresh is ignored on every other
        // tab.
        if (hybridPageListener != null) {
            hybridPageListener.refresh();
        }
    }

    @Subscribe(eventId = 53, threadMode = ThreadMode.MAIN)
    public void slideToTop(EventMessage<Integer> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1805, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        Integer position = event.getData();
        // The back-to-top request is sent only to the tab whose position matches the event data. A
        // null payload is ignored.
        if (position != null && position.intValue() == this.position) {
            LiveHomeErrorWebview liveHomeErrorWebview = this.webView;
            if (liveHomeErrorWebview != null && liveHomeErrorWebview.getWebView() != null) {
                this.webView.getWebView().loadUrl("javascript:if(window&&window.backToTop){window.backToTop()}void(0);");
            }
        }
    }

    @Subscribe(eventId = 58, threadMode = ThreadMode.MAIN)
    public void checkReminderToCourseDialog(EventMessage event) {
        // The reminder dialog is created lazily once and shown only in native mode. Its callback
        // just dismisses it.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1806, new Class[]{EventMessage.class}, Void.TYPE).isSupported || this.showByFullWebview) {
            return;
        }
        if (this.reminderDialogHelper == null) {
            this.reminderDialogHelper = new CourseReminderDialog(this);
        }
        this.reminderDialogHelper.show(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1813, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveCourseFragment.this.reminderDialogHelper.dismiss();
            }
        });
    }

    /**
     * Reports an exposure once for each SPU card that has come onto the screen.
     */
    private void reportVisibleSpuExposure() {
        // Each holder's tag is 0 until its card has been logged and then becomes 1. A card is
        // therefore logged once per render, and only when its top lies strictly inside (0,
        // screenHeight).
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Void.TYPE).isSupported || this.spuHolderMap.isEmpty()) {
            return;
        }
        for (CommonSpuHolder holder : this.spuHolderMap.keySet()) {
            if (holder.tag == 0) {
                int[] location = new int[2];
                holder.mSpuContainer.getLocationOnScreen(location);
                if (location[1] > 0 && location[1] < this.screenHeight) {
                    holder.tag = 1;
                    CommonSpuData.SpuListInfoItem spuInfo = this.spuHolderMap.get(holder);
                    StatLogger.logEvent("N2_3_3", spuInfo.fr, spuInfo.lastfrom, "", pageCode, StatLogger.KEY_PAGE_ID, "" + this.subjectId, StatLogger.KEY_POSITION, "" + (holder.rankId + 1), StatLogger.KEY_TAG_IDS, "" + spuInfo.tagId, StatLogger.KEY_BLOCK_ID, "" + spuInfo.blockId, StatLogger.KEY_CARD_STYLE, "new", "flowPond", StatLogger.buildAdTestParam(this.subjectIndex.adTest));
                }
            }
        }
    }

    @Override
    public void onUpdate(boolean isPullDownUpdate) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPullDownUpdate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1790, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The listener's flag picks between the next page (true, offset + 10) and a restart from
        // row 0 (false).
        this.isRefreshing = isPullDownUpdate;
        loadSubjectIndex();
    }

    public void reportRenderTime() {
        // Reports only while loadStartTime is not 0, then clears it. For example, onCreate at 1000
        // ms and the end of the first render at 1800 ms report 800, and later renders report
        // nothing.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Void.TYPE).isSupported || this.loadStartTime == 0) ? false : true) {
            PerfStat.builder().setEvent("renderTime").setPage("N2").setSource("N2").setDuration(System.currentTimeMillis() - this.loadStartTime).setPage("N2").build().report();
            this.loadStartTime = 0L;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the visible tab with row 0 at the top changes the shared sticky flag.
        if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 1793, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || firstVisibleItem != 0 || !getUserVisibleHint()) {
            return;
        }
        View firstVisibleChild = this.listPullView.getListView().getChildAt(0);
        // The flag is true only when the first child sits exactly at the top of the list. A null
        // child or any offset sets it to false.
        if (firstVisibleChild != null && firstVisibleChild.getTop() == 0) {
            StickyNavLayoutCopy.setIsToTop(true);
        } else {
            StickyNavLayoutCopy.setIsToTop(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE, so exposure is checked once each scroll settles, not on
        // every frame.
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 1792, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported || scrollState != 0) {
            return;
        }
        reportVisibleSpuExposure();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedGrade(GradeSelectEvent data) {
        // Only full-webview tabs pass grade changes on to their page.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1807, new Class[]{GradeSelectEvent.class}, Void.TYPE).isSupported || !this.showByFullWebview || this.webView == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            // Each part is added only when it has text. A city-only event sends just {"cityName":
            // ...}, and the gradeId is sent only together with a non-empty gradeText.
            if (!TextUtils.isEmpty(data.cityName)) {
                obj.put("cityName", data.cityName);
            }
            if (!TextUtils.isEmpty(data.gradeText)) {
                obj.put("gradeId", data.gradeId);
                obj.put("gradeText", data.gradeText);
            }
            this.webView.runJsCommand("cubeChangeGrade", obj.toString());
            log.i("cubeChangeGrade", "data: " + obj);
        } catch (JSONException e) {
            log.e("cubeChangeGrade", "data: " + data, e);
        }
    }
}
