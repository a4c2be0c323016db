/*
 * Supplies the pad index screen's layout and tab fragments, and drives a shopping button that
 * stays hidden until a non-empty shop address arrives through updateShopUrl. Clicking the button
 * while logged in opens the stored address, or a cart-list web page when none is stored, with
 * tracking parameters added. When logged out, a click starts a login with request code 1200, and
 * onActivityResult passes the stored address to the router once that login succeeds. A click event
 * is logged in both cases.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.context.BelvoZoManager;
import com.baidu.homework.activity.live.main.tab.PadSelectCourseTabFragment;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.studytask.StudyContainerFragment;
import com.zhilinzhixue.R;
import com.syronix.airclass.usercenter.UserCenterFragment;

import stat.StatLogger;
import router.RouterIntentUtil;
import router.AdLandingOpener;

public class PadShoppingTabs implements IndexTabsProvider, View.OnClickListener {

    private IndexActivity activity;
    //购课单地址
    private String shopUrl;

    public PadShoppingTabs(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_activity_pad_tabs;
    }

    @Override
    public Class[] getTabClasses(boolean hasCourseTab) {
        // With the course tab, the course-selection fragment comes first, giving the order course,
        // study, user center; without it, only the last two remain.
        if (hasCourseTab) {
            return new Class[]{
                    PadSelectCourseTabFragment.class,
                    StudyContainerFragment.class,
                    UserCenterFragment.class
            };
        } else {
            return new Class[]{
                    StudyContainerFragment.class,
                    UserCenterFragment.class
            };
        }
    }

    @Override
    public void initView(Bundle saveInstance) {
        FrameLayout fl_shopping = activity.findViewById(R.id.fl_index_pad_shopping);
        fl_shopping.setOnClickListener(this);
        // Hidden when the view is created; only updateShopUrl with a non-empty address shows it
        // again.
        fl_shopping.setVisibility(View.GONE);
    }

    public void updateShopUrl(String url) {
        // A null or empty address hides the button and returns before shopUrl is written, so any
        // previously stored address is kept.
        if (TextUtils.isEmpty(url)) {
            //暂无购课单
            setShoppingVisibility(View.GONE);
            return;
        }
        shopUrl = url;
        setShoppingVisibility(View.VISIBLE);
    }

    /**
     * 设置隐藏显示
     */
    public void setShoppingVisibility(int visibility) {
        FrameLayout fl_shop = activity.findViewById(R.id.fl_index_pad_shopping);
        fl_shop.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (BelvoZoManager.getInstance().isLogin()) {
            // 1200: request code of the login started from the shopping button
            if (requestCode == 1200) {
                RouterIntentUtil.updateShopUrl(activity, shopUrl, "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "N1");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_index_pad_shopping) {
            if (BelvoZoManager.getInstance().isLogin()) {
                String url = TextUtil.isEmpty(shopUrl) ? BelvoZoManager.getWebViewUrl("/goods/na/course/cartlist") : shopUrl;
                url = StatLogger.addStatParams(url, "", "ori_jzb_mycourse_xuankedan_sell_",
                        "", "in_jzb_mycourse_xuankedan_sell_", "N1");
                AdLandingOpener.open(activity, url);
            } else {
                BelvoZoManager.getInstance().loginWithRequestCode(activity, 1200);
            }
            // Logged on every click, whether the user was logged in or sent to login.
            StatLogger.logEvent("N1_4_2", "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "", "N1");
        }
    }
}
