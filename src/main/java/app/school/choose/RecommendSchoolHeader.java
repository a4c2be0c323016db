/*
 * Builds and drives a list header that shows recommended schools for the school-choose activity.
 * getHeaderView inflates the layout on its first call, and until then every show method returns
 * without effect, so it must be called first. The show methods switch between loading, error,
 * empty and list states by toggling the same shared views. showSchools fills one inflated row per
 * school. Retry taps and row taps go back to the owning activity.
 */
package app.school.choose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.activity.UserSchoolChooseActivity;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;
import com.zhilinzhixue.R;

import java.util.List;

/**
 * 推荐学校列表头部
 */
public class RecommendSchoolHeader {

    /**
     * 推荐学校列表
     */
    private List<SchoolItem> schools;

    /**
     * Root inflated view; it is null until getHeaderView runs, and each show method checks it so
     * that it does nothing before then.
     */
    private View header;

    private View titleView;

    private View loadingLayout;

    private LinearLayout schoolListLayout;

    private TextView contentText;

    private ProgressBar loadingBar;

    private TextView retryText;

    private UserSchoolChooseActivity activity;

    public RecommendSchoolHeader(UserSchoolChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the header layout without a parent and caches every child view that the show
     * methods toggle.
     */
    private void initViews() {
        header = View.inflate(activity, R.layout.user_vw_school_recommond_header, null);
        titleView = header.findViewById(R.id.user_tv_item_header);
        loadingLayout = header.findViewById(R.id.user_rl_loading_layout);
        schoolListLayout = (LinearLayout) header.findViewById(R.id.user_ll_recommend_schools);
        contentText = (TextView) header.findViewById(R.id.user_tv_recommend_school_content);
        loadingBar = (ProgressBar) header.findViewById(R.id.user_pb_recommend_school_loading);
        retryText = (TextView) header.findViewById(R.id.user_tv_recommend_school_retry);

        // Retry is visible only in the error state, and a tap asks the activity to load the
        // recommendations again.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSchoolHeader.this.activity.retryRecommend();
            }
        });
    }

    /**
     * Reads the SchoolItem back from the row's tag, so the tag must be set before this is called,
     * as showSchools does.
     */
    private void bindSchoolItem(final View item) {
        if (header == null) {
            return;
        }
        final SchoolItem school = (SchoolItem) item.getTag();
        ((TextView) item.findViewById(R.id.user_choose_info_name_txt_id)).setText(school.name);
        View arrow = item.findViewById(R.id.user_choose_info_arrow_icon);
        arrow.setVisibility(View.GONE);

        // The school is captured per row, so each tap reports that row's own item to the activity.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSchoolHeader.this.activity.onSchoolSelected(school);
            }
        });
    }

    /**
     * 获取头部视图
     *
     * @return 头部视图
     */
    public View getHeaderView() {
        if (header == null) {
            initViews();
        }
        return header;
    }

    /**
     * 显示空状态
     */
    public void showEmptyState() {
        if (header == null) {
            return;
        }
        // Empty state shows the status area with the empty message, no spinner and no retry link.
        titleView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        schoolListLayout.setVisibility(View.GONE);
        contentText.setText(R.string.user_recommend_school_empty);
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
    }

    /**
     * 显示推荐学校列表
     */
    public void showSchools(List<SchoolItem> schoolList) {
        if (header == null) {
            return;
        }
        // An empty list goes to the empty state; the list must be non-null because isEmpty is
        // called on it.
        this.schools = schoolList;
        if (schoolList.isEmpty()) {
            //没有数据
            showEmptyState();
        } else {
            // Clearing first keeps repeated calls from stacking old rows under the new ones.
            schoolListLayout.removeAllViews();
            loadingLayout.setVisibility(View.GONE);
            schoolListLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            int size = this.schools.size();
            for (int i = 0; i < size; i++) {
                final View item = View.inflate(activity, R.layout.user_shcool_choose_list_item, null);
                // Backgrounds give the group rounded ends: with 3 schools, row 0 gets the upper
                // drawable, row 1 the middle one and row 2 the lower one; a single school gets the
                // single drawable.
                if (size == 1) {
                    item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.skin_user_list_item_single_bg_selector));
                } else {
                    if (i == 0) {
                        item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.skin_user_list_item_upper_part_bg_selector));
                    } else {
                        if (i == size - 1) {
                            item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.skin_user_list_item_lower_part_bg_selector));
                            // Every row after the first shows a top divider line that separates it
                            // from the row above.
                            item.findViewById(R.id.user_iv_list_item_top_line).setVisibility(View.VISIBLE);
                        } else {
                            item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.skin_user_list_item_middle_part_bg_selector));
                            item.findViewById(R.id.user_iv_list_item_top_line).setVisibility(View.VISIBLE);
                        }
                    }
                }
                item.setTag(this.schools.get(i));
                bindSchoolItem(item);
                schoolListLayout.addView(item);
            }
        }
    }

    /**
     * 显示错误状态
     */
    public void showError() {
        if (header == null) {
            return;
        }
        // Error state differs from the empty state only in its message and the visible retry link.
        titleView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        schoolListLayout.setVisibility(View.GONE);
        contentText.setText(R.string.user_recommend_school_error);
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中状态
     */
    public void showLoading() {
        if (header == null) {
            return;
        }
        // Loading state shows the spinner and hides both the list and the retry link.
        titleView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        schoolListLayout.setVisibility(View.GONE);
        contentText.setText(R.string.user_recommend_school_loading);
        loadingBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
    }
}
