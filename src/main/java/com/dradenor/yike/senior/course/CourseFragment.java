/*
 * Shows a course list screen: a pull-to-refresh list with two header rows (a today's-lessons card
 * and a download/filter bar), a sticky copy of that bar outside the list, a banner image that
 * floats over it, and login, empty, error and filter-empty views. CoursePresenter does the
 * loading; the public update methods read its course and today lists and redraw. initView must
 * build things in a fixed order: arguments, presenter, list, headers, banner image, then the first
 * load. Event bus handlers react to login changes, payment, tab resume and spread-status events.
 * Scroll callbacks slide the banner image out while the list moves and back 800 ms after it
 * settles.
 */
package com.dradenor.yike.senior.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.toolbox.CardRoundCornerTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.HomeworkListPullView;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.belvozo.util.FragmentUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.router.service.TeachingUIService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;
import com.dradenor.yike.senior.CourseInitHelper;
import com.dradenor.yike.senior.course.lessonbanner.LessonBannerCardView;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;
import com.dradenor.yike.senior.course.view.CourseAdapter;

import eventbus.Subscribe;

import eventbus.EventBusHelper;
import eventbus.EventMessage;

import loginevent.LoginStatusEvent;

import app.context.BelvoZoManager;

import logging.Logger;

import service.ServiceLocator;

/**
 * 课程列表页
 */
@Route(path = "/teachsenior/live/course")
public class CourseFragment extends TitleFragment implements OnClickListener {
    /**
     * Passed to every PatchProxy.proxy guard below. Whenever that guard reports isSupported, the
     * method returns at once, with the guard's result for non-void methods, and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in milliseconds between the list settling and openAnimRunnable sliding the banner
     * image back to translationX 0.
     */
    private static final int DURATION_TIME = 800;
    private static final Logger log = new Logger("CourseFragment", true);
    /**
     * Values of the COME_FROM_TYPE argument stored in from. Any other value, including the 0 left
     * when no arguments are passed, is treated as a non-index entry by getEmptyView and
     * getNlogFrom.
     */
    public static final int INDEX_FROM = 1;
    public static final int MYCOURSE_FROME = 2;
    public static final String COME_FROM_TYPE = "come_from_type";

    private View rootView;
    private HomeworkListPullView listPullView;
    private ListView listView;
    private View loginView;
    private View halfEmptyView;
    private LessonBannerCardView lessonBannerView;
    private View headerCourseView;
    /**
     * Sticky copy of the download/filter bar in the fragment layout. StickyViewOnScrollListener
     * shows it once the banner card row has scrolled away; headerCourseView is the copy inside the
     * list.
     */
    private View headerStickView;
    private View dividerView;
    /**
     * Filter label inside the in-list bar. mFilterView is the same label in the sticky bar, and
     * the sift methods restyle both together so the two copies always match.
     */
    private TextView mListHeadFilterView;
    private TextView mFilterView;
    private CourseAdapter courseAdapter;

    /**
     * Bound to the main looper, so openAnimRunnable, posted from scroll callbacks, animates
     * banerImg on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays true until the first onResume that is not skipped for a hidden fragment. That resume
     * skips doLoadMetal because initView has just requested data.
     */
    private boolean first = true;

    /**
     * 页面来源
     * 1 首页   2 我的课程
     */
    private int from;

    private CoursePresenter coursePresenter;
    private RecyclingImageView banerImg;
    /**
     * Rounds the banner image corners when updateBannerView binds it; built once in
     * initBannerView.
     */
    private BitmapTransformer transformer;
    /**
     * Slides banerImg right by its measured width while the list scrolls. It is built lazily on
     * first use, so the distance is the width measured at that moment.
     */
    private ObjectAnimator mObjectShowAnimator;
    //图片框不在初始位置时才会触发动画
    private ObjectAnimator mObjectHideAnimator;
    /**
     * Set when onTabResume starts the preload service and cleared when logout stops it, so
     * preloading starts at most once per login.
     */
    private boolean isLoadPreData = false;

    private boolean isHideAnimalEnd = true;

    /**
     * Spread state for the lesson banner card, taken from the arguments. It is -1 when the key is
     * absent, but 0 when there are no arguments at all, and initHomeHeader forwards any value
     * above -1.
     */
    private int spreadStatus;

