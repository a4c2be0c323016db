/*
 * Shows course cards on the home and subject pages and opens a card's course when it is tapped.
 * setData sets the card style, the sku detail address and the rows together, and refreshData keeps
 * the current style. Rows may be of any type, but only CommonClassDataV4 items are drawn and
 * clickable. On a tap, buildDetailUrl picks the address and adds the source parameters, and a stat
 * with the card's sku id is sent before the page opens.
 */
package coursecard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassDataV4;
import com.baidu.homework.common.net.RecyclingImageView;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 首页/学科页的课程卡片列表。点卡片打开课程详情：卡片自带 jumpUrl 时用它，否则用详情页地址拼上 skuId；
 * 地址上带来源统计参数（fr、lastfrom、logpath）。
 */
public class CourseCardAdapter extends BaseAdapter {
    private final Activity activity;
    private final int subjectId;
    private final String fr;
    private final String lastfrom;
    private final String logpath;
    private final boolean isHomePage;
    private final int from;
    private final List<Object> dataList = new ArrayList<>();
    private int cardStyle;
    /**
     * This is the base address for cards that carry no jumpUrl. setData keeps it as an empty
     * string, never null.
     */
    private String skuDetailUrl = "";
    private boolean spuMode;

    public CourseCardAdapter(Activity activity, int subjectId, int cardStyle, String fr, String lastfrom,
                             String logpath, boolean isHomePage, int from) {
        this.activity = activity;
        this.subjectId = subjectId;
        this.cardStyle = cardStyle;
        this.fr = fr;
        this.lastfrom = lastfrom;
        this.logpath = logpath;
        this.isHomePage = isHomePage;
        this.from = from;
    }

    /** 换成新的一页数据 */
    public void setData(List<?> list, int cardStyle, String skuDetailUrl) {
        this.cardStyle = cardStyle;
        this.skuDetailUrl = skuDetailUrl == null ? "" : skuDetailUrl;
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 同样的卡片样式下换数据（下拉刷新） */
    public void refreshData(List<?> list, String skuDetailUrl) {
        setData(list, cardStyle, skuDetailUrl);
    }

    public void setSpuMode(boolean spuMode) {
        this.spuMode = spuMode;
    }

    public boolean isSpuMode() {
        return spuMode;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public int getSubjectId() {
        return subjectId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = dataList.get(position);
        // Course cards use their sku id as the row id, and any other row uses its position.
        return item instanceof CommonClassDataV4 ? ((CommonClassDataV4) item).skuId : position;
    }

    /** 卡片要打开的地址；没有可打开的地址时为空串 */
    public String buildDetailUrl(CommonClassDataV4 data) {
        String url;
        // A card's own jumpUrl wins over the sku detail address.
        if (!TextUtils.isEmpty(data.jumpUrl)) {
            url = data.jumpUrl;
        } else if (!TextUtils.isEmpty(skuDetailUrl)) {
            // The sku id is joined with "&" when the base already has a query. With sku 42,
            // "detail?a=1" gives "detail?a=1&skuId=42" and "detail" gives "detail?skuId=42".
            url = skuDetailUrl + (skuDetailUrl.contains("?") ? "&" : "?") + "skuId=" + data.skuId;
        } else {
            // With neither address there is nothing to open, and the click handler then does
            // nothing.
            return "";
        }
        // The adapter's fr and lastfrom are used when set, and the card's own values fill in when
        // they are empty. logpath always comes from the adapter.
        return StatLogger.addStatParams(url, "", TextUtils.isEmpty(fr) ? data.fr : fr, "",
                TextUtils.isEmpty(lastfrom) ? data.lastfrom : lastfrom, logpath);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_course_card_item, parent, false);
        }
        Object item = dataList.get(position);
        if (!(item instanceof CommonClassDataV4)) {
            // A row that is not a course card is blanked and loses its click listener, so a
            // recycled view shows nothing of the card it held before.
            convertView.setOnClickListener(null);
            ((TextView) convertView.findViewById(R.id.live_course_card_name)).setText("");
            ((TextView) convertView.findViewById(R.id.live_course_card_subject)).setText("");
            ((TextView) convertView.findViewById(R.id.live_course_card_time)).setText("");
            ((TextView) convertView.findViewById(R.id.live_course_card_teacher)).setText("");
            ((TextView) convertView.findViewById(R.id.live_course_card_price)).setText("");
            return convertView;
        }
        final CommonClassDataV4 data = (CommonClassDataV4) item;
        ((TextView) convertView.findViewById(R.id.live_course_card_name)).setText(data.courseName);
        TextView subject = convertView.findViewById(R.id.live_course_card_subject);
        subject.setText(data.subjectName);
        // The subject label is hidden when the card has no subject name.
        subject.setVisibility(TextUtils.isEmpty(data.subjectName) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.live_course_card_time)).setText(data.onlineTime);
        ((TextView) convertView.findViewById(R.id.live_course_card_teacher)).setText(data.teacherName);
        TextView price = convertView.findViewById(R.id.live_course_card_price);
        price.setText(TextUtils.isEmpty(data.price) ? "" : "¥" + data.price);
        RecyclingImageView avatar = convertView.findViewById(R.id.live_course_card_teacher_avatar);
        // Both image arguments after the address are the default teacher picture.
        avatar.bind(data.teacherAvatar, R.drawable.ic_main_gtc_main_teacher_avator, R.drawable.ic_main_gtc_main_teacher_avator);
        convertView.setOnClickListener(v -> {
            String url = buildDetailUrl(data);
            if (!TextUtils.isEmpty(url)) {
                // The stat uses the card's own fr and lastfrom, not the adapter's, and is sent
                // only when there is an address to open.
                StatLogger.sendStat("", data.fr, data.lastfrom, "", "", StatLogger.skuIdKey, String.valueOf(data.skuId));
                AdLandingOpener.openUrl(activity, url);
            }
        });
        return convertView;
    }
}
