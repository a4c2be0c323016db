/*
 * Builds a "more" options panel, adds it on top of the activity's content area, and keeps its
 * items in step with player state. show inflates the layout and attaches it. It wires the
 * civilization, eye-protection, recommend and other items to the one main listener.
 * bindClarityList then fills the clarity section, two choices per row, and highlightClarity or the
 * eye methods restyle items later. setStyle and show must run before the other calls, since they
 * read the style, context and views those two set, and dismiss detaches the panel and drops its
 * references.
 */
package lesson.ui.morebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.branerio.ThemeResourceProvider;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.syronix.airclass.lib_teaching_ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开项的view 双列 对齐字
 */
public class MoreMenuView2 {
    /**
     * Null until show inflates it, and set back to null by dismiss.
     */
    public View moreView;
    //文明听课
    private View civilizationItem;
    //护眼模式
    private View eyeProtectItem;
    private View recommendItem;

    //清晰度容器
    private ViewGroup clarityContainer;
    //清晰度选项
    private List<TextView> clarityViews = new ArrayList<>();
    //清晰度标题
    private TextView clarityTitle;
    //最外层容器
    private ViewGroup rootView;

    /**
     * Theme source for the highlight color and the themed eye icon; it must be set with setStyle
     * before any method that colors items.
     */
    private ThemeResourceProvider style;
    private View.OnClickListener mainClickListener;
    private View.OnClickListener clarityClickListener;
    /**
     * Set only in show, so highlightClarity fails if called before show.
     */
    private Context context;
    //更多
    private View otherLayout;

    public MoreMenuView2(View.OnClickListener _mainClickListener, View.OnClickListener _clarityClickListener) {
        this.mainClickListener = _mainClickListener;
        this.clarityClickListener = _clarityClickListener;
    }