    @Override
    public int getMainLayoutId() {
        return R.layout.live_senior_course_layout;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 56436, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleBarVisible(false);

        Bundle args = getArguments();
        if (args != null) {
            // from falls back to INDEX_FROM only when arguments exist without this key; with no
            // arguments it stays 0.
            from = args.getInt(COME_FROM_TYPE, CourseFragment.INDEX_FROM);
            spreadStatus = args.getInt("spreadStatus", -1);
        }
        // The presenter must exist before initListView and initHomeHeader, which hand it to
        // CourseAdapter and LessonBannerCardView.
        coursePresenter = new CoursePresenter(this);
        rootView = mRootView;
        // Order matters here. initListView sets listView, which initHomeHeader uses as the
        // inflation parent. getEmptyView, called inside initListView, reads from, which is set
        // above. initData comes last, so requests start only once every view exists.
        initListView();
        initHomeHeader();
        initBannerView();
        initData();

        AppRequestUpdateInfo.judgeLocalUpgradeDataIsNeedReport();

        // These registrations pair with the unregister calls in onDestroy; the @Subscribe methods
        // below fire only while registered.
        EventBusHelper.register(this);
        ServiceLocator.getInstance().register(this);
        TeachingUIService interactionService = ServiceLocator.getInstance().getService(TeachingUIService.class);
        // The service may be absent; the play-time upload is then skipped.
        if (interactionService != null) {
            interactionService.uploadPlayTimeInfo();
        }

        CourseInitHelper.invokeWhenCourseInit();
    }

    /**
     * In debug mode, a logged-out user gets the login overlay and no course, banner or upgrade
     * requests, while a logged-in user has any earlier overlay removed. Outside debug mode the
     * login state is not checked here and loading always starts.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (BelvoZoManager.isDebugMode()) {
            if (!BelvoZoManager.getInstance().isLogin()) {
                showLoginView();
                return;
            } else {
                removeLoginView();
            }
        }
        if (coursePresenter != null) {
            coursePresenter.loadCourseData();
            coursePresenter.loadBannerData();
        }
        loadUpgradeData();
    }

    private void initBannerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56438, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 4 dp corner radius, converted to pixels for the current screen density.
        transformer = new CardRoundCornerTransformer(DensityUtils.dp2px(4.0F));
        banerImg = (RecyclingImageView) rootView.findViewById(
                R.id.img_senior_course_banner);
    }

    /**
     * 初始化头部
     */
    private void initHomeHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56445, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In addHomeHeader the card becomes list position 0 and headerCourseView position 1. The
        // sticky bar therefore appears as soon as the card leaves the top, when the in-list bar
        // reaches it.
        lessonBannerView = new LessonBannerCardView(getActivity());
        lessonBannerView.setCoursePresenter(coursePresenter);
        if (spreadStatus > -1) {
            lessonBannerView.setSpreadStatus(spreadStatus);
        }
        // Inflated against listView only for layout params (attach false); addHomeHeader adds it
        // to the list later.
        headerCourseView = LayoutInflater.from(getActivity()).inflate(R.layout.live_senior_course_header,
                listView, false);
        headerCourseView.setBackgroundResource(R.drawable.live_senior_course_header_my_course_bg);
        // The same ids are looked up twice, here inside headerCourseView and below in rootView for
        // the sticky bar. Both copies get this fragment as their click listener, and onClick
        // treats them alike.
        View headerDownView = headerCourseView.findViewById(R.id.live_senior_download);
        mListHeadFilterView = (TextView) headerCourseView.findViewById(R.id.live_senior_filter);
        headerCourseView.findViewById(R.id.divider).setVisibility(View.GONE);
        headerDownView.setOnClickListener(this);
        mListHeadFilterView.setOnClickListener(this);

