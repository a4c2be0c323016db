/*
 * Builds the top bar of a tabbed course page and hosts the tab fragments beneath it. The left side
 * shows a grade selector or a score strip, the middle shows the first tab's title, and the right
 * side holds icon buttons built from that tab's nav items. onCreateView inflates the root once and
 * calls initView, which reads arguments, chooses tab models and finds the ad container; setupTabs
 * needs initView to have run. Each clickable view carries a text tag, and the single
 * TabClickListener dispatches on it. Event-bus subscribers, registered while shown, find views in
 * tabViewMap by that text to update URLs, badges and visibility.
 */
package com.baidu.homework.activity.live.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.ViewUtils;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.SplashUtils;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.baidu.homework.belvozo.widget.TextViewWithPoint;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.syronix.arc.gate.Arc;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.nlog.statistics.Statistics;
import com.dradenor.yike.home.gtc2.MainGTC2Dot;
import com.dradenor.yike.home.gtc2.compatible.MainGTCDataCenterHelper;
import com.dradenor.yike.home.gtc2.util.GTCLog;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eventbus.Subscribe;

import eventbus.EventBusHelper;
import eventbus.EventMessage;

import app.context.BelvoZoManager;

import app.seldarex.SaleLogs;

import stat.StatLogger;
import stat.PlaybackEvent;

import saleroute.LiveInitializer;
import saleroute.PageNavigator;
import router.RouterIntentUtil;

import logging.Logger;

import service.ServiceLocator;

import router.Router;

import router.AdLandingOpener;

import bubble.BubbleHelper;

import search.SearchUrlEvent;

import com.baidu.homework.activity.live.grade.GradeDialogParams;

/**
 * 选课/上课页面顶部标签栏的Fragment
 */
public abstract class LiveSelectTabFragment extends BaseFragment {
    /**
     * Static hook passed to each PatchProxy.proxy call below. In most methods, when the returned
     * result reports isSupported, the method's own body is skipped, and non-void methods return
     * that result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger sharedTabConfig;

    static {
        sharedTabConfig = SaleLogs.homeMain;
    }

    /**
     * Target of the 下载 button, set by the event-52 subscriber; when it is empty the click falls
     * back to the offline-course route service.
     */
    private String downloadUrl;

