/*
 * Shows a home-page header made of a month title, a scrollable week calendar, a detail card for
 * the chosen day's lesson and an optional renewal banner image. The host calls initView with the
 * anchor date and today's date. Day taps and week scrolls from CalendarView come back through two
 * listeners, which store the selection and ask the presenter for new data. The presenter's answers
 * arrive through updateChapterDetail, updateSelectStatus and updateDayCourseStatus, which share
 * mTimeViewPosition as the current week page. Every click other than the today button and the
 * banner goes to presenter.onCourseStatusClick with the view's id and tag, so the tags set while
 * drawing the card are what the presenter receives.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.CardRoundCornerTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarView;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarUtils;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.ChatRoomPresenter;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.HybridPageCleaner;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Stuinclassindex;
import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.belvozo.widget.TextViewWithFont;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import stat.StatLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomepageCalendarView extends FrameLayout implements View.OnClickListener{

    /**
     * Result of inflating with this view as the parent, so it is this frame itself; every later
     * findViewById on it searches this view's children.
     */
    private View mRootview;
    private ViewGroup monthLay;
    /**
     * Image behind the calendar, reloaded from the theme URL whenever the theme changes.
     */
    private RecyclingImageView calendarImgBg;
    private TextView monthTitle;
    /**
     * Stays null until initListener runs, so updateShowMonth and the today click need initListener
     * to have been called first.
     */
    private ImageView scrollToToay;
    //有课课程的课程名状态
    private TextView courseTitle;
    private ViewGroup courseLay;
    /**
     * After updateChapterDetail exactly one of this group and noDataChatperDetail is visible.
     */
    private ViewGroup hasDataChapterDetail;
    private ViewGroup noDataChatperDetail;
    private TextView nodataDetailContent;
    //有课课程名
    private ViewGroup chapterLay;
    private TextView courseTag;
    private TextViewWithFont chapterTitle;
    private TextView courseStatusTitle;
    //续报课程入口
    private RecyclingImageView resumeCourse;

    /**
     * Corner radius of 4 dp converted to pixels; used only when loading the renewal banner.
     */
    private final BitmapTransformer transformer;
    private Context mContext;
    private CalendarView weekCalendarview;
    /**
     * Date the calendar opens on; updateView scrolls back to its week.
     */
    private String pointTime;
    /**
     * Compared as a plain string with CalendarUtils.formatDate output, so it must use the same
     * date format for the today button to hide.
     */
    private String todayTime;
    /**
     * Index of the week page on screen, set by getWeekIndex, onTimeChanged and updateView, and
     * handed back to CalendarView when days are recoloured or marked.
     */
    private int mTimeViewPosition;
    /**
     * Last chosen day, exposed through getSelectTime.
     */
    private String selectTime;
    private HybridPageListener presenter;

    /**
     * updateChapterDetail compares lessonType against these values; a type other than 2, 3, 5 or
     * 7, including 1, falls into the ordinary ended branch.
     */
    public static int LIVE_COURSE_TYPE_OVER = 1;//已结束
    public static int LIVE_COURSE_TYPE_LIVE = 2;//上课中
    public static int LIVE_COURSE_TYPE_UNLIVE = 3;//未上课
    public static int LIVE_COURSE_TYPE_REOPEN = 5;//暂停上课
    public static int LIVE_COURSE_TYPE_OVER_X = 7;//新新课已结束

    /**
     * Holds the last item passed to updateChapterDetail, including null or an item shown as the
     * no-data card.
     */
    private WeekCourseListItem.CourseListItem mCourseItem;
    private String from = "";
    /**
     * Created on the first updateChapterDetail call and released on each later one, so a countdown
     * started for an earlier lesson cannot switch the new card to the live state.
     */
    private ClockCountDownHelper clockCountDownHelper;

    /**
     * Only inflates the layout and caches child views; no click listener is attached until
     * initListener.
     */
    public HomepageCalendarView(@NonNull Context context) {
        super(context);
        mContext = context;
        mRootview = LayoutInflater.from(context).inflate(R.layout.live_homepage_calendar_layout, this);
        monthLay = (ViewGroup) mRootview.findViewById(R.id.lay_calendar_titlebar);
        calendarImgBg = (RecyclingImageView) mRootview.findViewById(R.id.homepage_calendar_bg);
        monthTitle = (TextView) mRootview.findViewById(R.id.tv_calendar_month);
        weekCalendarview = (CalendarView) mRootview.findViewById(R.id.live_homepage_calendarview);
        courseTitle = (TextView) mRootview.findViewById(R.id.live_homepage_coursetitle);
        courseLay = (ViewGroup) mRootview.findViewById(R.id.live_calendar_courselay);
        hasDataChapterDetail = (ViewGroup) mRootview.findViewById(R.id.live_calendar_course_item_enable);
        noDataChatperDetail = (ViewGroup) mRootview.findViewById(R.id.live_calendar_course_item_unable);
        nodataDetailContent = (TextView) mRootview.findViewById(R.id.live_calendar_lesson_nodata);

        courseTag = (TextView) mRootview.findViewById(R.id.live_calendar_coursetitle_type);
        chapterTitle = (TextViewWithFont) mRootview.findViewById(R.id.live_calendar_coursetitle);
        courseStatusTitle = (TextView) mRootview.findViewById(R.id.live_calendar_coursestatus_title);
        chapterLay = (ViewGroup) mRootview.findViewById(R.id.live_calendar_course_item_enable);
        resumeCourse = (RecyclingImageView) mRootview.findViewById(R.id.live_course_resubmit_entrance);
        // 4.0 dp converted to pixels through DensityUtils before building the rounded-corner
        // transformer.
        transformer = new CardRoundCornerTransformer(DensityUtils.dip2px(4.0f));
    }

    /**
     * Sends the month bar, course area, today button and banner clicks to onClick; the month bar
     * and course area end up in onCourseStatusClick with their ids.
     */
    public void initListener() {
        monthLay.setOnClickListener(this);
        courseLay.setOnClickListener(this);
        chapterLay.setOnClickListener(this);
        scrollToToay = (ImageView) findViewById(R.id.img_scrollto_today);
        scrollToToay.setOnClickListener(this);
        resumeCourse.setOnClickListener(this);
    }

    /**
     * Stores the three dates, then sets CalendarUtils' shared current date to pointTime before
     * anything reads it, so the month title, the calendar and the week index all start from the
     * same day.
     */
    public void initView(final String pointTime, final String todayTime3, Stuinclassindex.Theme theme) {
        this.pointTime = pointTime;
        this.todayTime = todayTime3;
        this.selectTime = pointTime;
        calendarImgBg.setScaleTypes(ImageView.ScaleType.CENTER_CROP,ImageView.ScaleType.CENTER_CROP,ImageView.ScaleType.CENTER_CROP);

        CalendarUtils.setCurrentDate(pointTime);
        // Pattern "MM月" gives a two-digit month followed by the month character, for example "03月"
        // for a day in March.
        monthTitle.setText(new SimpleDateFormat("MM月").format(CalendarUtils.getCurrentCalendar().getTime()));
        weekCalendarview.setCurrentCalendar(CalendarUtils.getCurrentCalendar());
        weekCalendarview.initCalendarView(mContext, pointTime);
        // Remembered so later recolouring targets the week page that holds pointTime.
        mTimeViewPosition = weekCalendarview.getWeekIndex(pointTime);

        // On a day tap: store the selection, refresh the month title and today button, then
        // request that day's lesson detail with todayTime passed alongside.
        weekCalendarview.setOnDaySelectListener(new ChatRoomPresenter() {
            @Override
            public void onDaySelected(String currentSelect, Date date) {
                selectTime = currentSelect;
                updateShowMonth(date);
                presenter.updateLiveCourseDetailRequest(currentSelect, todayTime);
            }
        });

        // On a week scroll: record the new page index and request that week's course list, using
        // the date formatted by CalendarUtils; updateSelectStatus and updateDayCourseStatus later
        // pass this index back.
        weekCalendarview.setOnTimeChangeListener(new HybridPageCleaner() {
            @Override
            public void onTimeChanged(Date date, int timeViewPosition) {
                mTimeViewPosition = timeViewPosition;
                presenter.updateWeekCourseDetailRequest(mTimeViewPosition, CalendarUtils.formatDate(date));
            }
        });
        weekCalendarview.setThemeBackground(mContext, theme);

        setCalendarviewBackground(theme);
    }

    /**
     * Reads theme.url, so theme must be non-null; the same bundled drawable is given for both
     * fallback images and no transformer is used. Both callbacks are empty, so a failed load
     * simply keeps the fallback.
     */
    public void setCalendarviewBackground(final Stuinclassindex.Theme theme) {
        calendarImgBg.bind(theme.url, R.drawable.live_homepage_calendar_bg,
                R.drawable.live_homepage_calendar_bg, null, new RecyclingImageView.BindCallback() {
                    @Override
                    public void onError(RecyclingImageView recyclingImageView) {
                    }

                    @Override
                    public void onSuccess(Drawable drawable, RecyclingImageView recyclingImageView) {
                    }
                });
    }

    /**
     * The month label follows the date. The today button is hidden only when the formatted date
     * equals todayTime; otherwise it is shown and a statistics event is logged on every such call.
     */
    public void updateShowMonth(Date date) {
        String dayTime = new SimpleDateFormat("MM月").format(date);
        monthTitle.setText(dayTime);
        String selectTime3 = CalendarUtils.formatDate(date);
        if (selectTime3.equals(todayTime)) {
            scrollToToay.setVisibility(View.GONE);
        } else {
            scrollToToay.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent("LIVE_INDEX_CALENDAR_TODAY_BUTTON_SHOWED", "");
        }
    }

    /**
     * Refreshes both layers, the image behind the calendar and the calendar's own theme.
     */
    public void updateThemeBackground(Stuinclassindex.Theme theme) {
        setCalendarviewBackground(theme);
        weekCalendarview.setThemeBackground(mContext, theme);
    }

    /**
     * Recolours days on the week page at mTimeViewPosition, so that index must already point at
     * the page being shown.
     */
    public void updateSelectStatus(String currentSelect, String todayTime) {
        weekCalendarview.setPointTimeColor(mTimeViewPosition, currentSelect, todayTime);
    }

    /**
     * Marks lesson days on the current week page, using the same stored index.
     */
    public void updateDayCourseStatus(String courseTime) {
        weekCalendarview.updateDayCourseStatus(mTimeViewPosition,courseTime);
    }

    //更新大课程内容区域
    public void updateChapterDetail(boolean isHasData, String nodataTips, String bigCourseTitle, WeekCourseListItem.CourseListItem courseItem) {
        // Redraws the lesson card. It first resets the live animation and any running countdown,
        // then picks a branch by lessonType. When isHasData is true but courseItem is null, the
        // no-data card is shown.
        mCourseItem = courseItem;
        ImageView liveAni = (ImageView) mRootview.findViewById(R.id.live_ani);
        liveAni.setVisibility(VISIBLE);
        // Each call gives live_ani this frame animation; the animation is stopped here and only
        // updateLiveStatus starts it.
        liveAni.setBackgroundResource(R.drawable.live_calendar_frame_anim);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)liveAni.getBackground();
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        // release on reuse keeps a single helper per view, so at most one countdown drives the
        // card.
        if(clockCountDownHelper == null){
            clockCountDownHelper = new ClockCountDownHelper();
        } else{
            clockCountDownHelper.release();
        }
        if (isHasData && courseItem != null) {
            hasDataChapterDetail.setVisibility(View.VISIBLE);
            noDataChatperDetail.setVisibility(View.GONE);

            courseTitle.setText(bigCourseTitle);

            // TextUtils.isEmpty is true for null too, so a missing tag hides the label.
            if (TextUtils.isEmpty(courseItem.tag)) {
                courseTag.setVisibility(View.GONE);
            }else{
                courseTag.setText(courseItem.tag);
                courseTag.setVisibility(View.VISIBLE);
            }
            chapterTitle.setText(courseItem.lessonName);
            chapterTitle.getPaint().setFakeBoldText(true);

            // The end-of-lesson group is hidden up front, and only the type 7 branch shows it
            // again.
            mRootview.findViewById(R.id.live_calendar_coursestatus_end).setVisibility(GONE);
            // Branch order: live (2), not started (3), paused (5), the type 7 ended layout, then
            // everything else as an ordinary ended lesson.
            if (courseItem.lessonType == LIVE_COURSE_TYPE_LIVE) {
                updateLiveStatus(mAnimationDrawable, courseItem);
            } else if (courseItem.lessonType == LIVE_COURSE_TYPE_UNLIVE) {
                //未上课
                mRootview.findViewById(R.id.live_ani).setVisibility(GONE);
                courseStatusTitle.setVisibility(VISIBLE);
                courseStatusTitle.setEnabled(false);
                // The string resource is filled with onlineTime through String.format.
                String liveTitle = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_unstart), courseItem.onlineTime);
                courseStatusTitle.setText(liveTitle);
                // The room button is shown but not selected, and its tag is 3 so the presenter can
                // tell this state apart.
                setRoomStatus(false, true,LIVE_COURSE_TYPE_UNLIVE);
                StatisticsBase.onNlogStatEvent("LIVE_INDEX_CALENDAR_BEFORE_BUTTON_SHOWED", "");
                // May switch the card to the live state at once if the start time has already
                // passed.
                handCountDown(mAnimationDrawable,courseItem);
            }else if (courseItem.lessonType == LIVE_COURSE_TYPE_REOPEN) {
                //暂停上课
                mRootview.findViewById(R.id.live_ani).setVisibility(GONE);
                courseStatusTitle.setVisibility(VISIBLE);
                courseStatusTitle.setEnabled(false);
                String liveTitle = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_reopentime), courseItem.restartTime);
                courseStatusTitle.setText(liveTitle);
                // With canShowRoom false the room button is hidden; its tag is still set to 5.
                setRoomStatus(false, false,LIVE_COURSE_TYPE_REOPEN);
            } else if(courseItem.lessonType == LIVE_COURSE_TYPE_OVER_X){
                //新新课结束
                mRootview.findViewById(R.id.live_ani).setVisibility(GONE);
                courseStatusTitle.setVisibility(VISIBLE);
                courseStatusTitle.setEnabled(false);

                // Room is made INVISIBLE rather than GONE, so it keeps its space in the row while
                // the end group replaces the unlive group.
                mRootview.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(GONE);
                mRootview.findViewById(R.id.live_calendar_coursestatus_end).setVisibility(VISIBLE);
                mRootview.findViewById(R.id.live_calendar_coursestatus_room).setVisibility(INVISIBLE);
                mRootview.findViewById(R.id.live_ani).setVisibility(GONE);
                // The listener is attached whatever the jump info says; whether it fires depends
                // on the enabled state set in the loop.
                mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setOnClickListener(this);

                // Only entries keyed "practice" change the button; if several match, the last one
                // decides its text and state.
                for(WeekCourseListItem.CourseListItem.XengJumpInfoItem item:courseItem.xengJumpInfo){
                    if("practice".equals(item.jumpKey)){
                        ((TextView) mRootview.findViewById(R.id.live_calendar_coursestatus_end_test)).setText(item.jumpText);
                        // An activeStatus of 1 enables the button and gives it the active
                        // background; any other value disables it.
                        if(item.activeStatus == 1){
                            mRootview.setTag(courseItem);
                            mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setEnabled(true);
                            mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setOnClickListener(this);
                            mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg);
                        }else{
                            mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setEnabled(false);
                            mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                        }
                    }
                }
                // Playback counts as available only when hasVideo is 1, videoExpireFlag is not 1
                // and videoExpireTime, compared in milliseconds with approximate server time, has
                // not passed.
                if(courseItem.hasVideo == 1){
                    if(courseItem.videoExpireFlag != 1 && courseItem.videoExpireTime >= (DateUtils.getApproximateServerTimeMillis())){
                        // The Boolean tag is what onCourseStatusClick receives for this button.
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setTag(Boolean.TRUE);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setSelected(true);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_test).setVisibility(VISIBLE);
                        courseStatusTitle.setText("已结束");
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setOnClickListener(this);
                    }else{
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setTag(Boolean.FALSE);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setSelected(false);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                        courseStatusTitle.setText("已过期");
                        // Expired playback gets its own listener that only shows a toast, so the
                        // presenter is not told of the click.
                        mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil2.showToast("回放已过期，无法继续观看咯");
                            }
                        });
                    }
                }else{
                    mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setTag(Boolean.FALSE);
                    mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setSelected(false);
                    mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                    courseStatusTitle.setText("已结束");
                    // With no video the click likewise only shows a toast and never reaches the
                    // presenter.
                    mRootview.findViewById(R.id.live_calendar_coursestatus_end_spoint).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil2.showToast("回放未生成，稍后再试一下吧");
                        }
                    });
                }
            }
            // 普通课程已结束
            else {
                // Lessons of type 1 and of any type not handled above are drawn here.
                mRootview.findViewById(R.id.live_ani).setVisibility(GONE);
                courseStatusTitle.setVisibility(VISIBLE);
                courseStatusTitle.setEnabled(false);
                String liveTitle = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_over), courseItem.onlineTime);
                courseStatusTitle.setText(liveTitle);
                mRootview.findViewById(R.id.live_calendar_coursestatus_room).setVisibility(INVISIBLE);
                mRootview.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(View.VISIBLE);

                if (courseItem.hasVideo == 1) {//有视频
                    mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setVisibility(VISIBLE);
                    if(courseItem.videoExpireFlag != 1 && courseItem.videoExpireTime >= (DateUtils.getApproximateServerTimeMillis())){
                        // The tag tells the presenter whether playback can still be opened; the
                        // click goes through onClick in both cases.
                        mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setTag(Boolean.TRUE);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setSelected(true);
                    }else{
                        mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setTag(Boolean.FALSE);
                        mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setSelected(false);
                    }
                    mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setOnClickListener(this);
                    StatisticsBase.onNlogStatEvent("LIVE_INDEX_CALENDAR_VIDEO_BUTTON_SHOWED", "");
                } else {
                    mRootview.findViewById(R.id.live_calendar_coursestatus_playback).setVisibility(GONE);
                }

                TextView homeworkText = (TextView) mRootview.findViewById(R.id.live_calendar_coursestatus_task);
                // The homework entry stays hidden only when newHomeworkStatus is 10.
                if (courseItem.newHomeworkStatus != 10) {
                    homeworkText.setVisibility(VISIBLE);
                    homeworkText.setOnClickListener(this);
                    homeworkText.setText(courseItem.homeworkContent);
                    StatisticsBase.onNlogStatEvent("LIVE_INDEX_CALENDAR_HOMEWORK_BUTTON_SHOWED", "");
                } else{
                    homeworkText.setVisibility(GONE);
                }
            }
        } else {
            // The no-data card uses the fixed chapter title resource and the caller's tip text.
            hasDataChapterDetail.setVisibility(View.GONE);
            noDataChatperDetail.setVisibility(View.VISIBLE);
            courseTitle.setText(getResources().getString(R.string.live_calendar_chapter_title));
            nodataDetailContent.setText(nodataTips);
        }
    }

    @Override
    public void onClick(View v) {
        // The today button scrolls to today's week, makes today the selection, recolours it, and
        // updates the month label, which hides the button once the formatted date equals
        // todayTime, before requesting today's detail.
        if (v.getId() == R.id.img_scrollto_today) {
            weekCalendarview.scrollToPointWeek(todayTime);
            selectTime = todayTime;
            updateSelectStatus(selectTime, todayTime);
            updateShowMonth(CalendarUtils.parseDate(todayTime));
            presenter.updateLiveCourseDetailRequest(todayTime, todayTime);
        } else if (v.getId() == R.id.live_course_resubmit_entrance) {
            presenter.onClickResubmitEntrance();
        }else {
            // Room, playback, homework, practice, month bar and course area clicks all land here,
            // told apart only by id and tag.
            presenter.onCourseStatusClick(v.getId(), v.getTag());
        }
    }

    public void setPresenter(HybridPageListener presenter) {
    }

    //直播中信息展示
    public void updateLiveStatus(AnimationDrawable mAnimationDrawable, WeekCourseListItem.CourseListItem courseItem) {
        // Started only when not already running, so repeated calls from the countdown keep a
        // single animation going.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();     //如动画未播放，执行播放动画
        }

        mRootview.findViewById(R.id.live_ani).setVisibility(VISIBLE);
        courseStatusTitle.setVisibility(VISIBLE);
        courseStatusTitle.setEnabled(true);
        String liveTitle = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_living), courseItem.onlineTime);
        courseStatusTitle.setText(liveTitle);
        // Selected room button tagged 2; it is reached from the live branch and from
        // handCountDown.
        setRoomStatus(true,true,LIVE_COURSE_TYPE_LIVE);
        StatisticsBase.onNlogStatEvent("LIVE_INDEX_CALENDAR_CLASS_BUTTON_SHOWED", "");
    }

    /**
     * Hides the ended-lesson group and shows the room button, selected when enable is true. The
     * tag carries lessonType for onCourseStatusClick. When canShowRoom is false, the reopen title
     * is set but the button is hidden again.
     */
    private void setRoomStatus(boolean enable, boolean canShowRoom,int lessonType) {
        mRootview.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(GONE);
        TextView roomText = (TextView) mRootview.findViewById(R.id.live_calendar_coursestatus_room);
        roomText.setVisibility(VISIBLE);
        roomText.setSelected(enable);
        String buttonTitle = "";
        if (canShowRoom) {
            buttonTitle = getResources().getString(R.string.live_calendar_coursestatus_title_room);
        } else {
            buttonTitle = getResources().getString(R.string.live_calendar_coursestatus_title_reopen);
            roomText.setVisibility(GONE);
        }
        roomText.setText(buttonTitle);
        roomText.setTag(lessonType);
        roomText.setOnClickListener(this);
    }

    public String getSelectTime() {
        return selectTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }


    //处理倒计时半小时显示为进入教室
    public void handCountDown(final AnimationDrawable animDrawable,final WeekCourseListItem.CourseListItem courseItem){
        // Server time is divided into seconds to match courseItem.startTime. Example: a start at
        // 10:00:00 seen at 09:00:00 leaves 3600 s, and the countdown runs for 3,600,000 ms. Each
        // tick at 1800 s or less, from 09:30 onward, calls updateLiveStatus. A start time already
        // reached goes live immediately without a countdown.
        long startTime =  DateUtils.getApproximateServerTimeMillis()/1000;
        long residueTime = courseItem.startTime - startTime;
        if(residueTime <= 0){
            updateLiveStatus(animDrawable, courseItem);
            return;
        }
        clockCountDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long sec, String format) {
                if(sec <= 30 * 60){
                    updateLiveStatus(animDrawable, courseItem);
                }
            }
        });
        clockCountDownHelper.start( residueTime*1000);
    }

    /**
     * Only stores the dates; the calendar moves when updateView is called.
     */
    public void resetTime(String pointTime,String todayTime){
        this.pointTime = pointTime;
        this.todayTime = todayTime;
        this.selectTime = pointTime;
    }

    /**
     * Resets CalendarUtils' shared current date to pointTime, then scrolls to its week and stores
     * the page index returned, so later recolouring targets that page.
     */
    public void updateView(){
        CalendarUtils.setCurrentDate(pointTime);
        monthTitle.setText(new SimpleDateFormat("MM月").format(CalendarUtils.getCurrentCalendar().getTime()));
        mTimeViewPosition = weekCalendarview.scrollToPointWeek(pointTime);
    }

    //续报入口展示
    public void showResubmitEntrance(Stuinclassindex.SellInfo sellInfo) {
        // A null sellInfo leaves the banner as it was; otherwise the image loads with rounded
        // corners and a statistics event is logged each time it is shown.
        if (null != resumeCourse && null != sellInfo) {
            resumeCourse.bind(sellInfo.imgUrl,
                    R.drawable.bg_resume_course_entrance, R.drawable.bg_resume_course_entrance, transformer);
            resumeCourse.setVisibility(View.VISIBLE);
            StatLogger.logEvent("N54_1_1", "", "in_yike_attendclass_resubmit_1", "", "N54");
        }
    }

    public void hideResubmitEntrance() {
        // Only hides the banner; the last bound image is kept for the next showResubmitEntrance.
        if(null != resumeCourse){
            resumeCourse.setVisibility(GONE);
        }
    }
}
