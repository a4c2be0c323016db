/*
 * Hosts a course screen that holds a MainGTC2Fragment (come_from_type 2) under a custom title bar
 * with a credit view on the left and calendar and download-cache icons on the right. onCreate
 * works out where the user came from, shows a one-time guide, starts login if needed and registers
 * for event-bus events. Those events later reveal the icons and the credit view and set the URLs
 * their clicks open through AdLandingOpener. The activity closes whenever it is shown without a
 * login. finish starts the index activity first when the index has not been created.
 */
package com.baidu.homework.activity.live.usercenter.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.context.BelvoZoManager;

import com.android.volley.toolbox.CardRoundCornerTransformer;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.activity.live.preference.LiveBaseWorkPreference;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.dialogs.MDialog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;
import com.dradenor.yike.home.gtc2.compatible.MainGTCDataCenterHelper;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;

import eventbus.Subscribe;

import eventbus.EventBusHelper;

import eventbus.EventMessage;

import stat.StatEvents;

import saleroute.LiveInitializer;

import router.AdLandingOpener;

public class CourseActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView calendarView;
    /**
     * Replaced in onCreate by the "class_from" extra or deep-link parameter; a null or empty
     * result falls back to "from_native_class". The value "from_index_main_list" is the only one
     * that enables the guide dialog.
     */
    public String classFrom = "from_native_class";
    /**
     * Read when the icon is clicked, not when the listener is set, so a later event 52 changes
     * where an existing listener goes.
     */
    private String downloadCacheUrl;
    private TextView downloadCacheView;
    private String scoreUrl;
    private View scoreView;

    /**
     * The three title-bar views are created only when the right layout exists. The credit view is
     * tagged "学分", and setScore handles only items whose title equals that tag. The calendar and
     * download icons are 24dp squares with an 8dp left margin and stay GONE until their events
     * arrive.
     */
    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LinearLayout leftLayout = (LinearLayout) findViewWithId(R.id.live_titlebar_left_layout);
        LinearLayout rightLayout = (LinearLayout) findViewWithId(R.id.live_titlebar_right_layout);
        if (rightLayout != null) {
            this.scoreView = View.inflate(this, R.layout.live_base_work_course_score_textview, null);
            leftLayout.addView(this.scoreView);
            this.scoreView.setTag("学分");
            this.calendarView = new TextView(this);
            this.calendarView.setBackgroundResource(R.drawable.icon_live_teaching_sale_calendar);
            rightLayout.addView(this.calendarView);
            // The params are read after addView because the parent LinearLayout assigns them then;
            // this makes the cast valid and the value non-null.
            LinearLayout.LayoutParams calendarParams = (LinearLayout.LayoutParams) this.calendarView.getLayoutParams();
            calendarParams.width = DensityUtils.dp2px(24.0f);
            calendarParams.height = DensityUtils.dp2px(24.0f);
            calendarParams.leftMargin = DensityUtils.dp2px(8.0f);
            this.calendarView.setLayoutParams(calendarParams);
            this.calendarView.setVisibility(View.GONE);
            this.downloadCacheView = new TextView(this);
            this.downloadCacheView.setBackgroundResource(R.drawable.icon_live_index_download_cache);
            rightLayout.addView(this.downloadCacheView);
            LinearLayout.LayoutParams downloadCacheParams = (LinearLayout.LayoutParams) this.downloadCacheView.getLayoutParams();
            downloadCacheParams.width = DensityUtils.dp2px(24.0f);
            downloadCacheParams.height = DensityUtils.dp2px(24.0f);
            downloadCacheParams.leftMargin = DensityUtils.dp2px(8.0f);
            this.downloadCacheView.setLayoutParams(downloadCacheParams);
            this.downloadCacheView.setVisibility(View.GONE);
        }
        // The back button goes through the overridden finish, so it can also open the index
        // screen.
        findViewWithId(R.id.left_layout_image_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2885, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CourseActivity.this.finish();
            }
        });
    }

    /**
     * Same result as createFromIntent: an intent for this activity whose "class_from" extra
     * onCreate reads.
     */
    public static Intent createIntent(Context context, String classFrom) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, classFrom}, null, changeQuickRedirect, true, 2870, new Class[]{Context.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("class_from", classFrom);
        return intent;
    }

    public static Intent createFromIntent(Context context, String classFrom) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, classFrom}, null, changeQuickRedirect, true, 2871, new Class[]{Context.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("class_from", classFrom);
        return intent;
    }

    private void showMyCourseGuide() {
        // The guide appears only for entry from the index main list while the preference flag is
        // unset. The flag is set right after the dialog is shown, so the dialog appears at most
        // once for that preference store.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2875, new Class[0], Void.TYPE).isSupported || !this.classFrom.equals("from_index_main_list") || LivePreferenceUtils.getBoolean(LiveBaseWorkPreference.KEY_LIVE_MY_COURSE_GUIDE)) {
            return;
        }
        new MDialog.MDialogBuilder(this).title("提示").content("你可以去“我-我的直播课”管理自己的购课订单和回放缓存哦").positiveText("知道啦").cancelable(false).show();
        LivePreferenceUtils.setBoolean(LiveBaseWorkPreference.KEY_LIVE_MY_COURSE_GUIDE, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 2881, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // 1100 is the request code onCreate passes to loginWithRequestCode, so coming back from
        // login without logging in closes this screen.
        if (requestCode == 1100 && !BelvoZoManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2872, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.live_base_mycourse_activity);
        setSwapBackEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            this.classFrom = intent.getStringExtra("class_from");
            // For a VIEW intent with data, the "class_from" query parameter replaces the extra
            // (default "from_native_class"). A deep link and an "lcs_notification" source each log
            // APP_URL_PUSH_CLICK with the device model.
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW") && intent.getData() != null) {
                this.classFrom = getQueryParameterString("class_from", "from_native_class");
                StatisticsBase.onNlogStatEvent("APP_URL_PUSH_CLICK", "from", this.classFrom, "device", Build.MODEL);
            }
            if ("lcs_notification".equals(this.classFrom)) {
                StatisticsBase.onNlogStatEvent("APP_URL_PUSH_CLICK", "from", this.classFrom, "device", Build.MODEL);
            }
        }
        String str = this.classFrom;
        // This must run before showMyCourseGuide, which calls classFrom.equals and would fail on
        // null.
        if (str == null || TextUtils.isEmpty(str)) {
            this.classFrom = "from_native_class";
        }
        setTitleVisible(false);
        ((TextView) findViewWithId(R.id.live_cousrse_title_name)).setText("上课");
        // The title bar is built before the event bus registration further down, so the views the
        // handlers use exist when the first events arrive.
        initTitleBar();
        showMyCourseGuide();
        Fragment mainGTC2Fragment = new MainGTC2Fragment();
        StatisticsBase.onNlogStatEvent(StatEvents.CoursePage.PAGE_SHOW, "page_calss", "1", "pageType", "sk");
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("come_from_type", 2);
        this.log.e("courseFragment: " + MainGTC2Fragment.class.getSimpleName());
        mainGTC2Fragment.setArguments(fragmentArgs);
        // commitAllowingStateLoss lets the fragment be added even after state has been saved, at
        // the cost of the transaction being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_course_container, mainGTC2Fragment).commitAllowingStateLoss();
        // The fragment is already placed when login starts, and the result comes back to
        // onActivityResult with code 1100.
        if (!BelvoZoManager.getInstance().isLogin()) {
            BelvoZoManager.getInstance().loginWithRequestCode(this, 1100);
        }
        StatisticsBase.onNlogStatEvent("LIVE_SHOW_MY_COURSE_LIST", "classFrom", this.classFrom);
        // Registration is paired with the unregister in onDestroy. The handlers below run on the
        // main thread because they touch views.
        EventBusHelper.register(this);
        initLive();
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", "pos", "CourseActivity");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Together with the 1100 check, this closes the screen on any return while the user is
        // logged out.
        if (!BelvoZoManager.getInstance().isLogin()) {
            finish();
        }
    }

    /**
     * Event 48 carries the calendar URL; data that is not a String is ignored. A non-empty URL
     * shows the icon and binds a click to that captured URL, and an empty one hides the icon.
     */
    @Subscribe(eventId = 48, threadMode = ThreadMode.MAIN)
    public void goToTimeTablePage(EventMessage eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 2878, new Class[]{EventMessage.class}, Void.TYPE).isSupported || !(eventMessage.getData() instanceof String)) {
            return;
        }
        final String calendarUrl = (String) eventMessage.getData();
        if (!TextUtil.isEmpty(calendarUrl)) {
            this.calendarView.setVisibility(View.VISIBLE);
            this.calendarView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2887, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The "from" value is "3" in debug mode and "1" otherwise.
                    StatisticsBase.onNlogStatEvent("YK_N138_8_2", "from", "" + (BelvoZoManager.isDebugMode() ? 3 : 1));
                    AdLandingOpener.open(CourseActivity.this, calendarUrl);
                }
            });
            return;
        }
        this.calendarView.setVisibility(View.GONE);
    }

    @Subscribe(eventId = 52, threadMode = ThreadMode.MAIN)
    public void setLiveIndexDownloadCacheUrl(EventMessage eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 2879, new Class[]{EventMessage.class}, Void.TYPE).isSupported || !(eventMessage.getData() instanceof String)) {
            return;
        }
        // Same pattern for event 52, except that the URL is kept in downloadCacheUrl and read at
        // click time.
        if (!TextUtil.isEmpty((String) eventMessage.getData())) {
            this.downloadCacheUrl = (String) eventMessage.getData();
            this.downloadCacheView.setVisibility(View.VISIBLE);
            this.downloadCacheView.setOnClickListener(view -> {
                // Inside a lambda, this is the activity, so the patch check uses the activity
                // instance and the activity's changeQuickRedirect rather than a listener's own, as
                // the anonymous classes do.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2884, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                AdLandingOpener.open(this, this.downloadCacheUrl);
            });
            return;
        }
        this.downloadCacheView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScore(final SelectTabCourseModel.CourseScoreItem courseScoreItem) {
        // Does nothing until initTitleBar has created scoreView, and ignores items whose title is
        // not the "学分" tag. An item marked not visible hides the view.
        if (PatchProxy.proxy(new Object[]{courseScoreItem}, this, changeQuickRedirect, false, 2877, new Class[]{SelectTabCourseModel.CourseScoreItem.class}, Void.TYPE).isSupported || this.scoreView == null || !courseScoreItem.title.equals(this.scoreView.getTag())) {
            return;
        }
        if (!courseScoreItem.visible) {
            this.scoreView.setVisibility(View.GONE);
            return;
        }
        this.scoreView.setVisibility(View.VISIBLE);
        CardRoundCornerTransformer transformation = new CardRoundCornerTransformer(DensityUtils.dp2px(4.0f));
        // The icon is looked up across the whole content view, not only inside scoreView. The same
        // drawable is passed for both resource arguments of bind.
        RecyclingImageView recyclingImageView = (RecyclingImageView) findViewById(R.id.tv_senior_score_icon);
        String str = courseScoreItem.iconUrl;
        int i = R.drawable.live_senior_course_score_icon;
        recyclingImageView.bind(str, i, i, transformation);
        ((TextView) this.scoreView.findViewById(R.id.tv_senior_score)).setText(courseScoreItem.score);
        this.scoreUrl = courseScoreItem.url;
        this.scoreView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2886, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click opens the item's URL captured when setScore ran, not scoreUrl.
                AdLandingOpener.open(CourseActivity.this, courseScoreItem.url);
                StatisticsBase.onNlogStatEvent("YK_N138_7_2", "gradeId", "" + BelvoZoManager.getInstance().getUser().gradeId, "from", "2");
                // The red dot is marked clicked only when the score-shop flag is unset, a user
                // exists and the URL is non-empty. The BooleanHolder(false) that follows is also
                // delivered to setScoreShopRedDotVisible below.
                if (LivePreferenceUtils.getBoolean(LiveCommonPreference.SCORESHOP_CLICKED) || BelvoZoManager.getInstance().getUser() == null || TextUtils.isEmpty(courseScoreItem.url)) {
                    return;
                }
                MainGTCDataCenterHelper.setRedDotClick(true);
                EventBusHelper.post(new SelectTabModel.BooleanHolder(false));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScoreShopRedDotVisible(SelectTabModel.BooleanHolder booleanHolder) {
    }

    private void initLive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveInitializer.init();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the index screen has not been created, for example when this screen was opened from
        // a push with nothing behind it, an index intent with intent_type 1 is started with no
        // transition animation. Any exception from building or starting it is printed and ignored,
        // and super.finish always runs.
        if (!ServiceProvider.get(IndexService.class).isIndexCreated()) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_type", 1);
            try {
                startActivity(ServiceProvider.get(IntentService.class).createIntent(IntentEnum.INDEX_ACTIVITY, bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(0, 0);
        }
        super.finish();
    }
}
