/*
 * Builds a horizontal row of teacher avatars from a TeacherInfo. setData hides the view when both
 * teacher lists are missing or empty; otherwise it clears the children and passes the main list,
 * then the assistant list, to the two render methods. Each render method inflates one item per
 * non-null teacher and may append a standalone title tag. Colors, backgrounds and the clickable
 * flag come from XML attributes or the setters and are read only while rendering, so a setter
 * takes effect on the next rebuild. Avatar load callbacks set mFirstAvatarFinished, which setData
 * checks together with mRenderedTeacherInfo to skip rebuilding the same object.
 */
package com.dradenor.yike.senior.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

import java.util.List;

public class TeacherInfoView extends LinearLayout {
    /**
     * Passed to every PatchProxy.proxy call here; when that call reports isSupported, the method
     * returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private IAvatarClickListener listener;
    /**
     * Read only during rendering: item views built while this is false get no click listener, and
     * changing it later does not touch views already built.
     */
    private boolean teacherEnabled = true; // 默认可点击

    public interface IAvatarClickListener {
        void onMainTeacherClick(View v, TeacherInfo.TeacherListItem item);
        void onAssistantClick(View v, TeacherInfo.TeacherListItem item);
    }

    /**
     * When the view is created without attributes, these four stay 0, so both text colors are
     * fully transparent until the setters are called.
     */
    private int teacherNameTextColor;
    private int teacherTagTextColor;
    private int bgWithTeacherNameAndTag;
    private int bgOnlyTeacherTag;
    /**
     * Set by avatar load callbacks and never cleared in this class, so it stays true for the life
     * of the view.
     */
    private boolean mFirstAvatarFinished;
    /**
     * Compared by reference in setData, so a new TeacherInfo with equal contents still counts as
     * different data and is rebuilt.
     */
    private TeacherInfo mRenderedTeacherInfo;
    /**
     * One transformer instance is shared by every avatar bind this view makes.
     */
    private BitmapTransformer mTransformer = new CircleTransformer();

    public TeacherInfoView(Context context) {
        super(context);
        this.mContext = context;
        initView(null);
    }

