/*
 * Fills the user centre page from two requests. requestUserInfo fetches the logged-in user's info,
 * stores it in UserService and redraws the view. requestMenus shows a menu at once and redraws it
 * when the catalog request answers. Both responses end in buildMenus, which reads the current user
 * from UserService and the raccoon entry kept from the last catalog response, so whichever answer
 * arrives last redraws the menu with both results. Network failures leave the view as it was.
 * ShoppingStat sends the click event for the shopping mall row.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.Usercataloginfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.zhilinzhixue.R;

import java.util.ArrayList;

import app.score.UserMenuItem;
import userview.UserView;

/**
 * 用户中心的数据：用户信息（/mcourse/user/info）和菜单（本地按用户信息拼出，另加 cataloginfo 下发的入口）。
 */
public class UserPresenter {
    private final UserView view;
    /**
     * Raccoon entry from the latest cataloginfo response. It stays null until that response
     * arrives, or when the response has none, and buildMenus then leaves the entry out.
     */
    private Usercataloginfo.Raccoon raccoon;

    public UserPresenter(UserView view) {
        this.view = view;
    }

    /** 未登录不请求；请求成功后存进 UserService 并刷新页面，失败时保留原有信息。 */
    public void requestUserInfo(Activity activity) {
        UserService userService = ServiceProvider.get(UserService.class);
        // Without an activity or a logged-in user nothing is requested, and the view keeps what it
        // showed.
        if (activity == null || userService == null || !userService.isLogin()) {
            return;
        }
        Net.post(activity, LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
            @Override
            public void onResponse(LiveUserInfo response) {
                // A null response changes nothing, so the earlier user info stays in UserService.
                if (response == null) {
                    return;
                }
                // Stored first because buildMenus reads the user back from UserService, so the
                // menu rebuilt below reflects this response.
                userService.setUser(response);
                view.refreshData();
                view.renderMedalImgView(response.medalImg);
                view.setAdapterData(buildMenus());
            }
        }, new Net.ErrorListener() {
            // Failures are dropped: no retry and no change to the view.
            @Override
            public void onErrorResponse(NetError e) {
            }
        });
    }

    /** 先按当前用户信息给出菜单，再请求 cataloginfo，有入口时补上再给一次。 */
    public void requestMenus(Activity activity) {
        // Shown before the request so the page has a menu at once; with a null activity this is
        // the only menu given.
        view.setAdapterData(buildMenus());
        if (activity == null) {
            return;
        }
        Net.post(activity, Usercataloginfo.Input.buildInput(), new Net.SuccessListener<Usercataloginfo>() {
            @Override
            public void onResponse(Usercataloginfo response) {
                // A null response also clears an earlier raccoon entry, so the menu rebuilt below
                // loses that row.
                raccoon = response == null ? null : response.raccoon;
                view.setRaccoonData(raccoon);
                view.setAdapterData(buildMenus());
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
            }
        });
    }

    /**
     * 菜单分三组。要靠下发链接才能打开的行（兑换码、商城、萌宠、家长监督、浣熊入口）只在有链接时出现；
     * 登录后才有的行在未登录时也显示，点击时去登录。
     */
    ArrayList<UserMenuItem> buildMenus() {
        UserService userService = ServiceProvider.get(UserService.class);
        // A logged-out user or a missing service gives a null user, so every user-dependent row
        // below is skipped while the fixed rows stay.
        boolean login = userService != null && userService.isLogin();
        LiveUserInfo user = login ? userService.getUser() : null;

        ArrayList<UserMenuItem> list = new ArrayList<>();
        list.add(new UserMenuItem(R.drawable.user_pay_orderlist_icon, "我的订单"));
        list.add(new UserMenuItem(R.drawable.user_my_lesson, "我的缓存"));
        list.add(new UserMenuItem(R.drawable.user_coupon_icon, "优惠券"));
        list.add(new UserMenuItem(R.drawable.user_money, "学币"));
        // A row needs both its section object and a non-empty link; for example, a cdKey whose
        // jumpUrl is empty adds no redeem-code row.
        if (user != null && user.cdKey != null && !TextUtils.isEmpty(user.cdKey.jumpUrl)) {
            list.add(new UserMenuItem(R.drawable.user_redeem_code, "兑换码"));
        }

        // Dividers split the list into three groups that are always present; logged out, the
        // middle group still has its two fixed rows.
        list.add(UserMenuItem.divider());
        list.add(new UserMenuItem(R.drawable.user_follow_teacher_icon, "关注的老师"));
        list.add(new UserMenuItem(R.drawable.user_exercise_icon, "错题本"));
        if (user != null && user.supervision != null && !TextUtils.isEmpty(user.supervision.url)) {
            list.add(new UserMenuItem(R.drawable.user_parent_control, "家长监督"));
        }
        if (user != null && user.zbpet != null && !TextUtils.isEmpty(user.zbpet.jumpUrl)) {
            list.add(new UserMenuItem(R.drawable.user_zbpet_icon, "我的萌宠"));
        }
        if (user != null && user.shopping != null && !TextUtils.isEmpty(user.shopping.url)) {
            list.add(new UserMenuItem(R.drawable.user_item_ic_shopping_mall, "商城"));
        }
        // Depends only on the catalog response, not on login; an empty title falls back to a fixed
        // name.
        if (raccoon != null && !TextUtils.isEmpty(raccoon.jumpUrl)) {
            list.add(new UserMenuItem(R.drawable.user_raccoon_entrance_icon,
                    TextUtils.isEmpty(raccoon.title) ? "浣熊英语" : raccoon.title));
        }

        list.add(UserMenuItem.divider());
        list.add(new UserMenuItem(R.drawable.user_answer, "帮助与客服"));
        list.add(new UserMenuItem(R.drawable.user_setting_icon, "设置"));
        return list;
    }

    /** 商城入口点击打点 */
    public static class ShoppingStat {
        public static void report() {
            // Sends only the event name, with no extra fields.
            StatisticsBase.onNlogStatEvent("YK_N83_8_2");
        }
    }
}
