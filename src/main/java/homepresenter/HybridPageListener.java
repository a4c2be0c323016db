/*
 * Fills a page-provided LinearLayout with one inflated item per operating card, taken from either
 * the course-card block or the special-course block of Indexoperatedata. Clicking a card sends a
 * stat and opens its jumpUrl. The two public methods differ only in the title and card list they
 * pass to bind. bind rebuilds the container from scratch each time and hides the title and
 * container when there are no cards.
 */
package homepresenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.card.commonBan.CommonBanDataV4;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.syronix.airclass.sale.R;

import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 首页的两块运营卡片（课程卡片块、专题课块）：把卡片填进页面给的容器，点卡片打开它的地址。
 * 没有卡片时标题和容器都隐藏。
 */
public class HybridPageListener {

    public void bindFirstCard(Activity activity, TextView titleView, LinearLayout container,
                              Indexoperatedata data, int subjectId, int gradeId) {
        // A null data gives an empty title. The card list is whatever the converter returns for
        // that data.
        bind(activity, titleView, container, data == null ? "" : data.cardBlockTitle,
                CommonBanDataV4.convertListFromIndexV4(data), subjectId, gradeId);
    }

    public void bindZhuanCard(Activity activity, TextView titleView, LinearLayout container,
                              Indexoperatedata data, int subjectId, int gradeId) {
        bind(activity, titleView, container, data == null ? "" : data.zhuanCardBlockTitle,
                CommonBanDataV4.convertListFromZhuanIndexV4(data), subjectId, gradeId);
    }

    private void bind(final Activity activity, TextView titleView, LinearLayout container, String title,
                      List<CommonBanDataV4> cards, final int subjectId, final int gradeId) {
        if (activity == null || container == null) {
            return;
        }
        // Existing children are removed first, so rebinding replaces the previous cards instead of
        // appending to them.
        container.removeAllViews();
        for (final CommonBanDataV4 card : cards) {
            View item = LayoutInflater.from(activity).inflate(R.layout.live_home_block_item, container, false);
            RecyclingImageView image = item.findViewById(R.id.live_home_block_item_image);
            // A card with no image hides its image view. Otherwise the banner default drawable
            // serves as both the placeholder and the error image.
            if (TextUtils.isEmpty(card.img)) {
                image.setVisibility(View.GONE);
            } else {
                image.bind(card.img, R.drawable.live_main_banner_default, R.drawable.live_main_banner_default);
            }
            ((TextView) item.findViewById(R.id.live_home_block_item_title)).setText(card.title);
            ((TextView) item.findViewById(R.id.live_home_block_item_desc)).setText(card.subTitle);
            // Cards without a jumpUrl get no click listener, so tapping them does nothing.
            if (!TextUtils.isEmpty(card.jumpUrl)) {
                item.setOnClickListener(v -> {
                    // The stat carries the card's tagId and blockId plus the gradeId and subjectId
                    // given when the cards were bound.
                    StatLogger.sendStat("", "", "", "", "", StatLogger.tagIdKey, String.valueOf(card.tagId),
                            StatLogger.blockIdKey, String.valueOf(card.blockId), "gradeId", String.valueOf(gradeId),
                            "subjectId", String.valueOf(subjectId));
                    AdLandingOpener.openUrl(activity, card.jumpUrl);
                });
            }
            container.addView(item);
        }
        boolean empty = cards.isEmpty();
        container.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (titleView != null) {
            titleView.setText(title);
            // The title shows only when there is at least one card and the title text is not
            // empty. For example, two cards with an empty title show the cards but no title line.
            titleView.setVisibility(empty || TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}
