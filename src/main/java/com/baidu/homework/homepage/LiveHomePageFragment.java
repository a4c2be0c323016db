/*
 * Builds and drives a pull-to-refresh home list: a header view holding banner, sugar navigation,
 * web ad, ad block, course card, video, teacher, audition, aggregation and playback sections sits
 * above a list of course cards fed by CourseCardAdapter. The presenter created in onCreateView
 * loads data and answers through onOperateDataLoaded, onCourseListLoaded, onAdLoaded,
 * onAppUpdateLoaded and onLoadError. operateData, stored by onOperateDataLoaded, is the shared
 * state read by bindData, the ad click handler and the exposure callbacks. Becoming visible,
 * resuming and pull-to-refresh trigger loads, while the shared SingletonExposureTracker reports
 * exposures as the list settles. Popup ads are downloaded to a temporary file and shown through
 * LiveMainTabAdGuide on the UI thread, with the yearly-limited upgrade popup tried first. Each
 * non-empty method, listener callbacks included, first offers the call to PatchProxy and returns
 * early when it reports the call as handled.
 */
package com.baidu.homework.homepage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.FileDownloader;
import com.android.volley.VolleyError;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.banner.HomeBannerCache;
import com.baidu.homework.activity.live.main.banner.HomePageBannerView;
import com.baidu.homework.activity.live.main.card.commonBan.CommonBanDataV4;
import com.baidu.homework.activity.live.main.card.commonClass.CommonClassDataV4;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.activity.live.main.teachercard.view.LiveAuditionView;
import com.baidu.homework.activity.live.main.teachercard.view.LiveBaseTeacherSayListView;
import com.baidu.homework.activity.live.main.teachercard.view.LiveBaseYiKeVideoListView;
import com.baidu.homework.activity.live.main.teachercard.view.LivePlaybackView;
import com.baidu.homework.activity.live.main.view.index.ADView;
import com.baidu.homework.activity.live.main.view.index.AggregationCardLayout;
import com.baidu.homework.activity.live.main.view.index.SugarNavView;
import com.baidu.homework.activity.live.main.view.index.webAd.LiveWebAdView;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.homepage.helper.LiveMainTabAdGuide;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.belvozo.util.FragmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import app.context.BelvoZoManager;
import app.update.banner.UpdateBannerHelper;
import live.exposure.ExposureCallback;
import live.exposure.SingletonExposureTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import navigation.ActivityNavigator;
import search.SearchUrlEvent;
import coursecard.CourseCardAdapter;
import eventbus.EventBusHelper;
import homepresenter.ChatRoomPresenter;
import homepresenter.HotWordAdapter;
import homepresenter.HomePagePresenter;
import homepresenter.HybridPageListener;
import provider.NavigatorProvider;
import adlimit.AdDisplayLimiter;
import banner.BannerPageChangeListener;
import stat.StatLogger;
import router.AdLandingOpener;
import adclick.AdClickParams;
import logging.Logger;

public class LiveHomePageFragment extends BaseFragment implements ActivityNavigator, ListPullView.OnUpdateListener, ChatRoomPresenter {
    /**
     * Static hook checked by every PatchProxy.proxy call in this class; each anonymous listener
     * declares its own field of the same name, which shadows this one inside that listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Class-wide logger shared by all instances; the lifecycle and popup methods write their
     * progress through it.
     */
    public static Logger LOG = new Logger("LiveHomePageFmt", true);

    /**
     * Pull-to-refresh wrapper whose inner ListView carries headerView, the footer and the course
     * card adapter; it calls back into onUpdate when the user pulls.
     */
    public ListPullView listPullView;

    /**
     * Holds the course list rows; its item count decides whether becoming visible, resuming or a
     * load error should treat the page as empty.
     */
    public CourseCardAdapter adapter;
    private LinearLayout courseContainer;
    private LinearLayout zhuanCourseContainer;
    private TextView courseTitle;
    private TextView zhuanCourseTitle;

    /**
     * Read from the "subject_id" argument in onCreate and passed into the adapter and every card
     * binding; it stays 0 when no arguments were set.
     */
    public int subjectId;

    /**
     * Page type handed both to the adapter constructor and to adapter.setData, so the two stay
     * consistent.
     */
    public int pageType = 1;

    /**
     * Last operate payload from the presenter; null until the first onOperateDataLoaded, which is
     * why the ad click handler and bindAdBlock check it first.
     */
    private Indexoperatedata operateData;
    private SugarNavView sugarNavView;
    private LiveWebAdView webAdView;
    private LiveMainTabAdGuide adHelper;