    /**
     * Shared click handler for every tag-bearing view in the bar. One instance is created in
     * initView and attached by initLeftLayout, initRightLayout and addGoBackButton.
     */
    public class TabClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // Clicks are ignored while SplashUtils reports the splash as showing. The tag
            // comparisons below depend on the tags set in createTabView (the nav item text),
            // initLeftLayout and addGoBackButton.
            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1587, new Class[]{View.class}, Void.TYPE).isSupported && !SplashUtils.isShowing()) {
                // The grade dialog opens only when the selected tab is 选课 and its fragment is a
                // LiveContainerFragment; on any other tab this click does nothing.
                if ("年级".equals(v.getTag())) {
                    SelectTabModel.TabInfo tabInfo = LiveSelectTabFragment.this.selectedTab;
                    if (tabInfo != null && "选课".equals(tabInfo.title) && (LiveSelectTabFragment.this.selectedTab.fragment instanceof LiveContainerFragment)) {
                        GradeDialogParams params = new GradeDialogParams();
                        // The dialog is opened with enabled set to false. needBubble is copied
                        // from the last bubble info given to showBubble, and keeps its default
                        // when none has arrived.
                        params.enabled = false;
                        if (LiveSelectTabFragment.this.bubbleInfo != null) {
                            params.needBubble = LiveSelectTabFragment.this.bubbleInfo.isNeedBubble;
                        }
                        ((LiveContainerFragment) LiveSelectTabFragment.this.selectedTab.fragment).showSelectGradleHybridDialog(params);
                        Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "点击年级选择Icon", "", "", "");
                    }
                } else if ("学习任务".equals(v.getTag())) {
                    Router.getInstance().build("/live/MyStudyTask").navigation();
                    StatisticsBase.onNlogStatEvent("LIVE_INDEX_TASK_CLICKED", "");
                } else {
                    // The tag is cast to String here, so every view reaching this branch needs a
                    // String tag; the branches below compare it against the fixed tag texts.
                    String tag = (String) v.getTag();
                    if (tag.equals("购物车")) {
                        if (BelvoZoManager.getInstance().isLogin()) {
                            // An empty cartUrl falls back to the web-view address built from the
                            // cart list path; cartUrl starts empty and setCartUrl leaves it
                            // unchanged on empty input. Stat parameters are appended to the chosen
                            // URL before it opens.
                            String url = TextUtil.isEmpty(LiveSelectTabFragment.this.cartUrl) ? BelvoZoManager.getWebViewUrl("/goods/na/course/cartlist") : LiveSelectTabFragment.this.cartUrl;
                            url = StatLogger.addStatParams(url, "", "ori_jzb_mycourse_xuankedan_sell_", "", "in_jzb_mycourse_xuankedan_sell_", "N1");
                            AdLandingOpener.openUrl(LiveSelectTabFragment.this.getActivity(), url);
                        } else {
                            // Request code 1200 links this login to onActivityResult, which opens
                            // the cart once the user comes back logged in.
                            BelvoZoManager.getInstance().loginWithRequestCode(LiveSelectTabFragment.this.getActivity(), 1200);
                        }
                        // The stat is logged whether or not the user was logged in; only its id
                        // depends on newLiveHome.
                        if (LiveSelectTabFragment.this.newLiveHome) {
                            StatLogger.logStat("YK_N388_3_2", "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "", "N1");
                        } else {
                            StatLogger.logStat("N1_4_2", "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "", "N1");
                        }
                    } else if (tag.equals("搜索")) {
                        // Nothing opens without a search URL, yet the click stat below is still
                        // logged.
                        if (!TextUtils.isEmpty(LiveSelectTabFragment.this.searchUrl)) {
                            AdLandingOpener.openUrl(LiveSelectTabFragment.this.getActivity(), LiveSelectTabFragment.this.searchUrl);
                        }
                        StatLogger.logStat("N1_3_2", "ori_sy_search_sell_", "in_sy_search_sell_", "", "N1");
                    } else if (tag.equals("老师说")) {
                        if (!TextUtils.isEmpty(LiveSelectTabFragment.this.teacherSayUrl)) {
                            String pageUrl = "";
                            // A URL starting with "homework" is used as is; anything else is
                            // treated as a path and passed to getWebViewUrl.
                            if (LiveSelectTabFragment.this.teacherSayUrl.startsWith("homework")) {
                                pageUrl = LiveSelectTabFragment.this.teacherSayUrl;
                            } else {
                                pageUrl = BelvoZoManager.getWebViewUrl(LiveSelectTabFragment.this.teacherSayUrl);
                            }
                            PageNavigator.navigate(LiveSelectTabFragment.this.getContext(), pageUrl);
                        }
                    } else if (tag.equals("学分商城")) {
                        // The score shop URL and rule URL come from setViewStatus. When no rule
                        // URL is known, the bundle gets an empty rule URL and -1 as the right
                        // icon.
                        if (!TextUtils.isEmpty(LiveSelectTabFragment.this.scoreShopUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("score_shop_url", LiveSelectTabFragment.this.scoreShopUrl);
                            if (!TextUtil.isEmpty(LiveSelectTabFragment.this.scoreShopRuleUrl)) {
                                bundle.putString("score_shop_rule_url", LiveSelectTabFragment.this.scoreShopRuleUrl);
                                bundle.putInt("INPUT_SCORE_SHOP_RIGHT_ICON", R.drawable.live_score_shop_right_icon);
                            } else {
                                bundle.putString("score_shop_rule_url", "");
                                bundle.putInt("INPUT_SCORE_SHOP_RIGHT_ICON", -1);
                            }
                        }
                    } else if (tag.equals("学分")) {
                        // from is 1 in the homework app and 3 otherwise, and the grade id is read
                        // from the current user.
                        String from = BelvoZoManager.isHomeworkApp() ? "1" : "3";
                        StatisticsBase.onNlogStatEvent("YK_N138_7_2", "gradeId", "" + BelvoZoManager.getInstance().getUser().gradeId, "from", from);
                        // When the red dot is not flagged as showable and a jump URL exists, the
                        // click is recorded and a BooleanHolder(false) is posted.
                        // setScoreShopRedDotVisible receives it and hides the score strip's dot.
                        if (!MainGTCDataCenterHelper.isCanShowRedDot() && !TextUtils.isEmpty(LiveSelectTabFragment.this.scoreJumpUrl)) {
                            MainGTCDataCenterHelper.setRedDotClick(true);
                            EventBusHelper.post(new SelectTabModel.BooleanHolder(false));
                        }
                        // The score page opens only when TeamConfig reports enabled; the stat and
                        // red-dot handling above run either way.
                        if (TeamConfig.isEnabled()) {
                            AdLandingOpener.openPage(LiveSelectTabFragment.this.getActivity(), LiveSelectTabFragment.this.scoreJumpUrl);
                        }
                    } else if (tag.equals("课程表")) {
                        // from is 3 in debug mode and 1 otherwise. The page opened comes from
                        // timeTableUrl, which goToTimeTablePage sets.
                        StatisticsBase.onNlogStatEvent("YK_N138_8_2", "from", "" + (BelvoZoManager.isDebugMode() ? 3 : 1));
                        Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "日历跳转 URL = " + LiveSelectTabFragment.this.timeTableUrl, "", "", "");
                        AdLandingOpener.openPage(LiveSelectTabFragment.this.getActivity(), LiveSelectTabFragment.this.timeTableUrl);
                        StatisticsBase.onNlogStatEvent(PlaybackEvent.PageEvent.STAT_ID, "page_calss", "2", "pageType", "rl");
                    } else if (tag.equals("返回键")) {
                        // The activity is finished only while the fragment is attached and added,
                        // so a click arriving after detach does nothing.
                        if (LiveSelectTabFragment.this.getActivity() != null && LiveSelectTabFragment.this.isAdded()) {
                            LiveSelectTabFragment.this.getActivity().finish();
                        }
                    } else if (tag.equals("下载")) {
                        // A non-empty download URL from setLiveIndexDownloadCacheUrl wins.
                        // Otherwise the offline-course route service is looked up and invoked with
                        // a null second argument.
                        if (!TextUtils.isEmpty(LiveSelectTabFragment.this.downloadUrl)) {
                            AdLandingOpener.openPage(LiveSelectTabFragment.this.getActivity(), LiveSelectTabFragment.this.downloadUrl);
                        } else {
                            ServiceLocator.getInstance().getService(IOfflineCourseRouteService.class).invokeService(LiveSelectTabFragment.this.getActivity(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onResume and when the fragment becomes visible again. It registers this fragment
     * on the event bus before posting, so the fragment's own subscribers can receive the event.
     * Event 14, posted when logged out, is the one goToSwitchPage listens for; event 18 is posted
     * when logged in.
     */
    private void reportShown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1579, new Class[0], Void.TYPE).isSupported) {
            EventBusHelper.register(this);
            if (!BelvoZoManager.getInstance().isLogin()) {
                EventBusHelper.postEvent(14);
            } else {
                EventBusHelper.postEvent(18);
            }
        }
    }

    /**
     * Counterpart of reportShown, called from onPause and when hidden, so the subscribers below
     * stop receiving events while the page is not visible.
     */
    private void reportHidden() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1580, new Class[0], Void.TYPE).isSupported) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Tab whose content is on screen; the click handler and checkGradeDialog read its title and
     * fragment, and null means no tab has been selected.
     */
    protected SelectTabModel.TabInfo selectedTab = null;
    /**
     * Full-webview mode flag, set by readArguments and applyFullWebviewMode. When true, setupTabs
     * and showBubble do nothing, setScore ignores updates and setStickyTopVisible keeps the top
     * view hidden.
     */
    protected boolean showByFullWebview = false;
    protected String pageUrlFullWebview = "";
    /**
     * Single tab view that setNewPoint and setViewStatus match by tag; events carrying other tags
     * leave it alone.
     */
    TextViewWithPoint newPointTab;
    private String scoreShopUrl;
    protected String scoreShopRuleUrl;

    /**
     * Runs once per initView, before the ad container is chosen, to clear the live initializer's
     * cache.
     */
    private void clearLiveCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Void.TYPE).isSupported) {
            LiveInitializer.clearCache();
        }
    }

    /**
     * The button's tag routes its clicks to the 返回键 branch, which finishes the host activity.
     */
    private void addGoBackButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], Void.TYPE).isSupported) {
            ImageButton ib = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.view_new_live_home_go_back, (ViewGroup) null);
            ib.setTag("返回键");
            ib.setOnClickListener(this.clickListener);
            this.leftLayout.addView(ib);
        }
    }

    protected String searchUrl;
    public String cartUrl = "";
    private String timeTableUrl;
    protected ViewGroup leftLayout;
    protected LinearLayout middleLayout;
    protected LinearLayout rightLayout;
    protected TextView gradeTextView;
    protected View gradeLayout;
    protected TextView cityTextView;
    /**
     * Maps each right-side nav item's text to its view and is filled by initRightLayout. The event
     * subscribers and ensureScoreShopTab look views up here, so an event arriving before setupTabs
     * finds nothing and is dropped.
     */
    protected Map<String, TextViewWithPoint> tabViewMap;
    /**
     * Last grade id given to setGradeText; checkGradeDialog compares it with the grade service's
     * current id.
     */
    public int gradeId;
    protected boolean initialized = false;
    /**
     * Read from the arguments. When true, initLeftLayout adds a back button, and the value is
     * passed on to the 选课 tab fragment.
     */
    private boolean clickFromHomeActivity;
    protected TabClickListener clickListener;
    protected boolean newLiveHome;
    /**
     * Last value given to showBubble; null until then.
     */
    private GoodsGetskucate.BubbleInfo bubbleInfo;
    BubbleHelper bubbleHelper;
    /**
     * Spread status waiting for the 上课 tab, where -1 means none. showTabFragment hands it to a new
     * fragment as an argument or posts it as event 46 to an existing one, then resets it to -1.
     */
    private int pendingSpreadStatus = -1;
    private boolean timeTableVisible = false;
    /**
     * Set after the first inflate. Together with a non-null rootView and an attached fragment, it
     * makes onCreateView reuse the old root instead of building a new one.
     */
    public boolean viewCreated = false;
    /**
     * Becomes true the first time setStickyTopVisible actually reaches the top view; until then
     * applyFullWebviewMode makes one extra call to set it up.
     */
    private boolean topViewInitialized = false;
    private boolean downloadVisible = true;

    private boolean isValidUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1551, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !TextUtil.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("zyb://"));
    }

    /**
     * Looks the cart up by its 购物车 tag inside rightLayout, so this does nothing before the right
     * layout exists or when no cart item was built.
     */
    private void setShoppingCartVisibility(int visibility) {
        if (!PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1556, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.rightLayout != null) {
            TextViewWithPoint cart = (TextViewWithPoint) this.rightLayout.findViewWithTag("购物车");
            if (cart != null) {
                cart.setVisibility(visibility);
            }
        }
    }

    /**
     * Creates bubbleHelper lazily on first use, so the helper is non-null after this returns;
     * showBubble relies on that when it calls display right after.
     */
    private boolean canShowBubble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1564, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.bubbleHelper == null) {
            this.bubbleHelper = new BubbleHelper(getActivity());
        }
        return this.bubbleHelper.canShow(this.bubbleInfo);
    }

    /**
     * Caches the 学分商城 view for the 上课 tab, once. It reads tabViewMap, so it must run after
     * initRightLayout, as setupTabs orders it. tabTitle must not be null.
     */
    public void ensureScoreShopTab(String tabTitle) {
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 1552, new Class[]{String.class}, Void.TYPE).isSupported && tabTitle.equals("上课") && this.scoreShopTab == null) {
            this.scoreShopTab = this.tabViewMap.get("学分商城");
        }
    }

    /**
     * Supplies the tab list for normal (not full-webview) mode; setupTabs, checkGradeDialog and
     * goToSwitchPage treat element 0 as the first tab.
     */
    public abstract List<SelectTabModel.TabInfo> createTabModels();

    /**
     * Returns the item's existing view when it already has one, so a rebuild keeps the same view
     * and its badges. Otherwise a new view is made with the item's icon and tagged with its text,
     * which is what TabClickListener and tabViewMap key on.
     */
    public TextViewWithPoint createTabView(SelectTabModel.NavItem itm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itm}, this, changeQuickRedirect, false, 1562, new Class[]{SelectTabModel.NavItem.class}, TextViewWithPoint.class);
        if (result.isSupported) {
            return (TextViewWithPoint) result.result;
        }
        TextViewWithPoint tpwp = itm.textView;
        if (tpwp == null) {
            tpwp = new TextViewWithPoint(getActivity());
            tpwp.getImageView().setBackgroundResource(itm.iconRes);
            tpwp.setTag(itm.text);
            tpwp.setPadding(0, 0, 0, 0);
        }
        return tpwp;
    }

    /**
     * Searches the host activity's hierarchy rather than this fragment's; getActivity() must be
     * non-null, so call this only while attached.
     */
    public View findActivityView(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1584, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return getActivity().findViewById(resId);
    }

    /**
     * Returns false here; when it returns true, readArguments and applyFullWebviewMode drop
     * full-webview state.
     */
    public boolean isFullScreenMode() {
        return false;
    }

    /**
     * Stores the mode and URL, then clears both again in full-screen mode. Visibility follows the
     * parameter, not the field: with showByFullWeb true, the top view and ad container are hidden,
     * and adContainer must already be set, which initView does before calling this. If no top-view
     * call has happened yet, setStickyTopVisible(true) follows, and it still hides the view while
     * the field is true.
     */
    public void applyFullWebviewMode(boolean showByFullWeb, String pageUrl) {
        if (!PatchProxy.proxy(new Object[]{new Byte(showByFullWeb ? (byte) 1 : 0), pageUrl}, this, changeQuickRedirect, false, 1545, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            this.showByFullWebview = showByFullWeb;
            this.pageUrlFullWebview = pageUrl;
            if (isFullScreenMode()) {
                this.showByFullWebview = false;
                this.pageUrlFullWebview = "";
            }
            if (showByFullWeb) {
                setStickyTopVisible(false);
                this.adContainer.setVisibility(View.GONE);
            }
            if (!this.topViewInitialized) {
                setStickyTopVisible(true);
            }
        }
    }

    /**
     * Only the first tab's title is shown, and its TextView is stored back on that tab. The unit is
     * COMPLEX_UNIT_PX, because getDimension already returns pixels; a scaled unit would apply
     * density twice.
     */
    public void showMiddleTitle(List<SelectTabModel.TabInfo> tabs) {
        // Only the first element is read, so a non-null empty list would throw at get(0); a null
        // list leaves the middle area unchanged.
        if (!PatchProxy.proxy(new Object[]{tabs}, this, changeQuickRedirect, false, 1548, new Class[]{List.class}, Void.TYPE).isSupported && tabs != null) {
            this.middleLayout.removeAllViews();
            SelectTabModel.TabInfo tabInfo = tabs.get(0);
            TextView middleTitle = new TextView(getContext());
            middleTitle.setText(tabs.get(0).title);
            middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_23));
            middleTitle.setTextColor(getResources().getColor(R.color.common_gray_level_1));
            tabInfo.titleView = middleTitle;
            this.middleLayout.addView(middleTitle);
        }
    }

    View scoreView;
    private SelectTabCourseModel.CourseScoreItem scoreCourseModel;

    /**
     * Rebuilds the left area from scratch: it clears the area, adds the optional back button, then
     * the grade view for 选课 or the score strip for any other title. The grade and score views are
     * inflated once and reused on later calls. tabTitle must not be null.
     */
    public void initLeftLayout(String tabTitle) {
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 1549, new Class[]{String.class}, Void.TYPE).isSupported) {
            Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "initLeftLayout", "", "", "");
            this.leftLayout.removeAllViews();
            // The back button goes in first, so it sits before the grade or score view.
            if (this.clickFromHomeActivity) {
                addGoBackButton();
            }
            int redDotVisibility = View.VISIBLE;
            if (tabTitle.equals("选课")) {
                if (this.gradeLayout == null) {
                    this.gradeLayout = View.inflate(getActivity(), R.layout.live_base_fragment_grade_textview, null);
                    this.gradeTextView = this.gradeLayout.findViewById(R.id.grade_text);
                    this.cityTextView = this.gradeLayout.findViewById(R.id.grade_city_text);
                    this.gradeLayout.setTag("年级");
                }
                // The listener and tag are reapplied on every call, so a reused view still routes
                // its clicks to the 年级 branch.
                this.gradeLayout.setOnClickListener(this.clickListener);
                this.gradeLayout.setTag("年级");
                this.leftLayout.addView(this.gradeLayout);
            } else {
                // 学分条
                if (this.scoreView == null) {
                    this.scoreView = View.inflate(getActivity(), R.layout.live_senior_course_score_textview, null);
                    View redDot = this.scoreView.findViewById(R.id.tv_unread_red_dot);
                    // The red dot starts hidden when the data center says it can show its own dot,
                    // when the user is logged out, or when the jump URL fails isValidUrl. This
                    // check runs only on the first inflate; setScore repeats it later.
                    if (MainGTCDataCenterHelper.isCanShowRedDot() || !BelvoZoManager.getInstance().isLogin() || !isValidUrl(this.scoreJumpUrl)) {
                        redDotVisibility = View.GONE;
                    }
                    redDot.setVisibility(redDotVisibility);
                    this.scoreView.setTag("学分");
                }
                this.scoreView.setTag("学分");
                this.scoreView.setOnClickListener(this.clickListener);
                // The strip starts hidden and only setScore with a visible item shows it. A cached
                // model is reapplied below, after the view is back in the layout.
                this.scoreView.setVisibility(View.GONE);
                this.leftLayout.addView(this.scoreView);
                if (this.scoreCourseModel != null) {
                    setScore(this.scoreCourseModel);
                }
            }
        }
    }

    /**
     * For the 选课 tab the cart icon is hidden and search is shown; other titles leave both as they
     * are. setCartUrl can show the cart again later.
     */
    public void updateSearchCartVisibility(String tabTitle) {
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 1560, new Class[]{String.class}, Void.TYPE).isSupported && tabTitle.equals("选课")) {
            TextViewWithPoint cartView = (TextViewWithPoint) this.rightLayout.findViewWithTag("购物车");
            if (cartView != null) {
                cartView.setVisibility(View.GONE);
            }
            TextViewWithPoint searchView = (TextViewWithPoint) this.rightLayout.findViewWithTag("搜索");
            if (searchView != null) {
                searchView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list keeps the current right area. Each item's view is saved on the item and in
     * tabViewMap under its text, and gets an 8dp left margin and the shared listener.
     */
    public void initRightLayout(List<SelectTabModel.NavItem> subTabItems) {
        if (!PatchProxy.proxy(new Object[]{subTabItems}, this, changeQuickRedirect, false, 1561, new Class[]{List.class}, Void.TYPE).isSupported) {
            Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "initRightLayout", "", "", "");
            if (subTabItems != null) {
                this.rightLayout.removeAllViews();
                for (int index = 0; index < subTabItems.size(); index++) {
                    SelectTabModel.NavItem itm = subTabItems.get(index);
                    TextViewWithPoint tpwp = createTabView(subTabItems.get(index));
                    itm.textView = tpwp;
                    tpwp.setOnClickListener(this.clickListener);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = DensityUtils.dp2px(8.0f);
                    // The map key is the item text, the same string createTabView used as the
                    // view's tag. A later item with the same text replaces the earlier entry.
                    this.tabViewMap.put(itm.text, itm.textView);
                    this.rightLayout.addView(tpwp, lp);
                    // Only the 课程表 and 下载 items get their image made visible here; the event-48
                    // and event-52 subscribers may hide it again.
                    if (itm.text.endsWith("课程表")) {
                        tpwp.getImageView().setVisibility(View.VISIBLE);
                    } else if (itm.text.endsWith("下载")) {
                        Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "展示下载icon", "", "", "");
                        tpwp.getImageView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Argument values are read first. If no page URL results, both the flag and the URL come from
     * preferences, and full-screen mode then clears everything. For example, arguments with
     * show_by_full_webview true but no page URL are overridden by the stored preference values.
     */
    public void readArguments() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0], Void.TYPE).isSupported) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // These two keys are read only when present, so a missing key keeps the field's
                // current value.
                if (bundle.containsKey("click_from_home_activity")) {
                    this.clickFromHomeActivity = bundle.getBoolean("click_from_home_activity", false);
                }
                if (bundle.containsKey("new_live_home")) {
                    this.newLiveHome = bundle.getBoolean("new_live_home", false);
                }
                this.showByFullWebview = bundle.getBoolean("show_by_full_webview", this.showByFullWebview);
                this.pageUrlFullWebview = bundle.getString("page_url_full_webview", this.pageUrlFullWebview);
            }
            if (TextUtils.isEmpty(this.pageUrlFullWebview)) {
                this.showByFullWebview = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_HOME_SHOW_BY_FULL_WEB_VIEW);
                this.pageUrlFullWebview = LivePreferenceUtils.getString(LiveCommonPreference.KEY_PAGE_URL_FULL_WEB_VIEW);
            }
            if (isFullScreenMode()) {
                this.showByFullWebview = false;
                this.pageUrlFullWebview = "";
            }
        }
    }

    /**
     * Does nothing in full-webview mode. tabInfos must hold at least one element, and only the
     * first tab drives all five steps. initRightLayout runs before updateSearchCartVisibility and
     * ensureScoreShopTab because both read views it creates.
     */
    public void setupTabs(List<SelectTabModel.TabInfo> tabInfos) {
        if (!PatchProxy.proxy(new Object[]{tabInfos}, this, changeQuickRedirect, false, 1547, new Class[]{List.class}, Void.TYPE).isSupported && !this.showByFullWebview) {
            initLeftLayout(tabInfos.get(0).title);
            showMiddleTitle(tabInfos);
            initRightLayout(tabInfos.get(0).subItems);
            updateSearchCartVisibility(tabInfos.get(0).title);
            ensureScoreShopTab(tabInfos.get(0).title);
        }
    }

    public void checkGradeDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1557, new Class[0], Void.TYPE).isSupported) {
            // Posts event 22 when the first tab model is 选课 and the selected tab carries the same
            // title, that is, when the course-selection tab is the one shown.
            if (!(this.selectedTab == null || this.selectedTab.title == null || this.tabModels == null || this.tabModels.get(0) == null || !"选课".equals(this.tabModels.get(0).title) || !this.tabModels.get(0).title.equals(this.selectedTab.title))) {
                EventBusHelper.postEvent(22);
            }
            // This check needs all of the following: the selected tab is a 选课
            // LiveContainerFragment, the user is logged out, and gradeId is positive. It also
            // needs either the placeholder 设置年级 (set by setGradeText) without the privacy
            // not-grade flag, or a gradeId that differs from the grade service's. For example,
            // gradeId 3 against a service id of 5 qualifies.
            if (this.selectedTab != null && this.selectedTab.title != null && "选课".equals(this.selectedTab.title) && (this.selectedTab.fragment instanceof LiveContainerFragment) && !ServiceProvider.get(UserService.class).isLogin() && this.gradeId > 0 && (("设置年级".equals(this.gradeTextView.getText()) && !ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) || this.gradeId != ServiceProvider.get(GradeService.class).getGradeId())) {
                // The grade is pushed to the container only when it already has skuCate data and
                // the app is not in debug mode.
                if (!(((LiveContainerFragment) this.selectedTab.fragment).skuCate == null || BelvoZoManager.isDebugMode())) {
                    ((LiveContainerFragment) this.selectedTab.fragment).updateGradeInfo(ServiceProvider.get(GradeService.class).getGradeId(), ServiceProvider.get(GradeService.class).getGradeName());
                }
            }
        }
    }

    /**
     * Empty text, or text equal to the select-city string, shows that prompt in its own color; any
     * other text is shown in gray level 1. Does nothing when the fragment is not added or the
     * grade layout has not been built.
     */
    public void setCityText(@Nullable String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1567, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (isAdded()) {
                if (this.cityTextView != null) {
                    this.cityTextView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(text) || getResources().getText(R.string.live_select_city).equals(text)) {
                        this.cityTextView.setText(getResources().getText(R.string.live_select_city));
                        if (BelvoZoManager.isDebugMode()) {
                            this.cityTextView.setTextColor(getResources().getColor(R.color.live_select_city));
                        } else {
                            this.cityTextView.setTextColor(getResources().getColor(R.color.live_select_city));
                        }
                    } else {
                        this.cityTextView.setText(text);
                        this.cityTextView.setTextColor(getResources().getColor(R.color.common_gray_level_1));
                    }
                }
            }
        }
    }

    public void hideCityText() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE).isSupported && isAdded() && this.cityTextView != null) {
            this.cityTextView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL hides the cart and leaves cartUrl unchanged; a non-empty one is stored and the
     * cart is shown.
     */
    public void setCartUrl(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1555, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(url)) {
                setShoppingCartVisibility(View.GONE);
                return;
            }
            this.cartUrl = url;
            setShoppingCartVisibility(View.VISIBLE);
        }
    }

    /**
     * The info is stored even while the page is hidden, so the grade click can still read
     * isNeedBubble. Display happens only while visible and when the helper allows it.
     */
    public void showBubble(GoodsGetskucate.BubbleInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1565, new Class[]{GoodsGetskucate.BubbleInfo.class}, Void.TYPE).isSupported && !this.showByFullWebview) {
            this.bubbleInfo = info;
            if (!isHidden() && canShowBubble()) {
                this.bubbleHelper.display(this.leftLayout, this.bubbleInfo.bubbleContent);
            }
        }
    }

    /**
     * Both the privacy not-grade flag and an empty name give the placeholder 设置年级, which
     * checkGradeDialog compares against. gradeId is stored in either case, and nothing happens
     * before gradeTextView exists.
     */
    public void setGradeText(String gradeName, int gradeId) {
        if (!PatchProxy.proxy(new Object[]{gradeName, new Integer(gradeId)}, this, changeQuickRedirect, false, 1563, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && this.gradeTextView != null) {
            if (ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
                gradeName = "设置年级";
            }
            TextView textView = this.gradeTextView;
            if (TextUtils.isEmpty(gradeName)) {
                gradeName = "设置年级";
            }
            textView.setText(gradeName);
            this.gradeId = gradeId;
        }
    }

    /**
     * Same effect as the SearchUrlEvent subscriber. A null or empty value stops the search click
     * from opening anything.
     */
    public void updateSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * Full-webview mode overrides visible, so the view stays gone. The call needs the top view
     * found in initView and an added fragment; otherwise it is skipped and topViewInitialized
     * stays false.
     */
    public void setStickyTopVisible(boolean visible) {
        if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1586, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.stickyTopView != null && isAdded()) {
            if (this.showByFullWebview) {
                this.stickyTopView.setVisibility(View.GONE);
            } else if (visible) {
                this.stickyTopView.setVisibility(View.VISIBLE);
            } else {
                this.stickyTopView.setVisibility(View.GONE);
            }
            this.topViewInitialized = true;
        }
    }

    /**
     * Searches this fragment's own root and returns null before onCreateView has inflated it.
     */
    public View findViewById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1583, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else if (this.rootView == null) {
            return null;
        } else {
            return this.rootView.findViewById(id);
        }
    }

    /**
     * onCreateView inflates this layout as rootView, and initView expects the ids it looks up to
     * exist in it.
     */
    public int getMainLayoutId() {
        return R.layout.live_base_fragment_select_tab;
    }

    /**
     * Event 14 comes from reportShown when logged out, and this handler reselects the first tab
     * model.
     */
    @Subscribe(eventId = 14, threadMode = ThreadMode.MAIN)
    public void goToSwitchPage(EventMessage msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1576, new Class[]{EventMessage.class}, Void.TYPE).isSupported && this.tabModels != null) {
            showTabFragment(this.tabModels.get(0), true);
        }
    }

    /**
     * Event 48 carries either a plain URL string or an OlJumpDetail; any other payload is only
     * logged. Only the 课程表 icon's image changes, and only when that nav item exists in tabViewMap.
     */
    @Subscribe(eventId = 48, threadMode = ThreadMode.MAIN)
    public void goToTimeTablePage(EventMessage msg) {
        TextViewWithPoint courseView;
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1572, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            GTCLog.L.e("LiveSelectTabFragment", "goToTimeTablePage:" + JsonUtil.getGson().toJson(msg.getData()));
            boolean isCourseVisible = false;
            // A non-empty string sets the URL and shows the icon; an empty string is ignored.
            if ((msg.getData() instanceof String) && !TextUtil.isEmpty((String) msg.getData())) {
                this.timeTableUrl = (String) msg.getData();
                courseView = this.tabViewMap.get("课程表");
                if (courseView != null) {
                    Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "课程表数据不为空，isCoureVisible = true, timeTableUrl = " + this.timeTableUrl, "", "", "");
                    courseView.getImageView().setVisibility(View.VISIBLE);
                    this.timeTableVisible = true;
                }
            } else if (msg.getData() instanceof GTC2Outline.OlJumpDetail) {
                GTC2Outline.OlJumpDetail timeTable = (GTC2Outline.OlJumpDetail) msg.getData();
                boolean isCourseHidden = timeTable.isHide();
                // The detail's URL is taken only when logged in, so a logged-out user keeps the
                // earlier URL; visibility follows isHide regardless of login.
                if (BelvoZoManager.getInstance().isLogin()) {
                    this.timeTableUrl = timeTable.url;
                }
                courseView = this.tabViewMap.get("课程表");
                if (courseView != null) {
                    Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "课程表数据不为空，isCoureVisible = true, timeTableUrl = " + this.timeTableUrl, "", "", "");
                    // A detail not marked hidden shows the icon and returns; a hidden one hides
                    // the image and clears timeTableVisible.
                    if (!isCourseHidden) {
                        isCourseVisible = true;
                    }
                    if (isCourseVisible) {
                        courseView.getImageView().setVisibility(View.VISIBLE);
                        this.timeTableVisible = true;
                        return;
                    }
                    courseView.getImageView().setVisibility(View.GONE);
                    this.timeTableVisible = false;
                }
            }
        }
    }

    FrameLayout adContainer;
    /**
     * Tab list chosen in initView; each entry's fragment, when present, also receives forwarded
     * activity results.
     */
    protected List<SelectTabModel.TabInfo> tabModels;
    protected FragmentManager fragmentManager;
    /**
     * Kept across view recreation so onCreateView can hand back the same hierarchy.
     */
    public View rootView;
    private String teacherSayUrl;
    private String scoreJumpUrl;
    /**
     * Filled once by ensureScoreShopTab for the 上课 tab.
     */
    TextViewWithPoint scoreShopTab;
    private RelativeLayout stickyTopView;

    /**
     * Requires rootView to be inflated already, which onCreateView does just before. tabViewMap
     * and clickListener are created before any layout code uses them. readArguments decides the
     * full-webview mode before tab models are picked, and adContainer is resolved before
     * applyFullWebviewMode may hide it.
     */
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1544, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            // Pads the root by the status bar height so the bar content sits below the status bar.
            ViewUtils.setPaddingTop((RelativeLayout) this.rootView.findViewById(R.id.live_select_tab_fragment_root_layout), StatusBarHelper.getStatusbarHeight(BaseAppContext.getApplication()));
            this.middleLayout = (LinearLayout) this.rootView.findViewById(R.id.middle_layout);
            this.leftLayout = (ViewGroup) this.rootView.findViewById(R.id.left_layout);
            this.rightLayout = (LinearLayout) this.rootView.findViewById(R.id.right_layout);
            this.stickyTopView = (RelativeLayout) this.rootView.findViewById(R.id.id_stickynavlayout_topview);
            this.tabViewMap = new HashMap<>(8);
            this.clickListener = new TabClickListener();
            this.fragmentManager = getChildFragmentManager();
            // A failed registration is only printed, so setup continues without event delivery
            // until reportShown registers again.
            try {
                EventBusHelper.register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            readArguments();
            // In full-webview mode a tab set without tabs is used instead of the subclass's list.
            if (this.showByFullWebview) {
                this.tabModels = SelectTabModel.getInitDataWithNoTab();
            } else {
                this.tabModels = createTabModels();
            }
            clearLiveCache();
            // Outside debug mode and the parent app, the ad container lives in this fragment's
            // layout; otherwise the full-screen one is taken from the activity.
            if (!BelvoZoManager.isDebugMode() && !BelvoZoManager.isParentApp()) {
                this.adContainer = (FrameLayout) this.rootView.findViewById(R.id.live_container_ad_root_layout);
            } else {
                this.adContainer = (FrameLayout) findActivityView(R.id.live_container_ad_root_layout_full_screen);
            }
            this.initialized = true;
            // The sticky top view starts hidden, and setStickyTopVisible controls it from here on.
            this.stickyTopView.setVisibility(View.GONE);
            // applyFullWebviewMode runs only when a page URL is known.
            if (!TextUtils.isEmpty(this.pageUrlFullWebview)) {
                applyFullWebviewMode(this.showByFullWebview, this.pageUrlFullWebview);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1582, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            if (BelvoZoManager.getInstance().isLogin()) {
                // 1200 matches the login started from the cart click, so a successful login there
                // reopens the cart.
                if (requestCode == 1200) {
                    RouterIntentUtil.openSaleCart(getActivity(), this.cartUrl, "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "N1");
                }
            }
            // Every tab fragment that exists also gets the result, since they are added through
            // this fragment's child manager.
            if (this.tabModels != null) {
                for (SelectTabModel.TabInfo tabInfo : this.tabModels) {
                    if (tabInfo.fragment != null) {
                        tabInfo.fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1543, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // reuse the already inflated root view when the fragment view is recreated
        if (this.rootView != null && !isDetached() && this.viewCreated) {
            // A view can have only one parent, so the old root is detached from its previous
            // container before reuse; initView is not run again.
            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
            return this.rootView;
        }
        // The layout is inflated without a parent, and the container attaches it once onCreateView
        // returns it.
        this.rootView = LayoutInflater.from(getActivity()).inflate(getMainLayoutId(), null);
        initView(inflater, container, savedInstanceState);
        this.viewCreated = true;
        return this.rootView;
    }

    /**
     * Child fragments are not told when their parent is hidden, so the change is passed to each of
     * them here, with one log line per child. The fragment also unregisters from or registers on
     * the event bus.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1577, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onHiddenChanged(hidden);
            Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "onHiddenChanged hidden = " + hidden, "", "", "");
            if (hidden) {
                reportHidden();
            } else {
                reportShown();
            }
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                StringBuilder sb = new StringBuilder();
                sb.append("parent fragemnt: ");
                sb.append(getClass());
                sb.append(" , onHiddenChanged hidden = ");
                sb.append(hidden);
                sb.append(" , size= ");
                sb.append(fragments.size());
                sb.append(" , index ");
                sb.append(i);
                sb.append(" , fragment = ");
                sb.append(fragments.get(i).getClass());
                Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", sb.toString(), "", "", "");
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        reportHidden();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // reportShown runs before super.onResume, so the subscribers are registered by the time
        // resuming continues.
        reportShown();
        super.onResume();
    }

    /**
     * Adds a tab's fragment to R.id.pager lazily. For 选课 the fragment must come from the tab model
     * and is added with the current mode, page URL and flags as arguments. For 上课 the fragment is
     * created here on first use.
     */
    public void showTabFragment(SelectTabModel.TabInfo tabInfo, boolean noMoreHide) {
        if (!PatchProxy.proxy(new Object[]{tabInfo, new Byte(noMoreHide ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1559, new Class[]{SelectTabModel.TabInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (tabInfo.title.equals("选课")) {
                // The 选课 fragment is added once; when it is already added, or null, nothing
                // happens.
                if (tabInfo.fragment != null && !tabInfo.fragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_by_full_webview", this.showByFullWebview);
                    bundle.putString("page_url_full_webview", this.pageUrlFullWebview);
                    bundle.putBoolean("new_live_home", this.newLiveHome);
                    bundle.putBoolean("click_from_home_activity", this.clickFromHomeActivity);
                    tabInfo.fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state; the transaction is then not part of any restored state.
                    this.fragmentManager.beginTransaction().add(R.id.pager, tabInfo.fragment).commitAllowingStateLoss();
                    return;
                }
            } else if (tabInfo.title.equals("上课")) {
                // The 上课 fragment is created on first use, and a register stat plus a page stat
                // with pageType sk are logged.
                if (tabInfo.fragment == null) {
                    Arc.writeLogWithType("hall", 2, "HomeMain_LiveSelectTabFragment", "加载NA2期上课页", "", "", "");
                    Statistics.INSTANCE.onNlogStatEvent(MainGTC2Dot.GTC_REGISTER);
                    tabInfo.fragment = new MainGTC2Fragment();
                    StatisticsBase.onNlogStatEvent(PlaybackEvent.PageEvent.STAT_ID, "page_calss", "1", "pageType", "sk");
                    Bundle args = new Bundle();
                    args.putInt("come_from_type", 1);
                    // A pending status of 0 or more goes to a new fragment through its arguments,
                    // while an existing fragment is sent only a positive status, as event 46.
                    // Either way the status is reset to -1 so it is delivered once.
                    if (this.pendingSpreadStatus > -1) {
                        args.putInt("spreadStatus", this.pendingSpreadStatus);
                        this.pendingSpreadStatus = -1;
                    }
                    tabInfo.fragment.setArguments(args);
                    this.fragmentManager.beginTransaction().add(R.id.pager, tabInfo.fragment).commitAllowingStateLoss();
                } else if (this.pendingSpreadStatus > 0) {
                    EventBusHelper.post(new EventMessage(46, Integer.valueOf(this.pendingSpreadStatus)));
                    this.pendingSpreadStatus = -1;
                }
            }
        }
    }

    /**
     * Event 21 clears everything in the ad container, so adContainer must have been resolved in
     * initView.
     */
    @Subscribe(eventId = 21, threadMode = ThreadMode.MAIN)
    public void removeAllDialog(EventMessage event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1553, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            this.adContainer.removeAllViews();
        }
    }

    /**
     * Event 52 mirrors goToTimeTablePage for the 下载 item, except that an OlJumpDetail's URL is
     * taken regardless of login.
     */
    @Subscribe(eventId = 52, threadMode = ThreadMode.MAIN)
    public void setLiveIndexDownloadCacheUrl(EventMessage msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1571, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            GTCLog.L.e("LiveSelectTabFragment", "setLiveIndexDownloadCacheUrl:" + JsonUtil.getGson().toJson(msg.getData()));
            boolean isDownloadVisible = false;
            // A non-empty string sets the URL and shows the icon image; an empty string is
            // ignored.
            if ((msg.getData() instanceof String) && !TextUtil.isEmpty((String) msg.getData())) {
                this.downloadUrl = (String) msg.getData();
                TextViewWithPoint downloadView = this.tabViewMap.get("下载");
                if (downloadView != null) {
                    downloadView.getImageView().setVisibility(View.VISIBLE);
                    this.downloadVisible = true;
                }
            } else if (msg.getData() instanceof GTC2Outline.OlJumpDetail) {
                GTC2Outline.OlJumpDetail download = (GTC2Outline.OlJumpDetail) msg.getData();
                boolean isDownloadHidden = download.isHide();
                this.downloadUrl = download.url;
                TextViewWithPoint downloadView2 = this.tabViewMap.get("下载");
                if (downloadView2 != null) {
                    if (!isDownloadHidden) {
                        isDownloadVisible = true;
                    }
                    if (isDownloadVisible) {
                        downloadView2.getImageView().setVisibility(View.VISIBLE);
                        this.downloadVisible = true;
                        return;
                    }
                    downloadView2.getImageView().setVisibility(View.GONE);
                    this.downloadVisible = false;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewPoint(SelectTabModel.NamedFlag item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1569, new Class[]{SelectTabModel.NamedFlag.class}, Void.TYPE).isSupported) {
            if (this.newPointTab != null && item.label.equals(this.newPointTab.getTag())) {
                this.newPointTab.getImageView().setVisibility(View.VISIBLE);
                this.newPointTab.setNewPoint(item.enabled);
            }
        }
    }

    /**
     * For the 购物车 item a count is shown only when it is between 1 and 99: 5 shows, while 0 or 120
     * hide it. Every other item gets setNumberShow(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNumPoint(SelectTabModel.TextWithSize item) {
        TextViewWithPoint tabView;
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1573, new Class[]{SelectTabModel.TextWithSize.class}, Void.TYPE).isSupported && (tabView = this.tabViewMap.get(item.text)) != null) {
            if (!"购物车".equals(item.text)) {
                tabView.setNumberShow(false, item.size);
            } else if (item.size <= 0 || item.size >= 100) {
                tabView.setNumberShow(false, item.size);
            } else {
                tabView.setNumberShow(true, item.size);
            }
        }
    }

    /**
     * Toggles the red point of the nav item whose text matches the label; unknown labels are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPoint(SelectTabModel.NamedToggle item) {
        TextViewWithPoint tabView;
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1568, new Class[]{SelectTabModel.NamedToggle.class}, Void.TYPE).isSupported && (tabView = this.tabViewMap.get(item.label)) != null) {
            tabView.setRedPoint(item.enabled);
        }
    }

    /**
     * Handles only items tagged like the score strip, and only after initLeftLayout has created
     * it. The item is cached so a later initLeftLayout can reapply it, and an empty jumpUrl keeps
     * the previous one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScore(SelectTabCourseModel.CourseScoreItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1570, new Class[]{SelectTabCourseModel.CourseScoreItem.class}, Void.TYPE).isSupported && !this.showByFullWebview && this.scoreView != null && item.tag.equals(this.scoreView.getTag())) {
            this.scoreCourseModel = item;
            if (!TextUtil.isEmpty(item.jumpUrl)) {
                this.scoreJumpUrl = item.jumpUrl;
            }
            if (item.visible) {
                this.scoreView.setVisibility(View.VISIBLE);
                ((TextView) this.scoreView.findViewById(R.id.tv_senior_score)).setText(item.scoreText);
                View redDot = this.scoreView.findViewById(R.id.tv_unread_red_dot);
                boolean hideRedDot = false;
                if (MainGTCDataCenterHelper.isCanShowRedDot() || !BelvoZoManager.getInstance().isLogin() || !isValidUrl(this.scoreJumpUrl)) {
                    hideRedDot = true;
                }
                redDot.setVisibility(hideRedDot ? View.GONE : View.VISIBLE);
                return;
            }
            this.scoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Also fed by the 学分 click, which posts false to hide the dot once it has been acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScoreShopRedDotVisible(SelectTabModel.BooleanHolder item) {
        View redDot;
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1575, new Class[]{SelectTabModel.BooleanHolder.class}, Void.TYPE).isSupported && item != null && this.scoreView != null && (redDot = this.scoreView.findViewById(R.id.tv_unread_red_dot)) != null) {
            redDot.setVisibility(item.value ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSearchUrl(SearchUrlEvent item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1554, new Class[]{SearchUrlEvent.class}, Void.TYPE).isSupported) {
            this.searchUrl = item.getUrl();
        }
    }

    /**
     * ConfigInfo's fourth field names the target tab. For the newPointTab, non-empty second and
     * third values update the score shop and rule URLs. For any tab found in tabViewMap, enabled
     * sets visibility, and a non-empty first value becomes teacherSayUrl, which the 老师说 click
     * opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setViewStatus(SelectTabModel.ConfigInfo item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1574, new Class[]{SelectTabModel.ConfigInfo.class}, Void.TYPE).isSupported) {
            if (this.newPointTab != null && item.fourth.equals(this.newPointTab.getTag())) {
                if (!TextUtil.isEmpty(item.second)) {
                    this.scoreShopUrl = item.second;
                }
                if (!TextUtil.isEmpty(item.third)) {
                    this.scoreShopRuleUrl = item.third;
                }
            }
            TextViewWithPoint tabView = this.tabViewMap.get(item.fourth);
            if (tabView != null) {
                if (item.enabled) {
                    tabView.setVisibility(View.VISIBLE);
                } else {
                    tabView.setVisibility(View.GONE);
                }
                if (!TextUtil.isEmpty(item.first)) {
                    this.teacherSayUrl = item.first;
                }
            }
        }
    }
}
