/*
 * Adapts the presenter's list of CourseInfo rows into two kinds of list item: sort headers and
 * course cards. Count, item type and item lookup all read the presenter's list on each call, and
 * createHolder picks the holder class and finds its views from the same type constant that
 * bindView later switches on. Binding a course card works in stages. setTagView decides whether a
 * subject tag shows, setCourseTitleView indents the title past that tag, and
 * renderCourseDescribeView fills the lesson line. The results of these calls then choose the
 * bottom margins. Each method first offers its arguments to PatchProxy, and returns the
 * replacement result when one is supported.
 */
package com.dradenor.yike.senior.course.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.base.MultiTypeAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.belvozo.widget.StateRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.course.model.CourseInfo;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;
import com.dradenor.yike.senior.helper.JumpRacoonHelper;
import com.dradenor.yike.senior.widget.TeacherInfoView;

import app.context.BelvoZoManager;

public class CourseAdapter extends MultiTypeAdapter {
    /**
     * Consulted by every PatchProxy.proxy call below; when the proxy reports isSupported, the
     * method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owns the course list and the activity. The adapter keeps no list of its own, so every count,
     * type and item read goes through here.
     */
    private CoursePresenter coursePresenter;
    private BitmapTransformer mTransformer;

    private static final String SPACE_CODE = "&nbsp;";

    /**
     * Base holder for both row types; titleTV is the one view they share. createHolder returns a
     * bare Holder for an unknown type, and its titleTV stays null.
     */
    public class Holder implements MultiTypeAdapter.ViewHolder {
        TextView titleTV;

        public Holder() {
        }
    }

    /**
     * Holder for sort header rows; its container's background is switched between the first row
     * and later rows.
     */
    public class CourseSortHoler extends Holder {
        LinearLayout courseSortContainer;

        public CourseSortHoler() {
            super();
        }
    }

    /**
     * Holder for course card rows; all fields are filled by createHolder from the course item
     * layout.
     */
    public class CourseHolder extends Holder {
        StateRelativeLayout coureItemContainer;
        TextView courseTypeTv;
        TeacherInfoView courseTeacherContainer;
        TextView courseTagTodoTv;
        TextView courseTimeTv;
        LinearLayout courseDescribeContainer;
        RecyclingImageView courseDesIcon;
        TextView courseDescribeTv;

        public CourseHolder() {
            super();
        }
    }

    public CourseAdapter(Context context, CoursePresenter coursePresenter) {
        // Pairs each item type with the layout inflated for it, so getItemViewType must return one
        // of these two constants for a row to get a matching view.
        super(context, new int[]{CourseInfo.TYPE_SORT, R.layout.live_senior_course_sort_item}, new int[]{CourseInfo.TYPE_COURSE, R.layout.live_senior_course_item});
        this.coursePresenter = coursePresenter;
        this.mTransformer = new CircleTransformer();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56610, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Size of the presenter's list at the time of the call.
        return this.coursePresenter.getCourseInfoList().size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56603, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The row's own itemType decides the layout, so header and course rows may be mixed in any
        // order in the list.
        return this.coursePresenter.getCourseInfoList().get(position).itemType;
    }