        headerStickView = rootView.findViewById(R.id.relay_course_header);
        View stickyHeadDownView = rootView.findViewById(R.id.live_senior_download);
        mFilterView = (TextView) rootView.findViewById(R.id.live_senior_filter);
        rootView.findViewById(R.id.divider).setVisibility(View.GONE);
        stickyHeadDownView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
    }

    /**
     * Runs on every successful load. The header-count check adds the two headers only the first
     * time, so repeated refreshes do not stack duplicates. Headers are added only here, so an
     * empty or error state shown before any success has no headers above it.
     */
    private void addHomeHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(lessonBannerView);
            // The in-list copy of relay_course_header is always made visible. The sticky copy's
            // visibility is driven by the scroll listener instead.
            headerCourseView.findViewById(R.id.relay_course_header).setVisibility(View.VISIBLE);
            listView.addHeaderView(headerCourseView);
        }
    }

    /**
     * 初始化列表
     */
    public void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dividerView = rootView.findViewById(R.id.class_divider);
        listPullView = (HomeworkListPullView) rootView
                .findViewById(R.id.list_senior_course);
        listPullView.setFootViewNoMoreHint("同学，已经到底啦");
        listPullView.setFooterMoreViewTextColor("#aaaaaa");
        listPullView.setUseSkin(false);
        // A pull-down (isFoot false) reloads the first page and the banner. Reaching the footer
        // loads the next page through loadMoreCourseData(false).
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isFoot) {
                if (!PatchProxy.proxy(new Object[]{new Byte(isFoot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56471, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    if (!isFoot) {
                        coursePresenter.loadCourseData();
                        coursePresenter.loadBannerData();
                    } else {
                        coursePresenter.loadMoreCourseData(false);
                    }
                }
            }
        });
        // Registers the empty and error layouts with the switch helper. Both builders use from and
        // coursePresenter, so they must run after those are set.
        listPullView.getLayoutSwitchViewUtil().setViewForType(
                SwitchListViewUtil.ViewType.EMPTY_VIEW, getEmptyView());
        listPullView.getLayoutSwitchViewUtil().setViewForType(
                SwitchListViewUtil.ViewType.ERROR_VIEW, getErrorView());
        listPullView.prepareLoad(0);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.setCanContentSwipeHorizontal(true);
        // listView is taken from the pull view here; initHomeHeader and addHomeHeader rely on it
        // being set.
        listView = listPullView.getListView();
        listPullView.setCanContentSwipeHorizontal(true);
        courseAdapter = new CourseAdapter(getActivity(), coursePresenter);
        listView.setAdapter(courseAdapter);
        // Drives both the sticky bar and the banner image slide.
        listPullView.setOnScrollListener(new StickyViewOnScrollListener());

        if (BelvoZoManager.isHomeworkApp() && INDEX_FROM == from) {
            //从首页进入
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        listPullView.findViewById(R.id.common_listview_ll_footer_layout).setBackgroundColor(Color.parseColor("#fbfbfb"));
    }

    /**
     * The button posts event 16 in debug mode and 14 otherwise. Entries not from INDEX_FROM hide
     * the button, leaving only the text and image.
     */
    private View getEmptyView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56454, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = getCommonView(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56475, new Class[]{View.class}, Void.TYPE).isSupported) {
                    if (BelvoZoManager.isDebugMode()) {
                        EventBusHelper.post(16);
                    } else {
                        EventBusHelper.post(14);
                    }
                }
            }
        }, R.string.senior_course_empty_txt, R.string.senior_course_empty_btn,
                R.drawable.live_common_list_empty_bg);
        if (from != INDEX_FROM) {
            // 非首页来源时隐藏按钮
            view.findViewById(R.id.senior_course_btn_common).setVisibility(View.GONE);
        }
        // Setting a null listener keeps the view clickable, as getCommonView already made it, so
        // taps on its blank area are consumed rather than passed through.
        view.setOnClickListener(null);
        return view;
    }

    /**
     * No-network view with two actions: open the download page, or retry. The retry button reloads
     * both course and banner data.
     */
    private View getErrorView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56453, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        //no net
        View errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.live_senior_course_fragment_nonet_view, listPullView, false);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.findViewById(R.id.error_btn_check_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56473, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                coursePresenter.openDownloadPage();
            }
        });
        errorView.findViewById(R.id.error_btn_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56474, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switches to the loading view before the requests, so the error view does not
                // stay up while the presenter works.
                listPullView.getLayoutSwitchViewUtil().showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
                coursePresenter.loadCourseData();
                //重新加载banner图
                coursePresenter.loadBannerData();
            }
        });
        errorView.setOnClickListener(null);
        return errorView;
    }

    /**
     * Called from initData and again after login. A null NetError in the callback counts as
     * success and hands the parent fragment to CommonService for the home update check; a non-null
     * error is ignored. An exception from the service lookup or the check is caught and printed,
     * so it cannot escape the callback.
     */
    private void loadUpgradeData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppRequestUpdateInfo.requestAppUpgradeInfo("16", null, null, null, new Callback2<NetError>() {
            @Override
            public void callback(NetError s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 56468, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (s == null) {
                    try {
                        ServiceProvider.get(CommonService.class).judgeAndDoUpdateHome(getParentFragment(), "new_index", "enterClass");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取布局View
     */
    private View getCommonView(OnClickListener listener, int txt, int btnTxt, int imgResid) {
        // Shared builder for the empty view and the login view. It inflates the common layout
        // against listPullView for layout params only, then fills the text, image and button from
        // the given resource ids. setClickable(true) makes the view swallow taps that would
        // otherwise reach whatever lies beneath it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener, new Integer(txt), new Integer(btnTxt), new Integer(imgResid)}, this, changeQuickRedirect, false, 56456, new Class[]{OnClickListener.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View commonView = LayoutInflater.from(getActivity()).inflate(
                R.layout.live_senior_course_fragment_commonview, listPullView, false);
        commonView.setClickable(true);
        ((TextView) commonView.findViewById(R.id.senior_course_txt_common)).setText(txt);
        ((ImageView) commonView.findViewById(R.id.senior_course_img_common)).setImageResource(imgResid);
        Button btn = (Button) commonView.findViewById(R.id.senior_course_btn_common);
        btn.setText(btnTxt);
        btn.setOnClickListener(listener);
        return commonView;
    }

    /**
     * 打开下载页或筛选窗口
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56461, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The in-list and sticky bars share the ids live_senior_download and live_senior_filter,
        // so one check per id covers both copies.
        if (v.getId() == R.id.live_senior_download) {
            coursePresenter.openDownloadPage();
        } else if (v.getId() == R.id.live_senior_filter) {
            coursePresenter.openFilterWindow();
        }
    }

    /**
     * 更新课程信息
     */
    public void refreshUpdatedCourseInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Redraws the rows without touching the headers, unlike updateSuccessView. The first flag
        // is whether the presenter's course list is empty, and the last is whether more pages
        // exist.
        courseAdapter.notifyDataSetChanged();
        listPullView.refresh(coursePresenter.getCourseInfoList().isEmpty(), false, coursePresenter.getHasMore());
    }

    /**
     * 更新今日课程列表
     */
    public void updateTodayData() {
        // Reads today's lessons from the presenter. lessonBannerView is created in initView, so
        // this must not run before it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lessonBannerView.setFoldUpShow(true);
        lessonBannerView.setData(coursePresenter.getTodayLessonList());
    }

    /**
     * 更新无数据视图
     */
    public void updateErrorView(boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56447, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Passes true as the second flag, where the success paths pass false, and always reports
        // no further pages.
        listPullView.refresh(isEmpty, true, false);
    }

    /**
     * 更新成功视图
     */
    public void updateSuccessView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Headers are attached before the adapter is notified, so the first successful load shows
        // the card and bar above the rows.
        addHomeHeader();
        courseAdapter.notifyDataSetChanged();
        listPullView.refresh(coursePresenter.getCourseInfoList().isEmpty(), false, coursePresenter.getHasMore());
    }

    /**
     * 更新banner状态
     */
    public void updateBannerView(boolean useBanner, String bannerSrc) {
        if (PatchProxy.proxy(new Object[]{new Byte(useBanner ? (byte) 1 : (byte) 0), bannerSrc}, this, changeQuickRedirect, false, 56451, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // When shown, a statistics event is logged on every call, one default drawable covers both
        // loading and failure, and the click listener is replaced each time. When hidden,
        // autoHideSelector returns early, because it acts only on a visible image.
        if (useBanner) {
            StatisticsBase.onNlogStatEvent("YK_N138_18_1", "");
            banerImg.setVisibility(View.VISIBLE);
            banerImg.bind(bannerSrc, R.drawable.live_course_banner_default, R.drawable.live_course_banner_default, transformer);
            banerImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56472, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    coursePresenter.openBannerPage();
                }
            });
        } else {
            banerImg.setVisibility(View.GONE);
        }
    }

    /**
     * 显示过滤为空界面
     */
    public void showFilterEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        courseAdapter.notifyDataSetChanged();
        // The half-empty view is inflated and registered with the pull view once. Later calls
        // reuse it and only notify the adapter and show it.
        if (halfEmptyView == null) {
            // 空数据时，添加一个带header的空视图
            halfEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.live_senior_course_half_empty_view,
                    listPullView, false);
            listPullView.addEmptyViewHasHeader(halfEmptyView);
        }
        listPullView.showCustomEmptyHasHeadView();
    }

    /**
     * 加载未登录时的view提示框
     */
    public void showLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds a new login view on each call. Its button starts login from this fragment with
        // request code 1200.
        loginView = getCommonView(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56476, new Class[]{View.class}, Void.TYPE).isSupported) {
                    BelvoZoManager.getInstance().loginFromFragment(CourseFragment.this, 1200);
                }
            }
        }, R.string.senior_course_nologin_txt, R.string.senior_course_nologin_btn,
                R.drawable.live_common_list_empty_bg);
        loginView.setOnClickListener(null);

        // The list's parent must be a RelativeLayout, or the cast fails. Adding the view last
        // draws it above the list. The removeView call first keeps addView from failing if this
        // view already has that parent.
        RelativeLayout parent = (RelativeLayout) listPullView.getParent();
        parent.removeView(loginView);
        loginView.setVisibility(View.VISIBLE);
        parent.addView(loginView);
        log.w("showLoginView", "loginView=" + loginView);
    }

    // 删除登录框
    private void removeLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("loging", "CourseFragment.removeLoginView: loginView=" + loginView);
        // The view is marked INVISIBLE after it is detached. loginStatusChanged reads that state
        // to decide whether a new login view is needed.
        if (loginView != null) {
            RelativeLayout parent = (RelativeLayout) listPullView.getParent();
            parent.removeView(loginView);
            loginView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 选中后，修改drawableLeft
     */
    public void chooseSiftContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without change when the fragment has no context, because Fragment.getResources
        // throws while detached.
        Resources mResources = null;
        if (getContext() != null) {
            mResources = this.getResources();
        }
        if (mResources == null) {
            return;
        }

        // Both labels get the pressed icon and the highlight colour, so the in-list and sticky
        // bars look the same whichever is showing.
        if (mListHeadFilterView != null) {
            mListHeadFilterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_course_filter_icon_pressed, 0, 0, 0);
            // 设置字体颜色
            mListHeadFilterView.setTextColor(mResources.getColor(R.color.senior_banner_card_main_color));
        }
        if (mFilterView != null) {
            mFilterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_course_filter_icon_pressed, 0, 0, 0);
            // 设置字体颜色
            mFilterView.setTextColor(mResources.getColor(R.color.senior_banner_card_main_color));
        }
    }

    /**
     * 筛选条件复原
     */
    public void normalSiftContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Resources mResources = null;
        if (getContext() != null) {
            mResources = this.getResources();
        }
        if (mResources == null) {
            return;
        }
        // Mirrors chooseSiftContent, restoring the normal icon and colour c1_3 on both copies.
        if (mListHeadFilterView != null) {
            mListHeadFilterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_course_filter_icon_normal, 0, 0, 0);
            mListHeadFilterView.setTextColor(mResources.getColor(R.color.c1_3));
        }
        if (mFilterView != null) {
            mFilterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_course_filter_icon_normal, 0, 0, 0);
            mFilterView.setTextColor(mResources.getColor(R.color.c1_3));
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 56462, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result is forwarded to the presenter unfiltered, after the superclass has seen it.
        super.onActivityResult(requestCode, resultCode, data);
        if (coursePresenter != null) {
            coursePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters what initView registered. It then cancels both banner animators and drops
        // any pending openAnimRunnable, so nothing animates banerImg after the fragment is gone.
        super.onDestroy();
        EventBusHelper.unregister(this);
        ServiceLocator.getInstance().unregister(this);
        if (coursePresenter != null) {
            coursePresenter.releaseData();
        }
        if (mObjectShowAnimator != null) {
            mObjectShowAnimator.cancel();
        }

        if (mObjectHideAnimator != null) {
            mObjectHideAnimator.cancel();
        }
        mHandler.removeCallbacks(openAnimRunnable);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A hidden fragment returns before first is cleared, so the first visible resume is the
        // one that skips doLoadMetal.
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        // Only a logged-in user triggers presenter work on resume; doLoadMetal runs from the
        // second visible resume on.
        if (BelvoZoManager.getInstance().isLogin()) {
            if (!first) {
                if (coursePresenter != null) {
                    coursePresenter.doLoadMetal();
                }
            }
            if (coursePresenter != null) {
                coursePresenter.onResume();
            }
        }
        first = false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Whenever the fragment stops, the lesson banner card is returned to its spread-out state.
        if (lessonBannerView != null) {
            lessonBannerView.reset2SpreadOut();
        }
    }

    /**
     * Keeps the sticky bar in step with the list and moves the banner image. Example: with the
     * card at position 0, firstVisibleItem 0 hides headerStickView and 1 shows it. Touch scrolling
     * or flinging slides the image out, and going idle schedules its return.
     */
    public class StickyViewOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 56478, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                if (firstVisibleItem < 1) {
                    // Visibility is written only when it changes, avoiding redundant calls on
                    // every scroll frame.
                    if (headerStickView.getVisibility() != View.GONE) {
                        headerStickView.setVisibility(View.GONE);
                    }
                    if (!(from == INDEX_FROM && BelvoZoManager.isHomeworkApp())) {
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    if (headerStickView.getVisibility() != View.VISIBLE) {
                        headerStickView.setVisibility(View.VISIBLE);
                    }
                    if (!(from == INDEX_FROM && BelvoZoManager.isHomeworkApp())) {
                        dividerView.setVisibility(View.GONE);
                    }
                }
                // When the pull view's own state is 3 or 6 and the list is at the top, the image
                // return is scheduled even without an idle scroll-state callback.
                if ((listPullView.getScrollState() == 3
                        || listPullView.getScrollState() == 6) && firstVisibleItem == 0) {
                    autoHideSelector(false);
                }
            }
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 56477, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
                autoHideSelector(false);
            } else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_FLING) {
                autoHideSelector(true);
            } else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                autoHideSelector(true);
            }
        }

    }

    /**
     * 视图自动隐藏功能
     */
    public void autoHideSelector(boolean isShow) {
        // Does nothing unless banerImg exists and is visible. Every call first drops a pending
        // return, so only the last settle counts. Example with a 300 px wide image: a touch scroll
        // animates translationX from 0 to 300 over 200 ms. Going idle posts openAnimRunnable,
        // which 800 ms later animates back from 300 to 0, unless another scroll arrives first and
        // removes it.
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56465, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || banerImg == null || banerImg.getVisibility() != View.VISIBLE) {
            return;
        }
        float width = banerImg.getMeasuredWidth();
        //移除展示runnable
        mHandler.removeCallbacks(openAnimRunnable);
        if (isShow) {
            if (mObjectShowAnimator == null) {
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", width);
                //偏移的距离为图片的宽度
                mObjectShowAnimator = ObjectAnimator.ofPropertyValuesHolder(banerImg, pvh);
                mObjectShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
                mObjectShowAnimator.setDuration(200);
            }
            Log.i("CourseFragment", "banerImg.getTranslationX() **************" + banerImg.getTranslationX());
            Log.i("CourseFragment", "banerImg.getTranslationX() **************" + mObjectShowAnimator.isRunning());
            // Starts only when the animator is not already running and the image is not already at
            // the off-screen offset, so a stream of scroll callbacks does not restart it.
            if (mObjectShowAnimator != null && !mObjectShowAnimator.isRunning() && banerImg.getTranslationX() != width) {
                Log.i("CourseFragment", "隐藏动画执行");
                mObjectShowAnimator.start();
            }

        } else {

            if (mObjectHideAnimator != null) {

            } else {
                float xHidde = 0;
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", xHidde);
                mObjectHideAnimator = ObjectAnimator.ofPropertyValuesHolder(banerImg, pvh);
                mObjectHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
                mObjectHideAnimator.setDuration(200);
            }
            // The return runs in openAnimRunnable after DURATION_TIME rather than here, so short
            // pauses between scrolls do not make the image bounce back.
            mHandler.postDelayed(openAnimRunnable, DURATION_TIME);
        }


    }

    /**
     * Runs the return slide only when it is not already running and banerImg is not already at
     * translationX 0.
     */
    private Runnable openAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56470, new Class[0], Void.TYPE).isSupported) {
                Log.i("CourseFragment", "显示动画banerImg.getTranslationX() **************" + banerImg.getTranslationX());
                if (mObjectHideAnimator != null && !mObjectHideAnimator.isRunning() && banerImg.getTranslationX() != 0) {
                    mObjectHideAnimator.start();
                    Log.i("CourseFragment", "显示动画执行");
                }

            }
        }
    };

    /**
     * Maps the entry source to a statistics value. INDEX_FROM gives 3 in debug mode and 1
     * otherwise. Every other from value gives 2, such as MYCOURSE_FROME (2), or 0 when there were
     * no arguments.
     */
    public int getNlogFrom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56466, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        int nlogFrom = 1;
        if (from == INDEX_FROM) {
            if (BelvoZoManager.isDebugMode()) {
                nlogFrom = 3;
            } else {
                nlogFrom = 1;
            }
        } else {
            nlogFrom = 2;
        }
        return nlogFrom;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 56458, new Class[]{LoginStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        log.w("loginStatusChanged", "islogin=" + event.isLogin());
        // On login, the overlay is dropped (debug mode only), course and banner data are reloaded,
        // and the upgrade check runs that initData skipped for a logged-out debug user.
        if (event.isLogin()) {
            if (BelvoZoManager.isDebugMode()) {
                removeLoginView();
            }
            coursePresenter.loadCourseData();
            coursePresenter.loadBannerData();//加载banner图

            // 登录后检测升级
            loadUpgradeData();
        } else {
            if (BelvoZoManager.isDebugMode()) {
                // A new overlay is built only when none exists or the last one was removed
                // (INVISIBLE), so repeated logout events do not stack overlays.
                if (loginView == null || loginView.getVisibility() == View.INVISIBLE) {
                    showLoginView();
                } else {
                    log.w("loginStatusChanged", " loginView showed");
                }
            }

            // Logout stops preloading and clears isLoadPreData, so the next onTabResume after
            // login can start it again.
            IMvpService service = ServiceLocator.getInstance().getService(IMvpService.class);
            if (service != null) {
                service.stopPreLoad(2);
                isLoadPreData = false;
            }

        }

    }

    /**
     * Event 17 reloads course and banner data.
     */
    @Subscribe(eventId = 17, threadMode = ThreadMode.MAIN)
    public void paySuccessFul(EventMessage event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 56457, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            coursePresenter.loadCourseData();
            coursePresenter.loadBannerData();
        }
    }

    /**
     * Refreshes today's lessons only while the fragment is visible. It then starts preloading once
     * per login: isLoadPreData blocks repeats, and a logged-out user never starts it.
     */
    @Subscribe(eventId = 18, threadMode = ThreadMode.MAIN)
    public void onTabResume(EventMessage event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 56459, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            log.e("onTabResume", "onTabResume");
            if (!isHidden()) {
                //页面可见时刷新今日课程
                if (lessonBannerView != null) {
                    lessonBannerView.refreshData();
                }
            }
            IMvpService service = ServiceLocator.getInstance().getService(IMvpService.class);
            if (service != null && !isLoadPreData && BelvoZoManager.getInstance().isLogin()) {
                service.startPreLoad(getActivity());
                isLoadPreData = true;
            }
        }
    }

    @Subscribe(eventId = 46, threadMode = ThreadMode.MAIN)
    public void setSpreadStatus(EventMessage event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 56439, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event data is unboxed to int, so it must be a non-null Integer. The value is
        // forwarded as it is, without the -1 check that initHomeHeader applies.
        int spreadStatus = (int) event.getData();
        if (lessonBannerView != null) {
            lessonBannerView.setSpreadStatus(spreadStatus);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again refreshes today's lessons; hiding it does nothing beyond the
        // superclass.
        if (!PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56460, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                //页面重新显示时刷新今日课程
                if (lessonBannerView != null) {
                    lessonBannerView.refreshData();
                }
            }
        }
    }
}
