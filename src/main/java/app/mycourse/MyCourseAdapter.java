/*
 * Feeds a list of student course entries into list rows built from one item layout. Data enters
 * through setItems, which replaces the adapter's own list, or addItems, which appends, and each
 * then calls notifyDataSetChanged. The base adapter gets a holder per row from onCreateViewHolder
 * and fills it through bindView, which routes to bindItem for the title, tags, teacher line,
 * status, homework hint, top margin and divider. The listType given at construction decides the
 * first row's margin and which teacher and description texts appear. Each method other than the
 * constructor and getItemId first offers the call to a hot patch in changeQuickRedirect and
 * returns the patch's result when it handles it.
 */
package app.mycourse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.base.ViewHolderAdapter;
import com.baidu.homework.common.net.model.v1.Studentcourselistv1;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的课程适配器
 */
public class MyCourseAdapter extends ViewHolderAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A value of 0 selects a 10 dp first-row margin and, when the item has a status, the
     * lesson-count and next-lesson-time texts; any other value uses 5 dp and the lesson-time and
     * replay-count texts.
     */
    private int listType; //课程分类类型
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, so later changes to a
     * caller's list show only after setItems or addItems is called again.
     */
    private ArrayList<Studentcourselistv1.ListItem> items = new ArrayList<Studentcourselistv1.ListItem>();

    /**
     * Every row uses the one course item layout; listType is stored here and read in bindItem.
     */
    public MyCourseAdapter(Context context, int listType) {
        super(context, R.layout.live_base_mycourse_list_zyb_item);
        this.listType = listType;
    }

    /**
     * Appends after the current entries; a null list throws from addAll.
     */
    public void addItems(List<Studentcourselistv1.ListItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 2903, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2904, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2911,
                new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Goes through the bounds check in getListItem, so an out-of-range position yields null
        // instead of an exception.
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row slot keeps its id even when setItems puts a
        // different course there.
        return position;
    }

    public Studentcourselistv1.ListItem getListItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2905,
                new Class[]{int.class}, Studentcourselistv1.ListItem.class);
        if (result.isSupported) {
            return (Studentcourselistv1.ListItem) result.result;
        }
        // Example: with 3 items, position 3 fails 3 > 2 and returns null; with an empty list the
        // upper bound is -1, so every position returns null.
        if (position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public ViewHolderAdapter.ViewHolder onCreateViewHolder(View row, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{row, position}, this, changeQuickRedirect, false,
                2912, new Class[]{View.class, int.class}, ViewHolderAdapter.ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolderAdapter.ViewHolder) result.result;
        }
        return createCourseViewHolder(row, position);
    }

    /**
     * Looks up each child view once per row so bindItem can set them without further searches; the
     * layout must contain all these ids, or findViewById leaves that field null.
     */
    public CourseViewHolder createCourseViewHolder(View row, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{row, position}, this, changeQuickRedirect, false,
                2909, new Class[]{View.class, int.class}, CourseViewHolder.class);
        if (result.isSupported) {
            return (CourseViewHolder) result.result;
        }
        CourseViewHolder holder = new CourseViewHolder();
        holder.titleView = (TextView) row.findViewById(R.id.tv_title);
        holder.teacherView = (TextView) row.findViewById(R.id.tv_teacher_name);
        holder.typeView = (TextView) row.findViewById(R.id.tv_type);
        holder.seasonView = (TextView) row.findViewById(R.id.tv_season);
        holder.statusView = (TextView) row.findViewById(R.id.status);
        holder.descriptionView = (TextView) row.findViewById(R.id.live_base_mycourse_description_text);
        holder.statusImage = (ImageView) row.findViewById(R.id.live_base_mycourse_status_img);
        holder.homeworkStatusView = (TextView) row.findViewById(R.id.homework_status);
        holder.homeworkImage = (ImageView) row.findViewById(R.id.homework_stats_im);
        holder.homeworkContainer = (RelativeLayout) row.findViewById(R.id.homework_stats_container);
        holder.mainContent = row.findViewById(R.id.main_content);
        holder.divider = row.findViewById(R.id.my_course_divider);
        return holder;
    }

    @Override
    public void bindView(int position, ViewHolderAdapter.ViewHolder viewHolder, Object item) {
        if (PatchProxy.proxy(new Object[]{position, viewHolder, item}, this, changeQuickRedirect, false, 2913,
                new Class[]{int.class, ViewHolderAdapter.ViewHolder.class, Object.class}, void.class).isSupported) {
            return;
        }
        // The casts require the holder to come from createCourseViewHolder and the item to be a
        // Studentcourselistv1.ListItem.
        bindItem(position, (CourseViewHolder) viewHolder, (Studentcourselistv1.ListItem) item);
    }

    /**
     * Holds one row's looked-up child views; its package-private fields are filled by
     * createCourseViewHolder.
     */
    public static class CourseViewHolder implements ViewHolderAdapter.ViewHolder {
        TextView titleView;
        TextView teacherView;
        ImageView statusImage;
        TextView descriptionView;
        TextView statusView;
        TextView typeView;
        TextView seasonView;
        ImageView homeworkImage;
        TextView homeworkStatusView;
        RelativeLayout homeworkContainer;
        View mainContent; //卡片
        View divider; //分割线
    }

    /**
     * Replaces the whole list; clear then addAll keeps the same ArrayList instance.
     */
    public void setItems(List<Studentcourselistv1.ListItem> item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2902, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.items.clear();
        this.items .addAll(item);
        notifyDataSetChanged();
    }

    public void bindItem(int position, CourseViewHolder holder, Studentcourselistv1.ListItem item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 2906,
                new Class[]{int.class, CourseViewHolder.class, Studentcourselistv1.ListItem.class}, void.class).isSupported) {
            return;
        }
        // The first row's card gets 10 dp of top space in list type 0 and 5 dp otherwise; every
        // later row gets 0.
        if (listType == 0) {
            applyTopMargin(position, holder.mainContent, 10, 0); //第一项上边距按列表类型区分
        } else {
            applyTopMargin(position, holder.mainContent, 5, 0);
        }
        // The season tag needs both a non-empty seasonName and type 2; otherwise GONE removes it
        // from the layout.
        if (!TextUtils.isEmpty(item.seasonName) && item.type == 2) {
            holder.seasonView.setVisibility(View.VISIBLE);
            holder.seasonView.setText(item.seasonName);
        } else {
            holder.seasonView.setVisibility(View.GONE);
        }
        // The type tag prefers courseType, falls back to subjectOne, and is cleared and hidden
        // when both are empty; the title is set to courseName in all three branches.
        if (!TextUtils.isEmpty(item.courseType)) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(item.courseType);
            holder.titleView.setText(String.format("%s", item.courseName));
        } else if (!TextUtils.isEmpty(item.subjectOne)) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(item.subjectOne);
            holder.titleView.setText(String.format("%s", item.courseName));
        } else {
            holder.typeView.setText("");
            holder.typeView.setVisibility(View.GONE);
            holder.titleView.setText(String.format("%s", item.courseName));
        }

        bindHomeworkState(holder, item);

        // List type 0 with a non-null status shows lesson count and next lesson time and styles
        // the card for the two listed status strings; every other case shows lesson time and
        // replay count in gray and hides the status label.
        if (this.listType == 0 && item.status != null) {
            holder.teacherView.setText(String.format("主讲老师：%s | 共%s节课", item.teacherName, item.lessonCnt));
            holder.descriptionView.setText(item.nextLessonTime);
            if (item.status.equals("直播中")) {
                holder.descriptionView.setTextColor(Color.parseColor("#FD672B"));
                holder.statusImage.setBackgroundResource(R.drawable.live_base_mycourse_attend_class);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("正在上课");
                holder.statusView.setTextColor(Color.parseColor("#FD672B"));
            } else if (item.status.equals("未开始")) {
                holder.statusImage.setBackgroundResource(R.drawable.live_base_mycourse_no_start_class);
                holder.descriptionView.setTextColor(Color.parseColor("#999999"));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("还未开始");
                holder.statusView.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            holder.teacherView.setText(String.format("主讲老师：%s | %s", item.teacherName, item.lessonTime));
            holder.descriptionView.setText(String.format("共%s节，有%s节回放", item.lessonCnt, item.videoCnt));
            holder.descriptionView.setTextColor(Color.parseColor("#999999"));
            holder.statusImage.setBackgroundResource(R.drawable.live_base_mycourse_no_start_class);
            holder.statusView.setVisibility(View.GONE);
        }
        // Only the last row hides its divider: with 4 items, position 3 equals getCount() - 1 and
        // gets GONE.
        if (position == (getCount() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据作业状态设置作业提示
     *
     * @param holder 视图
     * @param item   数据
     */
    private void bindHomeworkState(CourseViewHolder holder, Studentcourselistv1.ListItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 2907,
                new Class[]{CourseViewHolder.class, Studentcourselistv1.ListItem.class}, void.class).isSupported) {
            return;
        }
        // A notice flag of 1 hides the homework hint whatever exerciseStatus holds, so the switch
        // is skipped.
        if (item.hideExerciseNotice == 1) {
            holder.homeworkContainer.setVisibility(View.GONE);
            return;
        }

        // Statuses 0, 1 and 2 each show the hint with their own text, color and icon; any other
        // value hides the container.
        switch (item.exerciseStatus) {
            case 0: //需要完成作业
                holder.homeworkContainer.setVisibility(View.VISIBLE);
                bindHomeworkStatus(holder, Color.parseColor("#FD672B"), "需要完成课后作业", R.drawable.live_base_mycourse_homework_unfinish);
                break;
            case 1: //待老师批改作业
                holder.homeworkContainer.setVisibility(View.VISIBLE);
                // This gray is read from a color resource through the adapter's context, while the
                // other two states use fixed hex colors.
                bindHomeworkStatus(holder, context.getResources().getColor(R.color.common_gray_level_3), "待老师批改作业", R.drawable.live_base_mycourse_homework_wait_correct);
                break;
            case 2: //课后作业已批改
                holder.homeworkContainer.setVisibility(View.VISIBLE);
                bindHomeworkStatus(holder, Color.parseColor("#45b7ff"), "课后作业已批改", R.drawable.live_base_mycourse_homework_already_correct);
                break;
            default:
                holder.homeworkContainer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 设置作业状态的文字、颜色和图标
     */
    private void bindHomeworkStatus(CourseViewHolder holder, int parseColor, String s, int drawable) {
        if (PatchProxy.proxy(new Object[]{holder, parseColor, s, drawable}, this, changeQuickRedirect, false, 2908,
                new Class[]{CourseViewHolder.class, int.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // parseColor is an already resolved color int applied as-is to the text, and drawable is
        // the icon's resource id.
        holder.homeworkStatusView.setText(s);
        holder.homeworkStatusView.setTextColor(parseColor);
        holder.homeworkImage.setImageResource(drawable);
    }

    /**
     * 动态设置 Margin
     */
    public static void applyTopMargin(int position, View mainContent, int firstMargin, int defaultMargin) {
        if (PatchProxy.proxy(new Object[]{position, mainContent, firstMargin, defaultMargin}, null, changeQuickRedirect,
                true, 2910, new Class[]{int.class, View.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The layout params are cast to LinearLayout.LayoutParams, so mainContent must sit in a
        // LinearLayout; both margins are given in dp and passed through DensityUtils.dp2px before
        // use as the pixel topMargin.
        if (position == 0) { //第一项使用 firstMargin
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(firstMargin);
            // Setting the params back is what makes the view apply the changed margin.
            mainContent.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(defaultMargin);
            mainContent.setLayoutParams(params);
        }
    }
}
