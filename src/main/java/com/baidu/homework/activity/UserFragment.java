/*
 * Drives the user-center tab: a ListView whose header shows either a logged-in profile card
 * (avatar, pendant, name, medal, grade and school, ad banner, system-message dot) or a login
 * prompt, with menu rows below it. On resume, UserPresenter is asked for user info and menus, and
 * its results come back through the UserView methods; refreshData rebuilds the header from the
 * user cached in UserService. Menu taps are matched on the row's icon resource. Actions that need
 * login call login() with a request code, and onActivityResult replays the matching action once
 * the user is logged in. Message listeners are installed in onResume and removed in onPause, and
 * each message change triggers refreshData.
 */
package com.baidu.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.Usercataloginfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.ViewUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.belvozo.widget.RoundRecyclingImageView;
import com.zhilinzhixue.R;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.oldmessage.OldMessageService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

import java.util.ArrayList;

import clickstat.ClickLogger;
import router.AdLandingOpener;
import app.context.BelvoZoManager;
import service.ServiceLocator;
import logging.DebugLogger;
import presenter.UserPresenter;
import router.RouterIntentUtil;
import statcodes.StatEventCodes;
import stat.StatLogger;
import app.score.UserMenuAdapter;
import app.score.UserMenuItem;
import userview.UserView;

/**
 * Implements UserView so the presenter can push data in, and TabReselectListener so tapping the
 * tab that is already selected fetches user info again.
 */
