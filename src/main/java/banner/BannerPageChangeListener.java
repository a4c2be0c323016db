/*
 * Logs one stat each time the banner pager settles on a page, sending that banner's fr, lastfrom,
 * tag id and position to StatLogger.
 */
package banner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.List;

import stat.StatLogger;

/**
 * 首页 banner 翻页打点：每翻到一张记一次这张的曝光（页面可见时）。
 */
public class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final Fragment fragment;
    private final List<Indexoperatedata.BannerListItem> bannerList;

    public BannerPageChangeListener(Fragment fragment, List<Indexoperatedata.BannerListItem> bannerList) {
        this.fragment = fragment;
        this.bannerList = bannerList;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips positions outside the list, and selections made while the fragment is not resumed
        // or is hidden, so only banners the user can see are counted.
        if (bannerList == null || position < 0 || position >= bannerList.size()
                || fragment == null || !fragment.isResumed() || fragment.isHidden()) {
            return;
        }
        Indexoperatedata.BannerListItem item = bannerList.get(position);
        // The position is sent 1-based: the first banner reports "1".
        StatLogger.sendStat("", item.fr, item.lastfrom, "", "", StatLogger.tagIdKey, String.valueOf(item.tagId),
                StatLogger.positionKey, String.valueOf(position + 1));
    }
}