    /**
     * Re-inflates the layout on every call, so each show builds fresh item views that hold none of
     * the earlier colors or clarity rows.
     */
    private void initViews(FragmentActivity mActivity){
        // The panel is added to the activity's content frame, so it overlays the screen rather
        // than sitting in a dialog.
        rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        moreView = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_morebtn_view, null);
        civilizationItem = moreView.findViewById(R.id.tv_civilization);
        eyeProtectItem = moreView.findViewById(R.id.tv_eyeprotect);
        recommendItem = moreView.findViewById(R.id.tv_recommond);
        clarityContainer = (ViewGroup) moreView.findViewById(R.id.lay_clarity_container);
        clarityTitle = (TextView) moreView.findViewById(R.id.tv_clarity_title);
        otherLayout = moreView.findViewById(R.id.live_more_other_lay);
        civilizationItem.setOnClickListener(mainClickListener);
        eyeProtectItem.setOnClickListener(mainClickListener);
        recommendItem.setOnClickListener(mainClickListener);
        otherLayout.setOnClickListener(mainClickListener);
    }

    /**
     * 高亮选中的清晰度
     */
    public void highlightClarity(int index) {
        // Resets every option to the default color first, so only one option stays highlighted.
        for (TextView textView : clarityViews) {
            textView.setTextColor(context.getResources().getColor(R.color.live_ui_more_btn_view_text_color));
        }
        // An index at or past the end leaves every option in the default color.
        if (index < clarityViews.size()) {
            clarityViews.get(index).setTextColor(context.getResources().getColor(style.getThemeColor()));
        }
    }

    public void show(FragmentActivity mActivity){
        initViews(mActivity);
        context = mActivity;
        // Detaching from any old parent first avoids the exception ViewGroup.addView throws for a
        // view that already has a parent.
        if (moreView.getParent() != null) {
            ViewGroup parent = (ViewGroup) moreView.getParent();
            parent.removeView(moreView);
        }
        rootView.addView(moreView);
    }

    /**
     * 按护眼模式状态设置护眼按钮的图标和文字颜色
     */
    public void showEyeProtectIcon(boolean isEyeMode, FragmentActivity mActivity){
        if (isEyeMode){
            // setCompoundDrawables draws only within bounds set by the caller, so the intrinsic
            // minimum size is applied first.
            Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_icon);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            ((TextView) eyeProtectItem).setCompoundDrawables(null, drawableTop, null, null);
            ((TextView) eyeProtectItem).setTextColor(mActivity.getResources().getColor(style.getThemeColor()));
        }else {
            // When eye mode is off, the theme's icon is shown with the default text color, and
            // when it is on, a fixed icon is shown in the theme color.
            Drawable drawableTop = mActivity.getResources().getDrawable(style.getEyeProtectIcon());
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            ((TextView) eyeProtectItem).setCompoundDrawables(null, drawableTop, null, null);
            ((TextView) eyeProtectItem).setTextColor(mActivity.getResources().getColor(R.color.live_ui_more_btn_view_text_color));
        }
    }

    /**
     * 隐藏表现
     */
    public void dismiss(){
        // Safe to call twice or before show, because both references are checked and then cleared.
        if (rootView != null && moreView != null){
            rootView.removeView(moreView);
        }
        rootView = null;
        moreView = null;
    }

    public void bindClarityList(List<Courselessoncontent.ClarityCdnListItem> clarities, FragmentActivity mActivity,int index) {
        // The title is hidden when the list is empty, and no rows are added then.
        if (clarities.size() > 0) {
            clarityTitle.setVisibility(View.VISIBLE);
        } else {
            clarityTitle.setVisibility(View.GONE);
        }
        ViewGroup curLineView = new LinearLayout(mActivity);
        // Only the tracking list is cleared here, so views from earlier calls stay in the
        // container unless show re-inflated it.
        clarityViews.clear();
        for (int i = 0; i < clarities.size(); i++) {
            TextView clarityView = new TextView(mActivity);
            clarityView.setTextSize(12f);
            clarityView.setText(clarities.get(i).title);
            clarityView.setTextColor(mActivity.getResources().getColor(R.color.live_ui_more_btn_view_text_color));
            // The position is stored on the view because every option shares one click listener.
            clarityView.setTag(R.id.live_media_more_child_index, i);
            clarityView.setOnClickListener(clarityClickListener);
            clarityView.setIncludeFontPadding(false);
            clarityViews.add(clarityView);

            //每两项一行
            if (i % 2 == 0) {
                // An even index starts a new row. With five items, 0 and 1 share row one, 2 and 3
                // share row two and 4 sits alone in row three.
                curLineView = new LinearLayout(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Every row after the first gets a 15dp top margin for spacing, so for index 2 the
                // check i / 2 = 1 adds the margin.
                if (i / 2 >= 1) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(15.0F), 0, 0);
                }
                clarityContainer.addView(curLineView, layoutParams);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Every option gets a 26dp left margin, including the first one in its row.
            layoutParams.setMargins(DensityUtils.dp2px(26.0F), 0, 0, 0);
            curLineView.addView(clarityView, layoutParams);
        }
        if (!clarityViews.isEmpty()) {
            // The list is non-empty here, so index must fall within it.
            clarityViews.get(index).setTextColor(mActivity.getResources().getColor(style.getThemeColor()));
        }
    }

    public void setStyle(ThemeResourceProvider style){
        this.style = style;
    }

    /**
     * The icons are the reverse of showEyeProtectIcon: eye mode on shows the theme icon and off
     * shows the fixed icon, while the text colors match.
     */
    public void showEyeProtectNormal(boolean isEyeMode, FragmentActivity mActivity){
        if (isEyeMode){
            Drawable drawableTop = mActivity.getResources().getDrawable(style.getEyeProtectIcon());
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            ((TextView) eyeProtectItem).setCompoundDrawables(null, drawableTop, null, null);
            ((TextView) eyeProtectItem).setTextColor(mActivity.getResources().getColor(style.getThemeColor()));
        }else {
            Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_icon);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            ((TextView) eyeProtectItem).setCompoundDrawables(null, drawableTop, null, null);
            ((TextView) eyeProtectItem).setTextColor(mActivity.getResources().getColor(R.color.live_ui_more_btn_view_text_color));
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden recommend item takes no space in the layout.
     */
    public void setRecommendVisible(boolean isOn){
        if (isOn){
            recommendItem.setVisibility(android.view.View.VISIBLE);
        }else {
            recommendItem.setVisibility(android.view.View.GONE);
        }
    }
}
