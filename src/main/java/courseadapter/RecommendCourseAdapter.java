/*
 * Holds the recommended courses a list shows and opens one when its row is tapped. setData
 * replaces the rows and appendItems adds a further page, and both refresh the list. A tap goes
 * through open, which first asks buildUrl for the course address with the adapter's fr, lastfrom
 * and logpath added. Only when the course has no address does it build an intent for the course
 * detail page instead.
 */
package courseadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import java.util.ArrayList;
import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 推荐课程列表（老师的课、换课、我的课程为空时的推荐）。点一门课打开它的地址，带上来源统计参数
 * （fr、lastfrom、logpath）；没有地址时打开课程详情页。
 */
public class RecommendCourseAdapter extends BaseAdapter {
    private final Activity activity;
    private final String fr;
    private final String lastfrom;
    private final String logpath;
    private final List<CommonClassData> dataList = new ArrayList<>();

    public RecommendCourseAdapter(Activity activity, String from, String lastFrom) {
        // The short form passes an empty logpath and zero or false for the list settings, and its
        // from becomes fr.
        this(activity, 0, 0, from, lastFrom, "", false, 0);
    }

    /**
     * The form of the course-card adapters: subject and card style are the list's, fr / lastfrom /
     * logpath go on every opened address.
     */
    public RecommendCourseAdapter(Activity activity, int subjectId, int cardStyle, String fr, String lastfrom,
                                  String logpath, boolean isHomePage, int from) {
        this.activity = activity;
        // Null source values become empty strings, so buildUrl and the detail-page extras never
        // carry null.
        this.fr = fr == null ? "" : fr;
        this.lastfrom = lastfrom == null ? "" : lastfrom;
        this.logpath = logpath == null ? "" : logpath;
    }

    /** 换成新的一页数据 */
    public void setData(List<CommonClassData> list) {
        // Clearing before adding makes this a replacement, and a null list leaves the adapter
        // empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 加载更多：接在后面 */
    public void appendItems(List<CommonClassData> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CommonClassData> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CommonClassData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are course ids, so two rows of the same course share an id.
        return dataList.get(position).courseId;
    }

    /** 课程的地址带上来源统计参数；没有地址时为空串 */
    public String buildUrl(CommonClassData data) {
        // An empty address returns an empty string, which open takes as the sign to use the detail
        // page.
        if (TextUtils.isEmpty(data.jumpUrl)) {
            return "";
        }
        return StatLogger.addStatParams(data.jumpUrl, "", fr, "", lastfrom, logpath);
    }

    /** 打开一门课：有地址走地址，否则打开课程详情页 */
    public void open(CommonClassData data) {
        String url = buildUrl(data);
        if (!TextUtils.isEmpty(url)) {
            AdLandingOpener.openUrl(activity, url);
            return;
        }
        Bundle extras = new Bundle();
        // The detail page gets the course id as an int, with fr and lastfrom under the keys from
        // and lastfrom.
        extras.putInt("courseid", (int) data.courseId);
        extras.putString("from", fr);
        extras.putString("lastfrom", lastfrom);
        // A failure while building or starting the intent is printed and the tap does nothing. A
        // null intent is skipped the same way.
        try {
            Intent intent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.COURSE_DETAIL, extras);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_course_card_item, parent, false);
        }
        final CommonClassData data = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.live_course_card_name)).setText(data.courseName);
        // This list shows no subject, so that view is hidden on every bind.
        convertView.findViewById(R.id.live_course_card_subject).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.live_course_card_time)).setText(data.onlineTime);
        ((TextView) convertView.findViewById(R.id.live_course_card_teacher)).setText(data.teacherName);
        TextView price = convertView.findViewById(R.id.live_course_card_price);
        // A price of "99" shows as "¥99", and an empty price leaves the field blank. Rows built by
        // CourseListPresenter.convert set no price, so they always show it blank.
        price.setText(TextUtils.isEmpty(data.price) ? "" : "¥" + data.price);
        // The listener is set on every bind so that a recycled row opens the course it now shows.
        convertView.setOnClickListener(v -> open(data));
        return convertView;
    }
}