    /**
     * Created anew in every onCreateView and cancelled and cleared in onDestroyView, so the load
     * calls guard against it being null.
     */
    private HomePagePresenter presenter;

    /**
     * Read from the "grade_id" argument; a value of 0 stops setUserVisibleHint from starting a
     * load.
     */
    private int gradeId;

    /**
     * Header inflated once in initViews; its top offset drives the banner pause and resume in the
     * scroll listener.
     */
    public View headerView;

    /**
     * Kept after the first inflation so a later onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    public View rootView;
    private View footerView;

    private HomePageBannerView bannerView;
    private LiveBaseYiKeVideoListView yikeVideoListView;
    private LiveBaseTeacherSayListView teacherSayListView;
    private LiveAuditionView auditionView;
    private HybridPageListener courseCardPresenter;

    private ADView homeAdView;
    private LivePlaybackView playbackView;

    private AggregationCardLayout aggregationCardLayout;
    private RecyclingImageView adImageView;
    private LinearLayout adLayout;
    /**
     * Pixel height of the banner area including its vertical margins, computed in initViews and
     * compared against the header offset while scrolling.
     */
    private int bannerHeight;

    /**
     * Makes sure the list-level exposure stat is sent once per resume; onResume clears it and the
     * first exposed list position sets it.
     */
    private boolean listExposureReported;

    /**
     * Set when scrolling goes idle; from then on onScroll passes the first visible row to the
     * exposure tracker.
     */
    private boolean isAtTop;
    /**
     * Weak handle to this fragment that the download listeners read when a file arrives, rebuilt
     * before each popup download.
     */
    private WeakReference<LiveHomePageFragment> fragmentRef;