public class UserFragment extends TitleFragment
        implements IndexService.TabReselectListener, UserView {
    private ConstraintLayout mLoginClyt;
    private ViewGroup mUnLoginLayout;
    private RecyclingImageView mUserPortrait;
    private RecyclingImageView mUserPortraitJewly;
    private TextView mUserName;
    private TextView mUserSchool;
    private ListView listView;
    private UserMenuAdapter adapter;
    private DialogUtil dialogUtil;
    private UserPresenter mUserPresenter;
    /**
     * Relative path set by the presenter; when empty, a header tap opens the native profile screen
     * instead.
     */
    private String mUserHomepageUrl;
    private View mHeadLayout;
    private RelativeLayout mSystemMessageRlyt;
    private View mSystemMsgDotView;
    /**
     * Set through setRaccoonData; the raccoon row acts only once this holds a non-empty jumpUrl,
     * so taps before that do nothing.
     */
    private Usercataloginfo.Raccoon raccoonData;
    private RoundRecyclingImageView mAdRlyimg;
    private ConstraintLayout mAdClyt;
    private RecyclingImageView mModalTv;
    /**
     * Public mutable value sent as the "from" parameter with the raccoon click statistic.
     */
    public static String from = "USERCENTER";
    /**
     * Passed only with the avatar bind in refreshData; the pendant and medal binds use none.
     */
    private com.android.volley.toolbox.CircleTransformer mTransfomer;
    /**
     * Created in the constructor so that it already exists when initView attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Views do not exist yet at this point, so the listener built here reads listView and adapter
     * only when a click happens.
     */
    public UserFragment() {
        this.dialogUtil = new DialogUtil();
        this.mTransfomer = new com.android.volley.toolbox.CircleTransformer();

        // The request codes passed to login() select the action resumed in onActivityResult.
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header added in initView; with that one header,
                // the first menu row arrives as 1 and becomes 0 here. A negative result means the
                // header itself was tapped and is ignored.
                position -= UserFragment.this.listView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                // The cached user is read once per click and may be null, so each branch that uses
                // it checks it first.
                LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                // Only rows of view type 0 are actionable menu entries.
                if (UserFragment.this.adapter.getItemViewType(position) != 0) {
                    return;
                }
                UserMenuItem item = UserFragment.this.adapter.getMenuItem(position);

                // The first branch whose icon matches wins and returns; a row whose icon matches
                // no branch does nothing.
                if (item.iconRes == R.drawable.user_item_ic_shopping_mall) {
                    // Without a server-supplied mall URL the tap is ignored and no statistic is
                    // logged.
                    if ((user == null) || (user.shopping == null) || (TextUtils.isEmpty(user.shopping.url)))
                        return;
                    UserFragment.this.startActivity(ServiceProvider.get(PageJumpService.class).createWebIntent(UserFragment.this.getContext(), user.shopping.url));
                    UserPresenter.ShoppingStat.report();
                    return;
                }
                if (item.iconRes == R.drawable.user_answer) {
                    String helpUrl = ServiceProvider.get(ConfigService.class)
                            .getWebViewUrl("/pigeon/qiyu/index?fr=helppage");
                    helpUrl = StatLogger.appendStatParams(helpUrl, "",
                            "ori_wode_service_sell_", "",
                            "in_wode_service_sell_", "");
                    // The flags are joined with '&', which relies on the help path already
                    // carrying a query string through its "?fr=" part.
                    helpUrl = helpUrl + "&ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1";
                    AdLandingOpener.openUrl(UserFragment.this.getActivity(), helpUrl);
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_HELP");
                    StatLogger.logEvent("N83_1_2", "ori_wode_service_sell_", "in_wode_service_sell_", "", "N83");
                    return;
                }
                // When logged out, request code 15 makes onActivityResult open the same cache page
                // after login.
                if (item.iconRes == R.drawable.user_my_lesson) {
                    if (ServiceProvider.get(UserService.class).isLogin()) {
                        ServiceLocator.getInstance().get(ICacheCoursePageService.class).toCacheCoursePage(UserFragment.this.getActivity(), null, null);
                        StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_VIDEOCACHE");
                        ClickLogger.log("N83_4_2");
                    } else {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 15);
                    }
                    return;
                }
                if (item.iconRes == R.drawable.user_follow_teacher_icon) {
                    // onActivityResult has no case for 1112, so logging in from here does not open
                    // the teacher list by itself.
                    if ((!ServiceProvider.get(UserService.class).isLogin())
                            || (user == null)) {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1112);
                        return;
                    }
                    if (!TextUtils.isEmpty(user.attentionTeacherListUrl)) {
                        // The user's path is prefixed with the configured host; when the path is
                        // empty, only the statistic below is logged.
                        String teacherUrl = ServiceProvider.get(ConfigService.class).getHost() + user.attentionTeacherListUrl;
                        teacherUrl = StatLogger.appendStatParams(teacherUrl, "",
                                "ori_wode_myteacher_sell_", "",
                                "in_wode_myteacher_sell_", "");
                        UserFragment.this.startActivity(ServiceProvider.get(PageJumpService.class).createWebIntent(UserFragment.this.getContext(), teacherUrl));
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_FLOWTEACHER");
                    return;
                }
                // Case 1111 in onActivityResult repeats this URL choice after login, but opens the
                // page with LiveHelper.openWebPage rather than AdLandingOpener.openUrl.
                if (item.iconRes == R.drawable.user_pay_orderlist_icon) {
                    if (!ServiceProvider.get(UserService.class).isLogin()) {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1111);
                        return;
                    }
                    String url = "";
                    // Prefers the user's own order path and otherwise falls back to the default
                    // order-list path; both go through getWebViewUrl and then
                    // BelvoZoManager.buildUrl.
                    if ((user != null) && (!TextUtils.isEmpty(user.orderUrl))) {
                        url = BelvoZoManager.buildUrl(ServiceProvider.get(ConfigService.class).getWebViewUrl(user.orderUrl));
                    } else {
                        url = BelvoZoManager.buildUrl(ServiceProvider.get(ConfigService.class).getWebViewUrl("/course/student/orderList"));
                    }
                    AdLandingOpener.openUrl(UserFragment.this.getActivity(), url);
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_ORDER");
                    return;
                }
                // The coupon statistic is logged whether or not login was required; request 1123
                // opens the coupon page after login.
                if (item.iconRes == R.drawable.user_coupon_icon) {
                    if (!ServiceProvider.get(UserService.class).isLogin()) {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1123);
                    } else {
                        String url = ServiceProvider.get(ConfigService.class).getWebViewUrl("/static/hy/yike-sell-app-vue/discount-coupon.html?ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1");
                        LiveHelper.openWebPage(UserFragment.this.getContext(), url);
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_COUPON");
                    return;
                }
                // No login gate here: the row acts only when the cached user carries a cdKey jump
                // URL, and otherwise the tap is ignored silently.
                if (item.iconRes == R.drawable.user_redeem_code) {
                    if ((user != null) &&
                            (user.cdKey != null) && (!TextUtils.isEmpty(user.cdKey.jumpUrl))) {
                        String url = ServiceProvider.get(ConfigService.class).getWebViewUrl(user.cdKey.jumpUrl);
                        LiveHelper.openWebPage(UserFragment.this.getContext(), url);
                        StatLogger.logEvent("YK_N83_7_2", "", "", "", "N83");
                    }
                    return;
                }
                // Opens a native route through PageJumpService; request 1124 replays the same jump
                // after login.
                if (item.iconRes == R.drawable.user_money) {
                    if (ServiceProvider.get(UserService.class).isLogin()) {
                        ServiceProvider.get(PageJumpService.class).jump("approuter://www.app.example/live/native/stduycoin");
                    } else {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1124);
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_COUPON");
                    return;
                }
                if (item.iconRes == R.drawable.user_setting_icon) {
                    Intent userSettings = UserMoreSettingActivity.createIntent(UserFragment.this.getActivity());
                    // Started for result with code 11; onActivityResult has no case for 11, so the
                    // return only passes through its login check.
                    UserFragment.this.startActivityForResult(userSettings, 11);
                    StatisticsBase.onNlogStatEvent("LIVE_CLICK_ENTER_SETTING");
                    return;
                }
                // The study-score row is recognised but given no action.
                if (item.iconRes == R.drawable.live_my_study_score_icon) {
                    return;
                }
                if (item.iconRes == R.drawable.user_exercise_icon) {
                    // A logged-in user logs N83_5_2 even when no note URL exists; the login path
                    // uses 116, whose replay logs a different statistic.
                    if (ServiceProvider.get(UserService.class).isLogin() && (user != null)) {
                        if ((user.exerciseNote != null) && (!TextUtils.isEmpty(user.exerciseNote.url))) {
                            AdLandingOpener.openLanding(UserFragment.this.getActivity(), user.exerciseNote.url);
                        }
                        ClickLogger.log("N83_5_2");
                    } else {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 116);
                    }
                    return;
                }
                // Needs both the icon and presenter-supplied data with a jump URL. No later branch
                // checks this icon, so a tap before the data arrives is ignored.
                if ((item.iconRes == R.drawable.user_raccoon_entrance_icon) &&
                        (UserFragment.this.raccoonData != null) && (!TextUtil.isEmpty(UserFragment.this.raccoonData.jumpUrl))) {
                    StatisticsBase.onNlogStatEvent("RACOON_ENGLISH_CLICKED", new String[]{"from", UserFragment.from});
                    AdLandingOpener.openUrl(UserFragment.this.getActivity(), UserFragment.this.raccoonData.jumpUrl);
                    return;
                }
                if (item.iconRes == R.drawable.user_zbpet_icon) {
                    if (ServiceProvider.get(UserService.class).isLogin() &&
                            (user != null)) {
                        StatisticsBase.onNlogStatEvent("YK_N83_6_2");
                        // Uses the user's pet jump URL when present, else ConfigService's web view
                        // URL for an empty path; case 1125 makes the same choice.
                        String url = (user.zbpet != null) && (!TextUtils.isEmpty(user.zbpet.jumpUrl)) ? user.zbpet.jumpUrl : ServiceProvider.get(ConfigService.class).getWebViewUrl("");
                        AdLandingOpener.openLanding(UserFragment.this.getActivity(), url);
                    } else {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1125);
                    }
                    return;
                }
                // This is the final branch, so it needs no return; the statistic is logged only
                // for logged-in users, and a page opens only when a supervision URL exists.
                if (item.iconRes == R.drawable.user_parent_control) {
                    if ((!ServiceProvider.get(UserService.class).isLogin()) || (user == null)) {
                        ServiceProvider.get(UserService.class).login(UserFragment.this, 1126);
                    } else {
                        StatisticsBase.onNlogStatEvent("YK_N276_0_2");
                        if ((user.supervision != null) && (!TextUtils.isEmpty(user.supervision.url))) {
                            String url = user.supervision.url;
                            AdLandingOpener.openLanding(UserFragment.this.getActivity(), url);
                        }
                    }
                }
            }
        };
    }

    /**
     * Both header entry points use request code 10, which onActivityResult does not handle. After
     * login, the header switches to the logged-in card through the refreshData call in onResume.
     */
    private void addListeners() {
        this.mRootView.findViewById(R.id.user_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.get(UserService.class).login(UserFragment.this, 10);
            }
        });
        this.mHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in tap opens the presenter's homepage path through the web view host,
                // or the native profile screen when no path has been supplied.
                if (ServiceProvider.get(UserService.class).isLogin()) {
                    DebugLogger.log("demo-response-mUserHomepageUrl=[" + UserFragment.this.mUserHomepageUrl + "]");
                    if (TextUtils.isEmpty(UserFragment.this.mUserHomepageUrl)) {
                        UserFragment.this.startActivity(UserMyProfileActivity.createIntent(UserFragment.this.getActivity(), null, 0, null, 0));
                        return;
                    }
                    AdLandingOpener.openLanding(UserFragment.this.getActivity(),
                            ServiceProvider.get(ConfigService.class).getWebViewUrl(UserFragment.this.mUserHomepageUrl));
                } else {
                    ServiceProvider.get(UserService.class).login(UserFragment.this, 10);
                }
            }
        });
    }

    /**
     * Called only from refreshData after its login check, so the cached user is taken as present.
     * The banner is hidden when the card image is empty or the height proportion is zero.
     */
    private void setAdData() {
        final LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
        if ((TextUtil.isEmpty(user.adData.cardImg)) || (user.adData.hightProportion == 0)) {
            this.mAdClyt.setVisibility(View.GONE);
        } else {
            // The impression statistic fires on every refreshData that shows the ad, which
            // includes each onResume and each message-change callback.
            StatLogger.logEvent("N83_2_1", user.adData.fr, user.adData.lastfrom, "", "N83");
            this.mAdClyt.setVisibility(View.VISIBLE);

            // Scale the ad image to the screen width minus margins, keeping the server-provided aspect ratio.
            ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) this.mAdRlyimg.getLayoutParams();
            // Example: a 1080 px screen where 16 dp is 48 px gives width 984; with height
            // proportion 1 and width proportion 3, height is 984 * 1 / 3 = 328 px. The
            // multiplication happens before the division, so only the final step truncates.
            int width = ScreenUtil.getScreenWidth() - 2 * ScreenUtil.dp2px(16.0F);
            para.height = (width * user.adData.hightProportion / user.adData.widthProportion);
            this.mAdRlyimg.setLayoutParams(para);

            this.mAdRlyimg.bind(user.adData.cardImg, R.drawable.user_info_ad_default_icon, R.drawable.user_info_ad_default_icon);

            // The listener captures the user read at this call and is replaced on each refresh, so
            // a tap uses the ad data from the latest refresh.
            this.mAdRlyimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatLogger.logEvent("N83_2_2", user.adData.fr, user.adData.lastfrom, "", "N83");
                    // clickUrl is first tried as a routed intent; only when RouterIntentUtil
                    // returns null is it opened as a web page.
                    Intent landingPageIntent = RouterIntentUtil.buildIntent(user.adData.clickUrl);
                    if (landingPageIntent != null) {
                        UserFragment.this.getContext().startActivity(landingPageIntent);
                    } else {
                        LiveHelper.openWebPage(UserFragment.this.getContext(), user.adData.clickUrl);
                    }
                }
            });
        }
    }

    /**
     * Logs the click, plus a dot-click statistic while the unread dot is visible, then opens the
     * message page with login allowed.
     */
    private void systemMessageClickEvent() {
        this.mRootView.findViewById(R.id.user_system_msg_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onNlogStatEvent("USER_CLICK_SYSTEM_MESSAGE");
                StatisticsBase.onNlogClkEvent(StatEventCodes.MessageClickCodes.SYSTEM_MESSAGE);
                if ((UserFragment.this.mSystemMsgDotView != null) && (UserFragment.this.mSystemMsgDotView.getVisibility() == View.VISIBLE)) {
                    StatisticsBase.onNlogClkEvent(StatEventCodes.DotClickCodes.SYSTEM_MESSAGE_DOT);
                }
                UserFragment.this.toMessagePage(true);
            }
        });
    }

    /**
     * The replay from onActivityResult passes false, so this method never starts a second login
     * from a login result.
     */
    private void toMessagePage(boolean jumpLogin) {
        if (ServiceProvider.get(UserService.class).isLogin()) {
            String messagePageUrl = ServiceProvider.get(ConfigService.class).getWebViewUrl("/static/hy/yike-sell-app-vue/message-center.html?ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1");
            AdLandingOpener.openLanding(getActivity(), messagePageUrl);
        } else {
            if (jumpLogin)
                ServiceProvider.get(UserService.class).login(this, 10001);
        }
    }

    /**
     * Values that start with "http" are returned unchanged; any other value is resolved through
     * TextUtil.getSmallPic.
     */
    public String getImgUrl(String prePicUrl) {
        return (!prePicUrl.startsWith("http")) && (!prePicUrl.startsWith("https")) ? TextUtil.getSmallPic(prePicUrl) : prePicUrl;
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.user_fragment_list;
    }

    /**
     * Uses mRootView, which is already inflated from getMainLayoutId. Finds the views, attaches
     * the header before the adapter is set, and wires the listeners.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleBarVisible(false);

        // Pads the content by the status bar height so the top of the header is not drawn beneath
        // the status bar.
        ViewUtils.setPaddingTop((LinearLayout) this.mRootView.findViewById(R.id.user_fragment_ll), StatusBarHelper.getStatusbarHeight(getContext()));

        this.listView = ((ListView) this.mRootView.findViewById(R.id.user_fragment_list));
        this.mSystemMessageRlyt = ((RelativeLayout) this.mRootView.findViewById(R.id.user_system_message_llyt));
        this.mSystemMsgDotView = this.mRootView.findViewById(R.id.user_system_msg_unread_dot);

        // Inflated with the list as parent only for layout params and not attached; addHeaderView
        // attaches it, and the click listener's position offset depends on this header.
        View view = inflater.inflate(R.layout.user_fragment_list_header, this.listView, false);
        this.listView.addHeaderView(view);

        this.adapter = new UserMenuAdapter(getContext());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);

        // These header views are looked up in the inflated header; the medal view further down is
        // looked up in mRootView instead.
        this.mLoginClyt = ((ConstraintLayout) view.findViewById(R.id.user_fragment_header_login_clyt));
        this.mUnLoginLayout = ((ViewGroup) view.findViewById(R.id.user_fragment_header_unlogin_clyt));

        this.mUserPortrait = ((RecyclingImageView) view.findViewById(R.id.user_portrait));
        this.mUserPortraitJewly = ((RecyclingImageView) view.findViewById(R.id.user_portrait_jewly));
        this.mUserName = ((TextView) view.findViewById(R.id.user_material_name));

        this.mUserSchool = ((TextView) view.findViewById(R.id.user_material_school_info));

        this.mHeadLayout = view.findViewById(R.id.user_fragment_header_login_state_clyt);

        this.mAdRlyimg = ((RoundRecyclingImageView) view.findViewById(R.id.user_fragment_ad_rlimg));
        this.mAdClyt = ((ConstraintLayout) view.findViewById(R.id.user_fragment_list_header_ad_clyt));

        this.mModalTv = ((RecyclingImageView) this.mRootView.findViewById(R.id.user_material_new_modal));

        addListeners();

        systemMessageClickEvent();
    }

    /**
     * Replays the action whose login was requested, keyed by the code passed to login(). Nothing
     * runs unless the user is logged in on return, so a cancelled login does nothing; resultCode
     * is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!ServiceProvider.get(UserService.class).isLogin()) {
            return;
        }
        switch (requestCode) {
            case 15:
                ServiceLocator
                        .getInstance().get(ICacheCoursePageService.class)
                        .toCacheCoursePage(getActivity(), null, null);
                break;
            // Opens settings for result with code 11, the same as the settings row does.
            case 114:
                Intent userSettings = UserMoreSettingActivity.createIntent(getActivity());
                startActivityForResult(userSettings, 11);
                break;
            case 116:
                // Reads the current user fresh after login rather than the user captured when the
                // row was tapped.
                if ((ServiceProvider.get(UserService.class).getUser() != null) &&
                        (ServiceProvider.get(UserService.class).getUser().exerciseNote != null) &&
                        (!TextUtils.isEmpty(ServiceProvider.get(UserService.class).getUser().exerciseNote.url))) {
                    StatisticsBase.onNlogStatEvent("YK_N83_10_2");
                    AdLandingOpener.openLanding(getActivity(), ServiceProvider.get(UserService.class).getUser().exerciseNote.url);
                }
                break;
            case 1111:
                String url = "";
                if ((ServiceProvider.get(UserService.class).getUser() != null) &&
                        (!TextUtils.isEmpty(ServiceProvider.get(UserService.class).getUser().orderUrl))) {
                    url = BelvoZoManager.buildUrl(ServiceProvider.get(ConfigService.class)
                            .getWebViewUrl(ServiceProvider.get(UserService.class).getUser().orderUrl));
                } else {
                    url = BelvoZoManager.buildUrl(ServiceProvider.get(ConfigService.class).getWebViewUrl("/course/student/orderList"));
                }
                LiveHelper.openWebPage(getContext(), url);
                break;
            case 1125:
                LiveUserInfo petUser = ServiceProvider.get(UserService.class).getUser();
                if (petUser != null) {
                    String petUrl = (petUser.zbpet != null) && (!TextUtils.isEmpty(petUser.zbpet.jumpUrl)) ? petUser.zbpet.jumpUrl : ServiceProvider.get(ConfigService.class).getWebViewUrl("");
                    AdLandingOpener.openLanding(getActivity(), petUrl);
                }
                break;
            case 1126:
                LiveUserInfo parentUser = ServiceProvider.get(UserService.class).getUser();
                if ((parentUser != null) && (parentUser.supervision != null) && (!TextUtils.isEmpty(parentUser.supervision.url))) {
                    AdLandingOpener.openLanding(getActivity(), parentUser.supervision.url);
                }
                break;
            // Passing false prevents a second login prompt.
            case 10001:
                toMessagePage(false);
                break;
            case 1123:
                String couponUrl = ServiceProvider.get(ConfigService.class).getWebViewUrl("/static/hy/yike-sell-app-vue/discount-coupon.html?ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1");
                LiveHelper.openWebPage(getContext(), couponUrl);
                break;
            // Last case, so falling off the end of the switch needs no break.
            case 1124:
                ServiceProvider.get(PageJumpService.class).jump("approuter://www.app.example/live/native/stduycoin");
        }
    }

    /**
     * The presenter is created here, before onResume and onTabReselected use it, with this
     * fragment as its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsBase.onNlogStatEvent("UCENTER_PAGE");
        this.mUserPresenter = new UserPresenter(this);
    }

    /**
     * Dismisses a dialog that is still showing so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((this.dialogUtil != null) && (this.dialogUtil.isShowViewDialog())) {
            this.dialogUtil.dismissViewDialog();
            this.dialogUtil = null;
        }
    }

    /**
     * Pairs with the install in onResume so message callbacks stop calling refreshData while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ServiceProvider.get(OldMessageService.class).uninstallMessageListeners();
    }

    /**
     * Fires two page statistics, requests user info, refreshes at once from cached data without
     * waiting for that request, requests menus, then installs message listeners and syncs.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatLogger.logEvent("N83_0_1", "", "", "", "N83");
        StatLogger.logEvent("N83_1_1", "", "", "", "N83");

        this.mUserPresenter.requestUserInfo(getActivity());

        refreshData();

        this.mUserPresenter.requestMenus(getActivity());

        // Every change of message count rebuilds the whole header through refreshData, including
        // the ad impression statistic.
        ServiceProvider.get(OldMessageService.class).installMessageListeners(new OldMessageService.Callback() {
            @Override
            public void onChange(int type, int count) {
                UserFragment.this.refreshData();
            }
        });
        // The sync is skipped for logged-out users; the user-modal notification is sent in both
        // cases.
        if (BelvoZoManager.getInstance().isLogin()) {
            ServiceProvider.get(OldMessageService.class).syncAll();
        }
        ServiceProvider.get(OldMessageService.class).notifyUnreadListenerUserModal();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only requests user info again; it neither refreshes from cache nor requests menus.
     */
    @Override
    public void onTabReselected() {
        this.mUserPresenter.requestUserInfo(getActivity());
    }

    /**
     * The guards make this a no-op before initView or once the fragment has no host, since message
     * callbacks can arrive then. When logged out, it shows the login prompt and hides the profile
     * card, message entry and ad.
     */
    public void refreshData() {
        if ((this.adapter == null) || (this.listView == null) || (getHost() == null)) {
            return;
        }
        if (!ServiceProvider.get(UserService.class).isLogin()) {
            this.mLoginClyt.setVisibility(View.GONE);
            this.mUnLoginLayout.setVisibility(View.VISIBLE);
            this.mSystemMessageRlyt.setVisibility(View.GONE);
            this.mAdClyt.setVisibility(View.GONE);
            return;
        }
        setAdData();

        this.mLoginClyt.setVisibility(View.VISIBLE);
        this.mUnLoginLayout.setVisibility(View.GONE);
        this.mSystemMessageRlyt.setVisibility(View.VISIBLE);

        OldMessageService messageUtilService = ServiceProvider.get(OldMessageService.class);
        int unreadSystem = messageUtilService.getUnreadSystem();
        // The dot shows only for a positive unread count, and the unread statistic is logged on
        // every refresh while the count stays positive.
        this.mSystemMsgDotView.setVisibility(unreadSystem > 0 ? View.VISIBLE : View.GONE);
        if (unreadSystem > 0) {
            StatisticsBase.onNlogClkEvent(StatEventCodes.UnreadClickCodes.SYSTEM_MESSAGE_UNREAD);
        }

        // When logged in, a user with non-null uname is expected here.
        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
        this.mUserPortrait.bind(TextUtil.getBigPic(user.avatar),
                R.drawable.user_default_portrait_65, R.drawable.user_default_portrait_65, this.mTransfomer);

        // A user name equal to the phone number is shown masked.
        String userName = user.uname.equals(user.phone) ? UserMoreSettingActivity.maskPhone(user.phone.trim()) : user.uname;
        this.mUserName.setText(userName);

        // Shows the medal from the cached user; the presenter can also set it later through the
        // same method.
        renderMedalImgView(user.medalImg);

        this.mUserName.setTextColor(getResources().getColor(com.dradenor.ai.R.color.skin_wz_2));

        if (!TextUtil.isEmpty(user.pendantUrl)) {
            this.mUserPortraitJewly.setVisibility(View.VISIBLE);
            String jewlyUrl = getImgUrl(user.pendantUrl);
            this.mUserPortraitJewly.bind(jewlyUrl,
                    R.drawable.icon_user_fragment_jewly, R.drawable.icon_user_fragment_jewly);
        } else {
            this.mUserPortraitJewly.setVisibility(View.GONE);
        }

        this.mUserSchool.setVisibility(View.VISIBLE);
        String gradeName = ServiceProvider.get(GradeService.class).getGradeNameByGradeIdAfterSplit(getActivity(), user.gradeId, null);
        String schoolName = user.schoolName;
        // The fixed prompt replaces the line when the school or grade name is empty or the grade
        // equals the fixed placeholder grade name; otherwise, for grade "G3" and school "S", the
        // text is "G3  |  S".
        String schoolInfo = ((TextUtils.isEmpty(schoolName)) || (TextUtils.isEmpty(gradeName)) || (gradeName.equals("其他"))) ? "补全个人信息" : gradeName + "  |  " + schoolName;
        this.mUserSchool.setText(schoolInfo);
    }

    /**
     * The list is dropped when the views are not ready or the fragment is detached; the next
     * onResume requests the menus again.
     */
    @Override
    public void setAdapterData(ArrayList<UserMenuItem> dataList) {
        if ((this.adapter == null) || (this.listView == null) || (getHost() == null)) {
            return;
        }
        this.adapter.setData(dataList);
    }

    @Override
    public void setRaccoonData(Usercataloginfo.Raccoon raccoonData) {
        this.raccoonData = raccoonData;
    }

    @Override
    public void setUserHomePageUrl(String homePageUrl) {
        DebugLogger.log("demo-response-setUserHomePageUrl=[" + homePageUrl + "]");
        this.mUserHomepageUrl = homePageUrl;
    }

    /**
     * The null check covers calls made before initView; an empty icon hides the medal.
     */
    @Override
    public void renderMedalImgView(String modalIcon) {
        if (this.mModalTv == null) {
            return;
        }
        if (!TextUtils.isEmpty(modalIcon)) {
            this.mModalTv.bind(TextUtil.getSmallPic(modalIcon));
            this.mModalTv.setVisibility(View.VISIBLE);
        } else {
            this.mModalTv.setVisibility(View.GONE);
        }
    }

    /**
     * Takes no action; message changes reach refreshData through the callback installed in
     * onResume.
     */
    public void onChange(int count) {}
}
