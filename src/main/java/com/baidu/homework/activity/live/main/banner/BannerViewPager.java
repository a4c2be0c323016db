/*
 * Pages through home banner items, with a video page for items that have a short video URL and an
 * image page for the rest. Auto-turning runs on a main-thread handler: start posts the runnable
 * after 4 s, the runnable posts itself again while running is true, and pause clears the flag and
 * removes pending posts. A single VideoView moves between video pages: playVideoAt runs on page
 * selection and when the current video page is created, detaches the view from its old page and
 * attaches it to the selected one. A tap logs a stat and opens the item's jump URL.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.ArrayList;
import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 首页 banner 的翻页：多张时每 4 秒自动翻到下一张（到头回第一张），start/pause 开关轮播。
 */
public class BannerViewPager extends ViewPager {
    static final long INTERVAL_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only non-null items and is replaced whole by setItems; getItems returns this same
     * list.
     */
    private final List<Indexoperatedata.BannerListItem> items = new ArrayList<>();
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once pause has cleared the flag.
            if (!running) {
                return;
            }
            // With fewer than two items nothing turns, but the runnable still posts itself again,
            // so turning resumes once setItems adds more. E.g. with 3 items, page 2 wraps to 0.
            if (items.size() >= 2) {
                setCurrentItem((getCurrentItem() + 1) % items.size(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    /** 视频 banner 共用的播放控件，当前页是视频页时放进那一页 */
    private VideoView videoView;
    /**
     * Video pages by adapter position; filled in instantiateItem and cleared in destroyItem.
     */
    private final android.util.SparseArray<BannerVideoView> videoPages = new android.util.SparseArray<>();

    public BannerViewPager(Context context) {
        super(context);
        setAdapter(new BannerAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                playVideoAt(position);
            }
        });
    }

    /** 第 position 页是视频页时在那里播放，否则停掉正在放的视频 */
    void playVideoAt(int position) {
        BannerVideoView page = videoPages.get(position);
        // Stops the shared view and detaches it from whichever page holds it before choosing where
        // it goes next.
        if (videoView != null && videoView.getParent() != null) {
            videoView.stopPlayback();
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // Every tracked video page gets visibleHomePage before at most one of them receives the
        // shared view.
        for (int i = 0; i < videoPages.size(); i++) {
            videoPages.valueAt(i).visibleHomePage();
        }
        if (page == null) {
            return;
        }
        // Created on the first video page and reused after that.
        if (videoView == null) {
            videoView = new VideoView(getContext());
        }
        page.addVideoView(videoView);
    }

    public void setItems(List<Indexoperatedata.BannerListItem> list) {
        items.clear();
        if (list != null) {
            for (Indexoperatedata.BannerListItem item : list) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        // getItemPosition returns POSITION_NONE, so this rebuilds every page from the new list.
        getAdapter().notifyDataSetChanged();
        // Falls back to the first page when the list has shrunk below the current index, including
        // when it is empty.
        if (getCurrentItem() >= items.size()) {
            setCurrentItem(0, false);
        }
    }

    public List<Indexoperatedata.BannerListItem> getItems() {
        return items;
    }

    /** 打开第 position 张的地址；没有地址时不动 */
    public boolean open(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        Indexoperatedata.BannerListItem item = items.get(position);
        // Items without a jump URL are neither logged nor opened, and return false.
        if (TextUtils.isEmpty(item.jumpUrl)) {
            return false;
        }
        StatLogger.sendStat("", item.fr, item.lastfrom, "", "", StatLogger.tagIdKey, String.valueOf(item.tagId));
        return AdLandingOpener.openUrl(getContext(), item.jumpUrl);
    }

    public void start() {
        // Repeated start calls do not post a second runnable, so the interval stays 4 s.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(next, INTERVAL_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(next);
    }

    /** 停止自动轮播（视频 banner 播放时） */
    public void stopAutoScroll() {
        // Same as pause: running stays false until start is called again.
        pause();
    }

    /** 翻到下一张（到头回第一张） */
    public void gotoNextPage() {
        // An empty or single-item list leaves the page unchanged.
        if (items.size() > 1) {
            setCurrentItem((getCurrentItem() + 1) % items.size(), true);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Indexoperatedata.BannerListItem item = items.get(position);
            if (!TextUtils.isEmpty(item.shortVideoUrl)) {
                BannerVideoView page = new BannerVideoView(container.getContext());
                page.setViewPager(BannerViewPager.this);
                page.setData(item);
                // The lambda captures the position this page was created for.
                page.setOnClickListener(v -> open(position));
                container.addView(page);
                videoPages.put(position, page);
                // Starts playback when the video page being created is already current, a case
                // onPageSelected doesn't cover when no page change happens.
                if (position == getCurrentItem()) {
                    playVideoAt(position);
                }
                return page;
            }
            BannerImageView view = new BannerImageView(container.getContext());
            view.setData(items.get(position));
            view.setTag(position);
            view.setOnClickListener(v -> open(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the mapping only if it still points to this page, so a newer page at the
            // same position is kept.
            if (videoPages.get(position) == object) {
                videoPages.remove(position);
            }
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces every page to be destroyed and created again on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