    public static LiveHomePageFragment newInstance(int gradeId, int subject) {
        // If the patch hook handles the call, its result is returned in place of a new fragment.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gradeId, subject}, null, changeQuickRedirect, true, 10941, new Class[]{Integer.TYPE, Integer.TYPE}, LiveHomePageFragment.class);
        if (proxyResult.isSupported) {
            return (LiveHomePageFragment) proxyResult.result;
        }
        // The ids travel in the arguments Bundle under "grade_id" and "subject_id", the same keys
        // onCreate reads back.
        LiveHomePageFragment fragment = new LiveHomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("grade_id", gradeId);
        bundle.putInt("subject_id", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10942, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LOG.i("onCreate", " LiveHomePageFragment");
        // Without arguments both ids stay 0; with gradeId at 0 setUserVisibleHint starts no load.
        if (getArguments() != null) {
            gradeId = getArguments().getInt("grade_id");
            subjectId = getArguments().getInt("subject_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10943, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The presenter is built before the cached-view check because onDestroyView cancels and
        // nulls it; a reused rootView still needs a live presenter to load data.
        presenter = new HotWordAdapter(this, NavigatorProvider.getInstance());
        // On a second onCreateView the existing tree, with its listeners and exposure bindings, is
        // returned as is, so initViews runs only once per fragment instance.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.live_home_page_fragment, container, false);
        initViews(rootView);
        // Created after initViews, so it exists before any data callback reaches bindData.
        courseCardPresenter = new HybridPageListener();
        return rootView;
    }

    public void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 10944, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The header is inflated without a parent because it is attached as a ListView header
        // below, not to the root layout.
        headerView = View.inflate(getActivity(), R.layout.live_home_page_header, null);
        bannerView = headerView.findViewById(R.id.home_page_banner_view);
        bannerView.setParentFragment(this);
        // Banner image width is the screen width minus 16dp per side, scaled by 300/656, plus 12dp
        // top and bottom margins; at 1080px width and density 3 this gives (1080 - 96) * 300 / 656
        // = 450, plus 72, so 522.
        bannerHeight = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(16) * 2) * 300 / 656 + ScreenUtil.dp2px(12) * 2;

        footerView = View.inflate(getActivity(), R.layout.live_main_listview_footer, null);
        LiveContainerFragment parentFragment = (LiveContainerFragment) getParentFragment();

        listPullView = (ListPullView) rootView.findViewById(R.id.live_home_page_listview);
        listPullView.setCanContentSwipeHorizontal(true);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.setOnUpdateListener(this);
        // The header is added before setAdapter below, so it scrolls as the first row of the list.
        listPullView.getListView().addHeaderView(headerView);
        listPullView.setFootViewNoMoreHint("我是有底线的噢");
        listPullView.setFooterMoreViewTextColor("");
        listPullView.addFooterView(footerView);
        TextView moreText = (TextView) footerView.getRootView().findViewById(R.id.common_listview_ll_more);
        moreText.setPadding(0, ScreenUtil.dp2px(23), 0, ScreenUtil.dp2px(23));
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // The adapter starts empty; rows arrive later through onCourseListLoaded and
        // adapter.setData.
        adapter = new CourseCardAdapter(getActivity(), subjectId, pageType, "", "", "", true, 1);
        listPullView.getListView().setAdapter(adapter);
        listPullView.prepareLoad(1);

        listPullView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (PatchProxy.proxy(new Object[]{absListView, new Integer(scrollState)}, this, changeQuickRedirect, false, 10970, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The threshold removes the 24dp of margins again, so the banner pauses once the
                // header has moved up past the image height alone (450px in the example above) and
                // restarts when scrolled back within it.
                int distance = headerView.getTop();
                if (Math.abs(headerView.getTop()) > bannerHeight - ScreenUtil.dp2px(12) * 2) {
                    // Pause and start are applied only while the cached banner is attached to a
                    // parent, so a detached cached banner is left alone.
                    if (HomeBannerCache.getBanner(getContext()).getParent() != null) {
                        HomeBannerCache.getBanner(getContext()).pause();
                    }
                } else {
                    if (HomeBannerCache.getBanner(getContext()).getParent() != null) {
                        HomeBannerCache.getBanner(getContext()).start();
                    }
                }
                // Exposure is reported only when scrolling stops, so rows flung past quickly are
                // not counted as seen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isAtTop = true;
                    SingletonExposureTracker.getInstance().reportExposure();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.proxy(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 10971, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Until the first idle state, scrolling does not update the tracker's first
                // visible row.
                if (isAtTop) {
                    SingletonExposureTracker.getInstance().updateFirstVisibleItem(firstVisibleItem);
                }
            }
        });

        courseContainer = (LinearLayout) headerView.findViewById(R.id.ll_live_main_card_course_container);
        courseTitle = (TextView) headerView.findViewById(R.id.live_main_coutrse_container_title);
        zhuanCourseContainer = (LinearLayout) headerView.findViewById(R.id.live_main_card_zhuancourse_container);
        zhuanCourseTitle = (TextView) headerView.findViewById(R.id.live_main_card_zhuancourse_container_title);
        homeAdView = headerView.findViewById(R.id.live_home_ad_view);
        webAdView = headerView.findViewById(R.id.live_base_main_recommend_webadview);
        sugarNavView = headerView.findViewById(R.id.live_base_main_suger_view);
        adImageView = headerView.findViewById(R.id.live_home_ad_recyimg);
        adLayout = headerView.findViewById(R.id.live_home_ad_llyt);
        adLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A click before any operate data has arrived, or with no ad block, does nothing.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10963, new Class[]{View.class}, Void.TYPE).isSupported || operateData == null || operateData.advertisementBlock == null) {
                    return;
                }
                // The click stat repeats the fields the display stat in bindAdBlock sends, with
                // the ad tag id and background image packed into the flowPond parameter.
                StatLogger.sendStat("", StatLogger.withPrefix(operateData.advertisementBlock.fr, ""),
                        StatLogger.withPrefix(operateData.advertisementBlock.lastfrom, ""),
                        "", "", StatLogger.adTagKey, operateData.advertisementBlock.tagId + "",
                        "flowPond", StatLogger.buildAdParam("", operateData.advertisementBlock.tagId + "", operateData.advertisementBlock.backGroundImg, "1"));
                // The click info is stored in the static AdClickParams.clickInfo and also fed into
                // the jump URL, so both the landing page and any later reader of that field see
                // the same value.
                AdClickParams.clickInfo = StatLogger.buildClickParam("", operateData.advertisementBlock.tagId + "", operateData.advertisementBlock.backGroundImg, "1");
                String jumpUrl = StatLogger.buildJumpUrl(operateData.advertisementBlock.jumpUrl, "", operateData.advertisementBlock.fr, "", operateData.advertisementBlock.lastfrom, "", AdClickParams.clickInfo);
                // URLs that do not begin with "homework" are passed through
                // BelvoZoManager.getWebViewUrl before opening; URLs that do are opened unchanged.
                if (!jumpUrl.startsWith("homework")) {
                    jumpUrl = BelvoZoManager.getWebViewUrl(jumpUrl);
                }
                AdLandingOpener.openUrl(getActivity(), jumpUrl);
            }
        });

        yikeVideoListView = (LiveBaseYiKeVideoListView) headerView.findViewById(R.id.live_main_course_yikevideo_listview);
        teacherSayListView = (LiveBaseTeacherSayListView) headerView.findViewById(R.id.live_main_course_teacher_say_listview);
        auditionView = (LiveAuditionView) headerView.findViewById(R.id.live_audition);
        aggregationCardLayout = headerView.findViewById(R.id.home_page_aggregationlayout);
        playbackView = (LivePlaybackView) headerView.findViewById(R.id.live_playback_view);
        // Exposure bindings need the list and header views found above, so this call must come
        // last in initViews.
        initStatListeners();
    }

    private void initStatListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Positions reported for the list come straight from the tracker; positions at or past the
        // adapter's data size send no per-item stat.
        SingletonExposureTracker.getInstance().bindPositionCallback(listPullView.getListView(), new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10972, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (position < adapter.getDataList().size()) {
                    CommonClassDataV4 data = (CommonClassDataV4) adapter.getDataList().get(position);
                    // The stat reports the 1-based position, so the first row is logged as "1".
                    StatLogger.sendStat("", data.fr, data.lastfrom, "", "", StatLogger.skuIdKey, String.valueOf(data.skuId), StatLogger.positionKey, String.valueOf(position + 1));
                }
                // Whatever the position, the first exposure after each resume also sends the
                // list-level stat once.
                if (!listExposureReported) {
                    StatLogger.sendStat("", "", "", "", "");
                    listExposureReported = true;
                }
            }
        });

        // Fires for the whole first course card block as a unit; the bindPositionCallback below
        // handles the single cards inside it.
        SingletonExposureTracker.getInstance().registerExposureCallback(courseContainer, new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10973, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.sendStat("", "ori_sy_candy_sell_", "in_sy_candy_sell_", "", "");
            }
        });

        SingletonExposureTracker.getInstance().bindPositionCallback(courseContainer, new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10974, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The card list is rebuilt from the current operateData on each exposure, so
                // positions match whatever bindData last showed.
                List<CommonBanDataV4> classList = CommonBanDataV4.convertListFromIndexV4(operateData);
                if (position < classList.size()) {
                    StatLogger.sendStat("", "", "", "", "", StatLogger.tagIdKey, String.valueOf(classList.get(position).tagId), StatLogger.blockIdKey, String.valueOf(classList.get(position).blockId), StatLogger.positionKey, String.valueOf(position + 1));
                }
            }
        });

        // Same pattern as the first course container: one block-level stat, then per-card stats
        // from the callback below.
        SingletonExposureTracker.getInstance().registerExposureCallback(zhuanCourseContainer, new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10975, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.sendStat("", "", "", "", "");
            }
        });

        SingletonExposureTracker.getInstance().bindPositionCallback(zhuanCourseContainer, new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10976, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                List<CommonBanDataV4> classList = CommonBanDataV4.convertListFromZhuanIndexV4(operateData);
                if (position < classList.size()) {
                    // Unlike the first container, the per-card stat here also carries a flowPond
                    // parameter tagged "YKZhuanCard" with the card's tag id and 1-based position.
                    StatLogger.sendStat("", "", "", "", "", StatLogger.tagIdKey, String.valueOf(classList.get(position).tagId), StatLogger.blockIdKey, String.valueOf(classList.get(position).blockId), StatLogger.positionKey, String.valueOf(position + 1), "flowPond", StatLogger.buildAdParam("YKZhuanCard", classList.get(position).tagId + "", "", (position + 1) + ""));
                }
            }
        });

        // Reports the ad block image when it is exposed, using the ad block source fields from
        // operateData.
        SingletonExposureTracker.getInstance().registerExposureCallback(adImageView, new ExposureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionExposed(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10977, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.sendStat("", StatLogger.withPrefix(operateData.advertisementBlock.fr, ""),
                        StatLogger.withPrefix(operateData.advertisementBlock.lastfrom, ""), "", "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // The presenter is cancelled and cleared so its callbacks stop; onCreateView builds a new
        // one if the cached view is shown again.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
        listPullView.close();
        // The tracker is a process-wide singleton, so it is reset here when this view tree goes
        // away; initViews does not run again when onCreateView returns the cached view.
        SingletonExposureTracker.getInstance().reset();
    }

    private void bindAdBlock() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only from bindData, which reads operateData before this point.
        if (operateData == null) {
            return;
        }
        // A zero width or height would make the aspect ratio below undefined, so such blocks, and
        // blocks without an image, are hidden instead.
        if (operateData.advertisementBlock.width == 0 || operateData.advertisementBlock.height == 0 || TextUtils.isEmpty(operateData.advertisementBlock.backGroundImg)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // The display stat is sent when the block is bound, not when it scrolls into view; the
        // adImageView exposure callback covers actual sightings.
        StatLogger.sendStat("", StatLogger.withPrefix(operateData.advertisementBlock.fr, ""),
                StatLogger.withPrefix(operateData.advertisementBlock.lastfrom, ""), "", "",
                StatLogger.adTagKey, operateData.advertisementBlock.tagId + "", "flowPond",
                StatLogger.buildAdParam("", operateData.advertisementBlock.tagId + "", operateData.advertisementBlock.backGroundImg, "1"));
        adLayout.setVisibility(View.VISIBLE);
        // The layout height keeps the ad's aspect ratio at the screen width minus 16dp per side:
        // at 984px usable width and an ad of 690 by 200, 984 * 200 / 690 rounds to 285.
        int width = LiveHelper.getScreenPoint(getContext()).x - ScreenUtil.dp2px(16) * 2;
        final LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) adImageView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = Math.round(width * ((float) operateData.advertisementBlock.height / operateData.advertisementBlock.width));
        adLayout.setLayoutParams(layoutParams);
        // The same default drawable is used while loading and on failure; the callbacks only
        // switch the image between filling the layout and wrapping its content.
        adImageView.bind(operateData.advertisementBlock.backGroundImg, R.drawable.live_main_ad_default,
                R.drawable.live_main_ad_default, null, new RecyclingImageView.BindCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Drawable resource, RecyclingImageView view) {
                        if (PatchProxy.proxy(new Object[]{resource, view}, this, changeQuickRedirect, false, 10978, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        adImageView.setLayoutParams(imageParams);
                    }

                    @Override
                    public void onError(RecyclingImageView view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10979, new Class[]{RecyclingImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        adImageView.setLayoutParams(imageParams);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10946, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // currentY is computed but not read later in this method.
        int currentY = headerView != null ? headerView.getTop() : 0;
        if (isVisibleToUser) {
            // A load starts only when the page turns visible with no course rows, a non-zero grade
            // and a live presenter, so tabs that already hold data are not reloaded.
            if (adapter == null || adapter.getCount() == 0) {
                if (gradeId != 0 && presenter != null) {
                    presenter.loadHomeData(gradeId);
                }
            }
        }
        // Banner video views are attached when the page becomes visible and removed when it is
        // hidden.
        if (bannerView != null) {
            if (isVisibleToUser) {
                bannerView.onResumeAddVideoView();
            } else {
                bannerView.onPauseRemoveVideoView();
            }
        }
    }

    public void bindData(boolean useCache) {
        // Nothing is bound once the fragment is detached; callers must have set operateData, since
        // each line below dereferences it.
        if (PatchProxy.proxy(new Object[]{new Byte(useCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10949, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || getActivity() == null) {
            return;
        }
        webAdView.setWebAdInfo(operateData);
        showSugarBlock(operateData.tangDouBlock);
        bannerView.setBannerData(operateData.bannerList);
        // A new page-change listener is built from the same banner list, so banner position events
        // refer to the data just bound.
        bannerView.setOnpageChangeListener(new BannerPageChangeListener(this, operateData.bannerList));
        bindAdBlock();

        homeAdView.setData(operateData);
        // Both course card rows are filled by the HybridPageListener created in onCreateView, each
        // into its own title and container.
        courseCardPresenter.bindFirstCard(getActivity(), courseTitle, courseContainer, operateData, subjectId, gradeId);
        courseCardPresenter.bindZhuanCard(getActivity(), zhuanCourseTitle, zhuanCourseContainer, operateData, subjectId, gradeId);
        yikeVideoListView.setData(operateData.videoBlock);
        // The teacher block supplies both the list data and its detail URL.
        teacherSayListView.setData(operateData.teacherShowBlock, operateData.teacherShowBlock.teacherDetailUrl);
        auditionView.setData(operateData.trialCourse, subjectId, gradeId);
        aggregationCardLayout.setData(operateData, subjectId, gradeId, 1);
        playbackView.setData(operateData.bankeing);
        if (listPullView != null) {
            // Refreshing the list after all header sections are bound lets it redraw with the new
            // header content.
            listPullView.refresh(false, false, false);
        }
    }

    public void showSugarBlock(List<Indexoperatedata.TangDouBlockItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 10951, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the whole sugar navigation view rather than showing an empty
        // one.
        if (list == null || list.isEmpty()) {
            sugarNavView.setVisibility(View.GONE);
            return;
        }
        sugarNavView.setVisibility(View.VISIBLE);
        sugarNavView.setSugarBlock(list);
    }

    @Override
    public void onOperateDataLoaded(Indexoperatedata data, boolean fromCache) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10953, new Class[]{Indexoperatedata.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // operateData is stored before bindData and before any later click or exposure callback
        // reads it.
        operateData = data;
        // The search URL from the payload is posted on the event bus for whoever listens, before
        // the page is bound.
        EventBusHelper.post(new SearchUrlEvent(data.searchUrl));
        bindData(fromCache);
    }

    @Override
    public void onLoadError(NetError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 10960, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listPullView != null && getActivity() != null) {
            // With no course rows yet, an error layout replaces the list content and its button
            // only logs a stat; with rows already shown the list is refreshed with different flags
            // and the old rows stay.
            if (adapter == null || adapter.getCount() == 0) {
                View errorView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.live_container_empty_view, null
                );
                errorView.findViewById(R.id.btn_check_download).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10969, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        StatisticsBase.onNlogStatEvent("LIVE_NO_NETWORK_DOWNLAOD_CLICKED");
                    }
                });
                listPullView.setEmptyView(errorView);
                listPullView.refresh(true, false, false);
            } else {
                listPullView.refresh(false, true, false);
            }
        }
        // The network error toast is shown in both branches, and even if the fragment is detached
        // or the list is missing.
        DialogUtil.showToast(BelvoZoManager.getApplication().getText(R.string.common_network_error));
    }

    @Override
    public void onUpdate(boolean down) {
        if (PatchProxy.proxy(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10952, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pending exposures are restored first so the rows shown after the refresh can be reported
        // again.
        SingletonExposureTracker.getInstance().restorePending();
        if (presenter != null) {
            // A pull reloads cards, banners and courses separately; each result comes back through
            // its own callback.
            presenter.refreshCards(gradeId);
            presenter.loadBanners(gradeId);
            presenter.loadCourses(gradeId);
        }
    }

    @Override
    public void onAppUpdateLoaded(Indexappupdate update, boolean fromCache) {
        if (PatchProxy.proxy(new Object[]{update, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10955, new Class[]{Indexappupdate.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The update info is stored even when the parent is not a LiveContainerFragment and no
        // banner can be shown.
        AppUpdateStoreInfo.getInstance().storeUpdateInfo(update);
        if (getParentFragment() != null && getParentFragment() instanceof LiveContainerFragment) {
            // The banner is shown on the grandparent fragment, which is cast to
            // LiveSelectTabFragment.
            UpdateBannerHelper.showUpdateBanner((LiveSelectTabFragment) ((LiveContainerFragment) getParentFragment()).getParentFragment(), "index", "1");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A hidden fragment skips exposure, loading and banner resume, so only the visible tab
        // does this work.
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        SingletonExposureTracker.getInstance().restorePending();
        // Cleared so the first list exposure after this resume sends the list-level stat again.
        listExposureReported = false;
        LOG.i("onResume", " LiveHomePageFragment");
        SingletonExposureTracker.getInstance().reportExposure();
        // Trace: with rows present, data reloads only if the playback view was clicked, and the
        // flag is then cleared; with an empty adapter the home data always loads.
        if (adapter != null && (adapter.getCount() != 0 || presenter == null)) {
            if (playbackView.isClicked) {
                presenter.loadHomeData(gradeId);
                playbackView.isClicked = false;
            }
        } else {
            presenter.loadHomeData(gradeId);
        }
        bannerView.onResume();
        StatLogger.sendStat("", "", "", "", "");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Mirrors onResume: a hidden fragment does not pause the banner or touch the ad guide.
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        bannerView.onPause();
        // A showing ad guide is closed on pause, so it is not still on screen when the user
        // returns.
        if (adHelper != null && adHelper.isShowing) {
            adHelper.dismiss(false);
        }
    }

    @Override
    public void onDataCleared() {
        // NO-OP
    }

    @Override
    public void onAdLoaded(IndexAd indexAd, boolean fromCache) {
        if (PatchProxy.proxy(new Object[]{indexAd, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10956, new Class[]{IndexAd.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A bus event is posted on every ad callback, whether or not a popup is shown below.
        EventBusHelper.postEvent(21);
        // The dialog root lives in the grandparent fragment; this lookup assumes the parent is a
        // LiveContainerFragment.
        View dialogView = ((LiveSelectTabFragment) ((LiveContainerFragment) getParentFragment()).getParentFragment())
                .findViewById(R.id.live_container_dialog_root_layout);
        // The popup is shown only for fresh network results and only while no dialog is visible,
        // so a cached ad never pops up and two overlays never stack.
        if ((dialogView == null || dialogView.getVisibility() == View.GONE) && !fromCache) {
            showPopUpAd(indexAd);
        }
    }

    // The grade-upgrade popup is shown at most once a year per logged-in user and popup type.
    private boolean shouldPopUpGradeDialog(IndexAd indexAd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 10957, new Class[]{IndexAd.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (indexAd == null) {
            return false;
        }
        // Without a pure image or with an empty image address, there is no upgrade popup to show.
        IndexAd.Ad.PureImg pureImg = indexAd.popUpAdInfo.pureImg;
        if (pureImg == null || TextUtils.isEmpty(pureImg.adImg)) {
            LOG.i("shouldPopUpGradeDialog", "无升年级弹窗数据");
            return false;
        }
        LOG.i("shouldPopUpGradeDialog", indexAd.popUpAdInfo.toString() + "");
        try {
            // The record maps a per-user, per-type key to the year the popup was last shown; a
            // missing record starts as an empty map.
            HashMap<String, Double> map = LivePreferenceUtils.readPreference(LiveCommonPreference.KEY_LIVE_UPGRADE_TIPS_RECORD, HashMap.class);
            if (map == null) {
                map = new HashMap<>();
            }
            UserService service = ServiceProvider.get(UserService.class);
            // Logged-out users never see the popup and nothing is recorded for them.
            if (service.isLogin()) {
                // The key joins the user id, "Type" and the popup's url type, so user 42 with url
                // type 3 gives "42Type3".
                String key = BelvoZoManager.getInstance().getUid2() + "Type" + indexAd.popUpAdInfo.pureImg.urlType;
                // The stored Double is unboxed and compared with the current year as numbers; an
                // equal year means it was already shown this year.
                if (map.containsKey(key) && map.get(key) != null && map.get(key) == Calendar.getInstance().get(Calendar.YEAR)) {
                    LOG.i("shouldPopUpGradeDialog", map.get(key) + "");
                    return false;
                }
                // The current year is written before the image is fetched, so this check returns
                // true once per key per year.
                map.put(key, Double.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                LivePreferenceUtils.writePreference(LiveCommonPreference.KEY_LIVE_UPGRADE_TIPS_RECORD, map);
                return true;
            } else {
                LOG.i("shouldPopUpGradeDialog", "未登陆不展示升年级弹窗");
            }
        } catch (Exception e) {
            LOG.e("shouldPopUpGradeDialog", "");
        }
        return false;
    }

    private void showPopUpAd(final IndexAd indexAd) {
        if (PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 10959, new Class[]{IndexAd.class}, Void.TYPE).isSupported) {
            return;
        }
        // The upgrade popup wins: once its download starts, the ordinary popup is skipped for this
        // ad.
        if (showUpGradeDialog(indexAd)) {
            return;
        }
        if (TextUtils.isEmpty(indexAd.popUpAdInfo.adImg)) {
            return;
        }
        // The limiter receives the ad's maximum count and image address; once it reports the limit
        // reached, nothing is downloaded.
        if (AdDisplayLimiter.isLimitReached(indexAd.popUpAdInfo.adMaxNum, indexAd.popUpAdInfo.adImg)) {
            return;
        }
        // The file name is the part of the image address from its last "/" plus ".jpg", so
        // "a/b/c.png" becomes "/c.png.jpg" in the temporary directory.
        final File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP),
                indexAd.popUpAdInfo.adImg.substring(indexAd.popUpAdInfo.adImg.lastIndexOf("/")) + ".jpg");
        // An old copy is deleted first, so the file shown is the one just downloaded.
        if (file.exists()) {
            file.delete();
        }
        fragmentRef = new WeakReference<LiveHomePageFragment>(this);
        Net.getFileDownloader().download(file.getPath(), indexAd.popUpAdInfo.adImg, new FileDownloader.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(VolleyError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 10967, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(error);
            }

            @Override
            public void onResponse(final File response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10966, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(response);
                // The fragment is looked up again when the response arrives; a fragment gone or
                // detached by then shows nothing.
                final LiveHomePageFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.getActivity() != null) {
                    // The guide is built on the UI thread because the response may arrive
                    // elsewhere and views are touched below.
                    fragment.getActivity().runOnUiThread(() -> {
                        if (PatchProxy.proxy(new Object[]{fragment, indexAd, response}, null, changeQuickRedirect, true, 10968, new Class[]{LiveHomePageFragment.class, IndexAd.class, File.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Activity activity = fragment.getActivity();
                        // A finishing activity gets no popup and no display stat.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The display stat falls back to the "ori_sy_popup_sell_" and
                        // "in_sy_popup_sell_" prefixes and is sent only when the popup is actually
                        // about to show.
                        StatLogger.sendStat("",
                                StatLogger.withPrefix(indexAd.popUpAdInfo.fr, "ori_sy_popup_sell_"),
                                StatLogger.withPrefix(indexAd.popUpAdInfo.lastfrom, "in_sy_popup_sell_"), "", "",
                                StatLogger.popupTagKey, indexAd.popUpAdInfo.tagId + "", "flowPond",
                                StatLogger.buildAdParam("YKPop", indexAd.popUpAdInfo.tagId + "", indexAd.popUpAdInfo.adUrl, "1"));
                        int rootLayout;
                        // The overlay goes into a different root layout depending on
                        // BelvoZoManager.isHomeworkApp.
                        if (BelvoZoManager.isHomeworkApp()) {
                            rootLayout = R.id.live_container_ad_root_layout;
                        } else {
                            rootLayout = R.id.live_container_ad_root_layout_full_screen;
                        }
                        // The guide is kept in adHelper so onPause can dismiss it; the final false
                        // marks this as the ordinary popup, where the upgrade path passes true.
                        fragment.adHelper = new LiveMainTabAdGuide((FrameLayout) activity.findViewById(rootLayout),
                                indexAd, response.getAbsolutePath(), false);
                        fragment.adHelper.show();

                    });
                }
            }
        });
    }

    private boolean showUpGradeDialog(final IndexAd indexAd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexAd}, this, changeQuickRedirect, false, 10958, new Class[]{IndexAd.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // All gating, including login and the yearly record, happens in shouldPopUpGradeDialog;
        // past it a download always starts.
        if (!shouldPopUpGradeDialog(indexAd)) {
            return false;
        }
        // Same temporary file naming and stale-copy removal as showPopUpAd, but based on the pure
        // image address.
        IndexAd.Ad.PureImg pureImg = indexAd.popUpAdInfo.pureImg;
        final File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP),
                pureImg.adImg.substring(pureImg.adImg.lastIndexOf("/")) + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        fragmentRef = new WeakReference<LiveHomePageFragment>(this);
        // This listener handles only the response; download errors use the listener's default
        // handling.
        Net.getFileDownloader().download(file.getPath(), pureImg.adImg, new FileDownloader.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(final File response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10964, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(response);
                final LiveHomePageFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        if (PatchProxy.proxy(new Object[]{fragment, indexAd, response}, null, changeQuickRedirect, true, 10965, new Class[]{LiveHomePageFragment.class, IndexAd.class, File.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Activity activity = fragment.getActivity();
                        // Unlike the ordinary popup, a failed page check is logged before
                        // returning.
                        if (activity == null || activity.isFinishing()) {
                            LOG.e("showUpGradeDialog", "页面检查失败");
                            return;
                        }
                        int rootLayout;
                        if (BelvoZoManager.isHomeworkApp()) {
                            rootLayout = R.id.live_container_ad_root_layout;
                        } else {
                            rootLayout = R.id.live_container_ad_root_layout_full_screen;
                        }
                        // Passing true tells the guide this is the upgrade popup.
                        fragment.adHelper = new LiveMainTabAdGuide((FrameLayout) activity.findViewById(rootLayout),
                                indexAd, response.getAbsolutePath(), true);
                        fragment.adHelper.show();
                        LOG.i("showUpGradeDialog", "展示升年级弹窗");
                    });
                }
            }
        });
        // True is returned as soon as the download is started, before it finishes, so the caller
        // skips the ordinary popup even if this image never arrives.
        return true;
    }

    @Override
    public void onCourseListLoaded(Indexcourselist courseData, boolean fromCache) {
        if (PatchProxy.proxy(new Object[]{courseData, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10954, new Class[]{Indexcourselist.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The ids are joined with commas, so skuIds 11, 12 and 13 become "11,12,13"; an empty list
        // gives an empty string and no stat is sent.
        List<CommonClassDataV4> dataList = CommonClassDataV4.convertListFromIndexV4(courseData);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (i != 0) {
                ids.append(",");
            }
            ids.append(dataList.get(i).skuId);
        }
        if (!TextUtil.isEmpty(ids.toString())) {
            StatLogger.sendStat("", "", "", "", "", StatLogger.skuIdKey, ids.toString());
        }
        // The new rows replace the adapter data together with the detail URL, then the list is
        // refreshed so they appear.
        adapter.setData(dataList, pageType, courseData.skuDetailUrl);
        if (listPullView != null) {
            listPullView.refresh(false, false, false);
        }
    }

    @Override
    public void scrollListToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Selecting row 0 jumps to the top of the list, where the header sits, without animating.
        if (listPullView != null && listPullView.getListView() != null) {
            listPullView.getListView().setSelection(0);
        }
    }
}