    /**
     * Sets the vertical margins of a sort title. The cast needs the title's parent to be a
     * LinearLayout; any other parent makes it throw.
     */
    private void setSortTopBottom(TextView textView, int topMargin, int bottomMargin) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(topMargin), new Integer(bottomMargin)}, this, changeQuickRedirect, false, 56604, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(int position, MultiTypeAdapter.ViewHolder viewHolder, Object item) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), viewHolder, item}, this, changeQuickRedirect, false, 56616, new Class[]{Integer.TYPE, MultiTypeAdapter.ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both casts assume the base adapter passes the holder made by createHolder and the object
        // from getItem, which is always a CourseInfo here.
        bindView(position, (Holder) viewHolder, (CourseInfo) item);
    }

    public void bindView(final int position, Holder holder, final CourseInfo courseInfo) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), holder, courseInfo}, this, changeQuickRedirect, false, 56605, new Class[]{Integer.TYPE, Holder.class, CourseInfo.class}, Void.TYPE).isSupported) {
            int itemViewType = courseInfo.itemType;
            // Rows with any type other than the two constants get no binding at all.
            if (itemViewType == CourseInfo.TYPE_SORT) {
                CourseSortHoler courseSortHoler = (CourseSortHoler) holder;
                // Only the very first row gets the header background and no top margin; later
                // headers get a flat color and a 10dp gap above them so they stand apart from the
                // card before.
                if (position == 0) {
                    courseSortHoler.courseSortContainer.setBackgroundResource(R.drawable.live_senior_course_header_course_tag_bg);
                    setSortTopBottom(courseSortHoler.titleTV, 0, DensityUtils.dp2px(6.0f));
                } else {
                    courseSortHoler.courseSortContainer.setBackgroundColor(Color.parseColor("#fbfbfb"));
                    setSortTopBottom(courseSortHoler.titleTV, DensityUtils.dp2px(10.0f), DensityUtils.dp2px(6.0f));
                }
                courseSortHoler.titleTV.setText(courseInfo.courseSort);
                courseSortHoler.titleTV.setTextColor(this.coursePresenter.getActivity().getResources().getColor(R.color.c1_3));
                courseSortHoler.titleTV.getPaint().setFakeBoldText(true);
            } else if (itemViewType == CourseInfo.TYPE_COURSE) {
                final CourseHolder courseHolder = (CourseHolder) holder;
                // The tag must be set first: its text is measured by setCourseTitleView, and its
                // visibility is passed on as tagView.
                boolean tagView = setTagView(courseInfo, courseHolder.courseTypeTv);
                setCourseTitleView(courseHolder.courseTypeTv, tagView, courseHolder.titleTV, courseInfo);
                // 8 and 0 are View.GONE and View.VISIBLE, so an empty online time hides the time
                // view entirely.
                courseHolder.courseTimeTv.setVisibility(TextUtils.isEmpty(courseInfo.listItem.onlineTime) ? 8 : 0);
                courseHolder.courseTimeTv.setText(courseInfo.listItem.onlineTime);
                courseHolder.courseTeacherContainer.setData(courseInfo.listItem.courseTeacherInfo, true);
                courseHolder.courseTagTodoTv.setVisibility(TextUtils.isEmpty(courseInfo.listItem.taskSummaryTitle) ? 8 : 0);
                courseHolder.courseTagTodoTv.setText(courseInfo.listItem.taskSummaryTitle);
                // The describe block is rendered before the margins below, because its shown or
                // hidden state feeds into them.
                boolean renderCourseDescribeView = renderCourseDescribeView(courseHolder, courseInfo);
                courseHolder.coureItemContainer.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 56617, new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Logs the tap with the course id, and with "1" when a task summary
                            // title is shown or "2" when it is empty.
                            StatisticsBase.onNlogStatEvent("YK_N138_14_2", "courseID", String.valueOf(courseInfo.listItem.courseId), "whether", TextUtils.isEmpty(courseInfo.listItem.taskSummaryTitle) ? "2" : "1");
                            // Courses with brandId 2 leave through JumpRacoonHelper instead of
                            // opening the lesson page. The adapter's context is used when it is an
                            // Activity, otherwise the top activity from BelvoZoManager.
                            if (courseInfo.listItem.brandId == 2) {
                                JumpRacoonHelper.jumpRacoonApp(CourseAdapter.this.context instanceof Activity ? (Activity) CourseAdapter.this.context : BelvoZoManager.getTopActivity());
                                return;
                            }
                            CourseAdapter.this.coursePresenter.enterLessonMain(courseInfo.listItem.jmpUrlForCourseIndex, courseInfo.listItem.courseId);
                        }
                    }
                });
                boolean isEmpty = TextUtils.isEmpty(courseInfo.listItem.taskSummaryTitle);
                boolean hasAvatar = courseInfo.listItem.teacherAvatarList.size() > 0;
                // The time view loses its bottom margin only on a bare card with no describe
                // block, no task title and no teacher avatars; every other case gives it 19dp.
                if (!renderCourseDescribeView && isEmpty && !hasAvatar) {
                    setViewBottomMargin(courseHolder.courseTimeTv, DensityUtils.dp2px(0.0f));
                } else if (hasAvatar) {
                    setViewBottomMargin(courseHolder.courseTimeTv, DensityUtils.dp2px(19.0f));
                } else if (!isEmpty) {
                    setViewBottomMargin(courseHolder.courseTimeTv, DensityUtils.dp2px(19.0f));
                } else {
                    setViewBottomMargin(courseHolder.courseTimeTv, DensityUtils.dp2px(19.0f));
                }
                // The teacher row keeps a 19.5dp gap only when something (task title or describe
                // block) is shown below it.
                if (!isEmpty || renderCourseDescribeView) {
                    setViewBottomMargin(courseHolder.courseTeacherContainer, DensityUtils.dp2px(19.5f));
                } else {
                    setViewBottomMargin(courseHolder.courseTeacherContainer, DensityUtils.dp2px(0.0f));
                }
                // The task title needs an 8dp gap only when the describe block follows it.
                if (!renderCourseDescribeView) {
                    setViewBottomMargin(courseHolder.courseTagTodoTv, DensityUtils.dp2px(0.0f));
                } else {
                    setViewBottomMargin(courseHolder.courseTagTodoTv, DensityUtils.dp2px(8.0f));
                }
            }
        }
    }

    private void setViewBottomMargin(View view, int bottomMargin) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(bottomMargin)}, this, changeQuickRedirect, false, 56606, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast needs the view's parent to be a RelativeLayout, as the course item layout
        // provides for the views passed here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only when the subject is non-empty and courseType is 1 or 2. Type 1 gets the
     * orange tag background and type 2 the plain tag background; any other case hides the tag. The
     * flag tells the title whether to make room.
     */
    private boolean setTagView(CourseInfo courseInfo, TextView textView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseInfo, textView}, this, changeQuickRedirect, false, 56612, new Class[]{CourseInfo.class, TextView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(courseInfo.listItem.subject)) {
            // GONE is set explicitly because holders are reused, and a tag from a previous row
            // would otherwise stay visible.
            textView.setVisibility(View.GONE);
            return false;
        } else {
            MyCourseList.ListItem listItem = courseInfo.listItem;
            if (listItem.courseType == 1) {
                textView.setText(courseInfo.listItem.subject);
                textView.setBackgroundResource(R.drawable.live_senior_course_tag_orange_bg);
                textView.setVisibility(View.VISIBLE);
                return true;
            } else if (listItem.courseType == 2) {
                textView.setText(courseInfo.listItem.subject);
                textView.setBackgroundResource(R.drawable.live_senior_course_tag_bg);
                textView.setVisibility(View.VISIBLE);
                return true;
            } else {
                textView.setVisibility(View.GONE);
                return false;
            }
        }
    }

    // Pads the title with non-breaking spaces so that it starts after the tag shown in front of it.
    private void setCourseTitleView(TextView tagView, boolean hasTag, TextView titleView, CourseInfo courseInfo) {
        if (!PatchProxy.proxy(new Object[]{tagView, new Byte(hasTag ? (byte) 1 : 0), titleView, courseInfo}, this, changeQuickRedirect, false, 56613, new Class[]{TextView.class, Boolean.TYPE, TextView.class, CourseInfo.class}, Void.TYPE).isSupported) {
            int tagWidth = 0;
            if (hasTag && tagView != null) {
                // Tag width is its text's painted width plus 3dp. For example, a tag text
                // measuring 40px at a density where 3dp is 6px gives 46.
                tagWidth = (int) (((float) 0) + (tagView.getPaint().measureText(tagView.getText().toString()) + ((float) DensityUtils.dp2px(3.0f))));
            }
            StringBuilder sb = new StringBuilder();
            if (tagWidth > 0) {
                // Continuing the example: 7dp more, 14px, gives 60px; with a non-breaking space
                // measuring 5px in the title's paint, the ceiling of 60/5 gives 12 spaces.
                // Rounding up keeps the title from starting under the tag.
                int indentWidth = tagWidth + DensityUtils.dp2px(7.0f);
                float measureText = titleView.getPaint().measureText(Html.fromHtml(SPACE_CODE).toString());
                // A zero-width space would make the division meaningless, so the title then goes
                // unindented.
                if (measureText != 0.0f) {
                    int ceil = (int) Math.ceil((double) (((float) indentWidth) / measureText));
                    for (int i = 0; i < ceil; i++) {
                        sb.append(SPACE_CODE);
                    }
                }
            }
            // The course name is appended raw and the whole string goes through Html.fromHtml, so
            // markup characters in the name are interpreted as HTML.
            sb.append(courseInfo.listItem.courseName);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(Html.fromHtml(sb.toString()));
            titleView.setTextColor(this.coursePresenter.getActivity().getResources().getColor(R.color.live_common_gray_1));
        }
    }

    /**
     * Shows the lesson line under a card and returns whether it is visible. A null lessonInfo or
     * an empty lessonText hides it and returns false.
     */
    private boolean renderCourseDescribeView(CourseHolder courseHolder, CourseInfo courseInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseHolder, courseInfo}, this, changeQuickRedirect, false, 56607, new Class[]{CourseHolder.class, CourseInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        MyCourseList.ListItem.LessonInfo lessonInfo = courseInfo.listItem.lessonInfo;
        if (lessonInfo == null) {
            courseHolder.courseDescribeContainer.setVisibility(View.GONE);
            return false;
        }
        String lessonText = lessonInfo.lessonText;
        if (TextUtils.isEmpty(lessonText)) {
            courseHolder.courseDescribeContainer.setVisibility(View.GONE);
            return false;
        }
        // Background, text color and icon visibility are reset to the normal state first, because
        // a recycled holder may still carry the live styling of another row.
        courseHolder.courseDescribeContainer.setVisibility(View.VISIBLE);
        courseHolder.courseDescribeContainer.setBackgroundResource(R.drawable.live_senior_course_item_describe_normal_bg);
        courseHolder.courseDescribeTv.setTextColor(this.context.getResources().getColor(R.color.c1_4));
        courseHolder.courseDescribeTv.setText(lessonText);
        courseHolder.courseDesIcon.setVisibility(View.VISIBLE);
        // A current lesson gets a 10dp icon with its image cleared, so the frame animation set as
        // its background shows through. It also gets the living background and text color.
        if (lessonInfo.isNowLesson == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseHolder.courseDesIcon.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(10.0f);
            layoutParams.height = DensityUtils.dp2px(10.0f);
            courseHolder.courseDesIcon.setLayoutParams(layoutParams);
            courseHolder.courseDesIcon.setImageDrawable(null);
            showLiveAnim(courseHolder.courseDesIcon);
            courseHolder.courseDescribeContainer.setBackgroundResource(R.drawable.live_senior_course_item_describe_living_bg);
            courseHolder.courseDescribeTv.setTextColor(this.context.getResources().getColor(R.color.senior_banner_card_main_color));
        } else if (TextUtils.isEmpty(lessonInfo.lessonAheadIcon)) {
            // With no icon URL and not live, only the icon is hidden; the text keeps the normal
            // styling set above.
            courseHolder.courseDesIcon.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseHolder.courseDesIcon.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(12.0f);
            layoutParams.height = DensityUtils.dp2px(12.0f);
            courseHolder.courseDesIcon.setLayoutParams(layoutParams);
            // Clearing the background removes any live animation left by a previous row before the
            // icon image is bound from its URL at 12dp.
            courseHolder.courseDesIcon.setBackgroundResource(0);
            courseHolder.courseDesIcon.bind(lessonInfo.lessonAheadIcon);
            courseHolder.courseDescribeContainer.setBackgroundResource(R.drawable.live_senior_course_item_describe_normal_bg);
            courseHolder.courseDescribeTv.setTextColor(this.context.getResources().getColor(R.color.c1_4));
        }
        return true;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56614, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Goes through getCourseInfo, so an out-of-range position throws from the presenter's list
        // the same way as there.
        return getCourseInfo(position);
    }

    public CourseInfo getCourseInfo(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56611, new Class[]{Integer.TYPE}, CourseInfo.class);
        if (result.isSupported) {
            return (CourseInfo) result.result;
        }
        return this.coursePresenter.getCourseInfoList().get(position);
    }

    @Override
    public MultiTypeAdapter.ViewHolder onCreateViewHolder(View view, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, 56615, new Class[]{View.class, Integer.TYPE}, MultiTypeAdapter.ViewHolder.class);
        if (result.isSupported) {
            return (MultiTypeAdapter.ViewHolder) result.result;
        }
        return createHolder(view, viewType);
    }

    /**
     * Picks the holder class from viewType and looks up each view in the inflated layout; the ids
     * must exist in the layout that the constructor paired with that type.
     */
    public Holder createHolder(View view, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, 56609, new Class[]{View.class, Integer.TYPE}, Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        Holder holder = new Holder();
        if (viewType == CourseInfo.TYPE_SORT) {
            CourseSortHoler courseSortHoler = new CourseSortHoler();
            courseSortHoler.titleTV = (TextView) view.findViewById(R.id.tv_course_sort_title);
            courseSortHoler.courseSortContainer = (LinearLayout) view.findViewById(R.id.course_sort_container);
            return courseSortHoler;
        } else if (viewType == CourseInfo.TYPE_COURSE) {
            CourseHolder courseHolder = new CourseHolder();
            courseHolder.coureItemContainer = (StateRelativeLayout) view.findViewById(R.id.senior_course_item_container);
            courseHolder.courseTypeTv = (TextView) view.findViewById(R.id.senior_course_item_course_type);
            courseHolder.titleTV = (TextView) view.findViewById(R.id.senior_course_item_title);
            courseHolder.courseTimeTv = (TextView) view.findViewById(R.id.senior_course_item_time);
            courseHolder.courseTeacherContainer = (TeacherInfoView) view.findViewById(R.id.senior_course_item_teacher_list);
            courseHolder.courseTagTodoTv = (TextView) view.findViewById(R.id.senior_course_item_tag_todo);
            courseHolder.courseDescribeContainer = (LinearLayout) view.findViewById(R.id.senior_course_item_describe_container);
            courseHolder.courseDescribeTv = (TextView) view.findViewById(R.id.senior_course_item_describe);
            courseHolder.courseDesIcon = (RecyclingImageView) view.findViewById(R.id.senior_course_item_img);
            return courseHolder;
        } else {
            return holder;
        }
    }

    private void showLiveAnim(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 56608, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animation lives in the background drawable, so it is read back and cast right after
        // being set. This needs the resource to be an AnimationDrawable.
        imageView.setBackgroundResource(R.drawable.live_senior_course_live_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        // Stopping a running animation first makes the start below begin again rather than leaving
        // it running as it was. Each bind therefore restarts the live indicator.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        imageView.setVisibility(View.VISIBLE);
    }
}
