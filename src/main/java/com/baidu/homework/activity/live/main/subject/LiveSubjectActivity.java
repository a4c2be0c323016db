/*
 * Shows live-course recommendations as subject tabs for the user's grade. onCreate reads the grade
 * id from GradeService, builds the tab strip, pager and SwitchListViewUtil, then posts a category
 * request. On success, bindCateList picks that grade's entry from the response and hands it to
 * LiveSubjectPagerAdapter, whose pages are LiveSubjectFragment instances. A login-status event
 * only sets needReload, and the next onResume repeats the request once; the retry view that
 * SwitchListViewUtil shows after a failure repeats it as well.
 */
package com.baidu.homework.activity.live.main.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.gradeDialog.GradeDialogHelper;
import com.baidu.homework.activity.live.main.index.PagerSlidingTabStrip;
import com.baidu.homework.activity.live.main.view.index.CustomFixViewPager;
import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Hwgetskucatev1;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import eventbus.Subscribe;

import loginevent.LoginStatusEvent;

import eventbus.EventBusHelper;

import logging.Logger;

/**
 * Of its two listener interfaces, only the title-bar click does anything; the page-change
 * callbacks are empty.
 */
public class LiveSubjectActivity extends LiveBaseActivity implements CustomViewPager.OnPageChangeListener, CommonTitleBar.TitleBarClickListener {
    public static final Logger logger = new Logger("LiveSubjectAct", true);
    public static ChangeQuickRedirect changeQuickRedirect;
    private PagerSlidingTabStrip tabStrip;
    private int gradeId;
    private CustomFixViewPager viewPager;
    private LiveSubjectPagerAdapter pagerAdapter;
    /**
     * Set by the login event and read and cleared in onResume, so several login events between two
     * resumes cause one reload.
     */
    private boolean needReload;
    private CommonTitleBar titleBar;
    private SwitchListViewUtil switchListViewUtil;

    public static Intent createIntent(Context context) {
        // When the Robust PatchProxy reports isSupported, its result replaces the method body;
        // every method here begins with this guard, each with its own index.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2125, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, LiveSubjectActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2126, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_subject, true, null);
        // Registered here and unregistered in onDestroy, so loginStatusChanged is only delivered
        // between those two points.
        EventBusHelper.register(this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarClickListener(this);

        TextView title = titleBar.getTitleTextView();
        // The title view may be absent, in which case the title text is left as the layout defines
        // it.
        if (title != null) {
            title.setText("直播课推荐");
        }

        // The order matters: loadData's callbacks use switchListViewUtil, and bindCateList reads
        // gradeId, pagerAdapter, viewPager and tabStrip, all of which the two calls before it set.
        initData();
        initView();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent event) {
        needReload = true;
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        // Read only here in onCreate, so later reloads keep using the grade id from when the
        // activity was created.
        gradeId = gradeService.getGradeId();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.live_container_main_tabstrip);
        viewPager = (CustomFixViewPager) findViewById(R.id.live_container_main_seviewpager);
        tabStrip.setOnPageChangeListener(this);
        pagerAdapter = new LiveSubjectPagerAdapter(getSupportFragmentManager());

        // The lambda is the retry action shown by SwitchListViewUtil; it repeats the whole
        // category request.
        switchListViewUtil = new SwitchListViewUtil(this, R.id.ll_subject_content_layout, view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2134, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            loadData();
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The flag is cleared as soon as the request is posted, not when it completes, so a failed
        // reload is not retried on the next resume.
        if (needReload) {
            loadData();
            needReload = false;
        }
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-null body binds the tabs and shows the main view; a null body and any network
        // error both show the no-network view.
        Net.post(this, Hwgetskucatev1.Input.buildInput(), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(Hwgetskucatev1 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2136, new Class[]{Hwgetskucatev1.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    bindCateList(response);
                    switchListViewUtil.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                } else {
                    switchListViewUtil.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2137, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The untyped response is cast to Hwgetskucatev1 before the shared handling in
                // handleResponse.
                handleResponse((Hwgetskucatev1) response);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2138, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                switchListViewUtil.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
            }
        });
    }

    private void bindCateList(Hwgetskucatev1 response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2131, new Class[]{Hwgetskucatev1.class}, Void.TYPE).isSupported) {
            return;
        }
        // Repeats handleResponse's null check, so a direct call with null leaves every view
        // unchanged.
        if (response == null) {
            return;
        }
        // findGradeItem looks up gradeId in the category list; when it yields null, the adapter
        // gets an empty subject list, no pages appear and the tab strip is hidden.
        Hwgetskucatev1.CateList.XuebuListItem.GradeListItem selectGradeItem = GradeDialogHelper.findGradeItem(gradeId, response.cateList);
        pagerAdapter.setGradeItem(gradeId, selectGradeItem);
        // The adapter is set again on every reload, after setGradeItem has cleared its cache, so
        // the pager and tab strip rebuild from the new subject list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setVisibility(selectGradeItem == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onTitleBarClick(View v, int type) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(type)}, this, changeQuickRedirect, false, 2133, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only click type 81 is handled, by going back; other types are ignored.
        if (type == 81) {
            onBackPressed();
        }
    }

    /**
     * Required by CustomViewPager.OnPageChangeListener; none of the three page callbacks does
     * anything here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