    public TeacherInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(attrs);
    }

    public TeacherInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    /**
     * Called from every constructor; the one-argument constructor passes null, which keeps the
     * field defaults.
     */
    private void initView(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 57250, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TeacherInfoView);
            teacherNameTextColor = typedArray.getColor(R.styleable.TeacherInfoView_teacherNameTextColor, getResources().getColor(R.color.c1_3));
            teacherTagTextColor = typedArray.getColor(R.styleable.TeacherInfoView_teacherTagTextColor, getResources().getColor(R.color.c1_4));
            // getResourceId returns 0 when the attribute is absent; the render methods treat 0 as
            // no background for the item container.
            bgWithTeacherNameAndTag = typedArray.getResourceId(R.styleable.TeacherInfoView_bgWithTeacherNameAndTag, 0);
            bgOnlyTeacherTag = typedArray.getResourceId(R.styleable.TeacherInfoView_bgOnlyTeacherTag, 0);
            teacherEnabled = typedArray.getBoolean(R.styleable.TeacherInfoView_teacherEnabled, true);
            typedArray.recycle();
        }
    }

    public void setListener(IAvatarClickListener listener) {
        this.listener = listener;
    }

    public void setTeacherNameTextColor(int teacherNameTextColor) {
        this.teacherNameTextColor = teacherNameTextColor;
    }

    public void setTeacherTagTextColor(int teacherTagTextColor) {
        this.teacherTagTextColor = teacherTagTextColor;
    }

    public void setBgWithTeacherNameAndTag(int bgWithTeacherNameAndTag) {
        this.bgWithTeacherNameAndTag = bgWithTeacherNameAndTag;
    }

    public void setBgOnlyTeacherTag(int bgOnlyTeacherTag) {
        this.bgOnlyTeacherTag = bgOnlyTeacherTag;
    }

    /**
     * Delegates with the flag false, so this overload can hit the early return once
     * mFirstAvatarFinished is set.
     */
    public void setData(TeacherInfo teacherInfo) {
        if (PatchProxy.proxy(new Object[]{teacherInfo}, this, changeQuickRedirect, false, 57251, new Class[]{TeacherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        setData(teacherInfo, false);
    }

    /**
     * recordMainTeacherAvatarLoadFinish is used only in the early-return check below and is not
     * passed on to the render methods.
     */
    public void setData(TeacherInfo teacherInfo, boolean recordMainTeacherAvatarLoadFinish) {
        if (PatchProxy.proxy(new Object[]{teacherInfo, new Byte(recordMainTeacherAvatarLoadFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57252, new Class[]{TeacherInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: mainTeacherList empty and assistTeacherList null hides the view and leaves the
        // children and mRenderedTeacherInfo as they were.
        if (teacherInfo == null || ((teacherInfo.assistTeacherList == null || teacherInfo.assistTeacherList.isEmpty()) && (teacherInfo.mainTeacherList == null || teacherInfo.mainTeacherList.isEmpty()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Once mFirstAvatarFinished is set, later calls without the flag and with the same data keep
        // the current children and only update visibility. The one-argument setData always passes
        // false, so it stops rebuilding the same data after that point. Nothing in this class clears the field.
        if (mFirstAvatarFinished && !recordMainTeacherAvatarLoadFinish && teacherInfo == mRenderedTeacherInfo) return;
        // Children are removed before rendering because both render methods only append views;
        // without this, each call would add a second copy of the row.
        removeAllViews();
        mRenderedTeacherInfo = teacherInfo;
        // 主讲老师
        if (teacherInfo.mainTeacherList != null && !teacherInfo.mainTeacherList.isEmpty()) {
            // 如果没有助教老师，视作仅有主讲老师
            boolean justMainTeacher = teacherInfo.assistTeacherList == null || teacherInfo.assistTeacherList.size() == 0;
            // The third argument is true only when there are no assistants, so only then can the
            // last main avatar's successful load set mFirstAvatarFinished.
            renderMainTeacherInfo(teacherInfo.mainTeacherTitle, teacherInfo.mainTeacherList, justMainTeacher);
        }
        // 助教老师
        if (teacherInfo.assistTeacherList != null && !teacherInfo.assistTeacherList.isEmpty()) {
            // 仅有一位主讲老师时，助教也显示姓名和标签
            boolean justOneMainTeacher = teacherInfo.mainTeacherList != null && teacherInfo.mainTeacherList.size() == 1;
            // justOneMainTeacher checks the list size, not the number of non-null entries, so a
            // main list of [null] still makes the assistants show their names.
            renderAssistTeacherView(teacherInfo.assistTeacherTitle, teacherInfo.assistTeacherList, justOneMainTeacher);
        }
    }

    /**
     * Mode is chosen by list size. With one teacher, the item shows the name and title with a 20
     * margin and no separate tag. With two or more, each item is avatar-only with a 6 margin,
     * followed by one title tag with an 18.5 margin.
     */
    private void renderMainTeacherInfo(String teacherTitle, List<TeacherInfo.TeacherListItem> teacherList, boolean recordMainTeacherAvatarLoadFinish) {
        if (PatchProxy.proxy(new Object[]{teacherTitle, teacherList, new Byte(recordMainTeacherAvatarLoadFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57253, new Class[]{String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int teacherCount = teacherList.size();
        // The size includes null entries that the loop skips. For example, [null, teacherA] counts
        // as 2, so teacherA is shown avatar-only and is followed by a title tag.
        boolean isJustOneTeacher = teacherCount == 1;
        for (int i = 0; i < teacherCount; i++) {
            TeacherInfo.TeacherListItem mainTeacher = teacherList.get(i);
            if (mainTeacher == null) {
                continue;
            }
            // Inflated with a null root, so the layout's own root layout_ attributes are dropped,
            // and addView gives the item this LinearLayout's default params.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_teaching_senior_teacher_info_item_layout, null);
            addView(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The cast holds because addView has just attached the item to this LinearLayout with
            // LinearLayout params.
            LayoutParams layoutParams = (LayoutParams) params;
            View infoContainer = itemView.findViewById(R.id.tv_course_task_teacher_name_container);
            // A 0 resource leaves the container's layout background unchanged.
            if (bgWithTeacherNameAndTag != 0) {
                infoContainer.setBackgroundResource(bgWithTeacherNameAndTag);
            }
            if (isJustOneTeacher) {
                infoContainer.setVisibility(VISIBLE);
                TextView teacherNameTv = itemView.findViewById(R.id.tv_course_teacher_name);
                teacherNameTv.setText(mainTeacher.teacherName);
                teacherNameTv.setTextColor(teacherNameTextColor);
                teacherNameTv.setVisibility(TextUtils.isEmpty(mainTeacher.teacherName) ? GONE : VISIBLE);
                TextView teacherTagTv = itemView.findViewById(R.id.tv_course_teacher_title);
                teacherTagTv.setText(teacherTitle);
                teacherTagTv.setTextColor(teacherTagTextColor);
                teacherTagTv.setVisibility(TextUtils.isEmpty(teacherTitle) ? GONE : VISIBLE);

                layoutParams.rightMargin = DensityUtils.dp2px(20);
            } else {
                infoContainer.setVisibility(GONE);
                layoutParams.rightMargin = DensityUtils.dp2px(6);
            }
            // The params are set again so the changed right margin is applied to the view.
            itemView.setLayoutParams(layoutParams);
            RecyclingImageView teacherAvatarRiv = itemView.findViewById(R.id.iv_course_task_teacher_avatar);
            // Copied into a local so the anonymous callback can capture the index.
            int finalI = i;
            teacherAvatarRiv.bind(mainTeacher.teacherAvatar, R.drawable.icon_live_teaching_senior_default_mainteac_avatar, R.drawable.icon_live_teaching_senior_default_mainteac_avatar, mTransformer, new RecyclingImageView.BindCallback() {

                @Override
                public void onError(RecyclingImageView riv) {
                }

                @Override
                public void onSuccess(Drawable drawable, RecyclingImageView riv) {
                    if (PatchProxy.proxy(new Object[]{drawable, riv}, this, changeQuickRedirect, false, 57255, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only the last index can set the flag. Loads may finish out of order, so the
                    // flag means the last avatar loaded, not that all avatars loaded.
                    if (finalI == teacherCount - 1 && recordMainTeacherAvatarLoadFinish) {
                        mFirstAvatarFinished = true;
                    }
                }
            });
            // The listener field is read inside onClick, so a listener set after setData still
            // receives clicks.
            if (teacherEnabled) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57256, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onMainTeacherClick(v, mainTeacher);
                        }
                    }
                });
            }
        }
        // The standalone tag is created in code, and its 12sp text, 8/4 padding and margin are set
        // here rather than in the inflated layout.
        if (!isJustOneTeacher) {
            TextView teacherTitleTv = new TextView(mContext);
            teacherTitleTv.setTextColor(teacherTagTextColor);
            teacherTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            teacherTitleTv.setText(teacherTitle);
            // A bgOnlyTeacherTag of 0 passed to setBackgroundResource leaves the tag with no
            // background.
            teacherTitleTv.setBackgroundResource(bgOnlyTeacherTag);
            teacherTitleTv.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(4), DensityUtils.dp2px(8), DensityUtils.dp2px(4));
            addView(teacherTitleTv);
            ViewGroup.LayoutParams params = teacherTitleTv.getLayoutParams();
            LayoutParams layoutParams = (LayoutParams) params;
            layoutParams.rightMargin = DensityUtils.dp2px(18.5f);
            teacherTitleTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * The assistant row follows the same pattern as the main row, but the mode depends on whether
     * there is exactly one main teacher rather than on the assistant count.
     */
    private void renderAssistTeacherView(String teacherTitle, List<TeacherInfo.TeacherListItem> assistantTeacherList, boolean justOneMainTeacher) {
        if (PatchProxy.proxy(new Object[]{teacherTitle, assistantTeacherList, new Byte(justOneMainTeacher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57254, new Class[]{String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int teacherCount = assistantTeacherList.size();
        for (int i = 0; i < teacherCount; i++) {
            TeacherInfo.TeacherListItem mainTeacher = assistantTeacherList.get(i);
            if (mainTeacher == null) {
                continue;
            }
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_teaching_senior_teacher_info_item_layout, null);
            addView(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            LayoutParams layoutParams = (LayoutParams) params;
            View infoContainer = itemView.findViewById(R.id.tv_course_task_teacher_name_container);
            if (bgWithTeacherNameAndTag != 0) {
                infoContainer.setBackgroundResource(bgWithTeacherNameAndTag);
            }
            // Example: one main teacher and two assistants shows each assistant with a name and
            // the assistant title and adds no standalone tag; two main teachers makes every
            // assistant avatar-only and adds one tag after them.
            if (justOneMainTeacher) {
                infoContainer.setVisibility(VISIBLE);
                TextView teacherNameTv = itemView.findViewById(R.id.tv_course_teacher_name);
                teacherNameTv.setText(mainTeacher.teacherName);
                teacherNameTv.setTextColor(teacherNameTextColor);
                teacherNameTv.setVisibility(TextUtils.isEmpty(mainTeacher.teacherName) ? GONE : VISIBLE);
                TextView teacherTagTv = itemView.findViewById(R.id.tv_course_teacher_title);
                teacherTagTv.setText(teacherTitle);
                teacherTagTv.setTextColor(teacherTagTextColor);
                teacherTagTv.setVisibility(TextUtils.isEmpty(teacherTitle) ? GONE : VISIBLE);

                layoutParams.rightMargin = DensityUtils.dp2px(20);
            } else {
                infoContainer.setVisibility(GONE);
                layoutParams.rightMargin = DensityUtils.dp2px(6);
            }
            itemView.setLayoutParams(layoutParams);
            RecyclingImageView teacherAvatarRiv = itemView.findViewById(R.id.iv_course_task_teacher_avatar);
            int finalI = i;
            teacherAvatarRiv.bind(mainTeacher.teacherAvatar, R.drawable.icon_live_teaching_senior_default_assisteac_avatar, R.drawable.icon_live_teaching_senior_default_assisteac_avatar, mTransformer, new RecyclingImageView.BindCallback() {

                @Override
                public void onError(RecyclingImageView riv) {
                }

                @Override
                public void onSuccess(Drawable drawable, RecyclingImageView riv) {
                     if (PatchProxy.proxy(new Object[]{drawable, riv}, this, changeQuickRedirect, false, 57257, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Unlike the main row, the last assistant's successful load sets the flag with
                    // no extra condition, and this happens whenever assistants are rendered.
                    if (finalI == teacherCount - 1) {
                        mFirstAvatarFinished = true;
                    }
                }
            });
            if (teacherEnabled) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57258, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAssistantClick(v, mainTeacher);
                        }
                    }
                });
            }
        }
        // The assistant tag is added with LinearLayout default params and no right margin, as the
        // last child of the row.
        if (!justOneMainTeacher) {
            TextView teacherTitleTv = new TextView(mContext);
            teacherTitleTv.setTextColor(teacherTagTextColor);
            teacherTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            teacherTitleTv.setText(teacherTitle);
            teacherTitleTv.setBackgroundResource(bgOnlyTeacherTag);
            teacherTitleTv.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(4), DensityUtils.dp2px(8), DensityUtils.dp2px(4));
            addView(teacherTitleTv);
        }
    }
}
