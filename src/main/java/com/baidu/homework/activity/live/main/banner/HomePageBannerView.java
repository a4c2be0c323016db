/*
 * Holds the cached BannerViewPager in this frame and moves it here on every access through
 * pager(), so the banner view that called last owns it. setBannerData loads the list, hides this
 * view and pauses turning when the list is empty, and otherwise shows it and starts turning.
 * Lifecycle calls map to start and pause, and only one outside page-change listener is registered
 * at a time.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.List;


/**
 * 首页顶部 banner：装着共用的 BannerViewPager（HomeBannerCache），点一张打开它的地址。没有 banner 时隐藏。
 */
public class HomePageBannerView extends FrameLayout {
    private Fragment parentFragment;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HomePageBannerView(Context context) {
        this(context, null);
    }

    public HomePageBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays hidden until setBannerData supplies at least one item.
        setVisibility(GONE);
    }

    public void setParentFragment(Fragment fragment) {
        this.parentFragment = fragment;
    }

    private BannerViewPager pager() {
        BannerViewPager pager = HomeBannerCache.getBanner(getContext());
        // Detaches the shared pager from any other parent first, since a view can have only one
        // parent.
        if (pager.getParent() != this) {
            if (pager.getParent() instanceof ViewGroup) {
                ((ViewGroup) pager.getParent()).removeView(pager);
            }
            addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return pager;
    }

    public void setBannerData(List<Indexoperatedata.BannerListItem> bannerList) {
        BannerViewPager pager = pager();
        pager.setItems(bannerList);
        // Checks the pager's filtered list, so a list holding only nulls also counts as empty.
        boolean empty = pager.getItems().isEmpty();
        setVisibility(empty ? GONE : VISIBLE);
        if (empty) {
            pager.pause();
        } else {
            pager.start();
        }
    }

    /** 打开当前这张 banner 的地址 */
    public boolean openCurrent() {
        BannerViewPager pager = pager();
        return pager.open(pager.getCurrentItem());
    }

    public void setOnpageChangeListener(ViewPager.OnPageChangeListener listener) {
        BannerViewPager pager = pager();
        // Removes the previous listener so repeated calls don't pile listeners onto the shared
        // pager.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    public void onResume() {
        // A hidden, empty banner is not restarted.
        if (getVisibility() == VISIBLE) {
            pager().start();
        }
    }

    public void onPause() {
        pager().pause();
    }

    /** 页面可见时把翻页控件放回来并继续轮播 */
    public void onResumeAddVideoView() {
        onResume();
    }

    /** 页面不可见时停止轮播 */
    public void onPauseRemoveVideoView() {
        onPause();
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }
}
