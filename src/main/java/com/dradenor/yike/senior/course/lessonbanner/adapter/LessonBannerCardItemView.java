/*
 * Builds one row of the lesson banner card from a LessonBannerInfo and binds it according to the
 * lesson's type. The constructor inflates either a fold-up row layout or a course row layout, and
 * convert() then fills it in. Live lessons show a running animation and an enter-classroom button.
 * Not-started lessons show a button that only works in the last 30 minutes, and they schedule
 * convert() to run again when that window opens or the lesson starts. Fold-up rows show a toggle
 * whose clicks ask the owning LessonBannerCardView, held weakly, to spread out or pack up. Call
 * setFoldUpShow before convert(), because customItemView reads that flag once.
 */
package com.dradenor.yike.senior.course.lessonbanner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.senior.base.model.BaseCourseCardInfo;
import com.dradenor.yike.senior.course.lessonbanner.LessonBannerCardView;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.lessonbanner.widget.TodayCourseHolder;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;
import com.dradenor.yike.senior.helper.JumpRacoonHelper;

import java.lang.ref.WeakReference;

import app.context.BelvoZoManager;

import router.AdLandingOpener;

import service.ServiceLocator;

public class LessonBannerCardItemView {

    /**
     * 课程条目
     */
    private static final int ITEM_TYPE_COURSE_ITEM = 0;
    /**
     * 展开条目
     */
    private static final int ITEM_TYPE_FOLD_UP_ITEM = 1;

    /**
     * 空格
     */
    private static final String SPACE_CODE = "&nbsp;";
    /**
     * Each method first passes its arguments and this field to PatchProxy. When the returned
     * result reports isSupported, the method returns at once and skips its own body. Methods that
     * return a value return result.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LessonBannerInfo lessonBannerInfo;
    /**
     * Held weakly so that this item does not keep the parent card view alive. Every use checks
     * both the reference and get() for null.
     */
    private WeakReference<LessonBannerCardView> bannerCardView;
    private Context context;
    private View rootView;
    private TodayCourseHolder todayCourseHolder;
    private int gradeId;
    /**
     * Starting state of the fold-up toggle, set through setFoldUpShow. It is read only when
     * customItemView runs; after that, the text view's tag holds the state.
     */
    private boolean foldUpShow;
    //开课前可进入教室的时长（秒）
    private int ENTER_CLASS_DURATION_AFTER_LIVE = 30 * 60;
    /**
     * May be null; the navigation paths then skip marking the presenter and still navigate.
     */
    private CoursePresenter coursePresenter;

    public LessonBannerCardItemView(Context context, LessonBannerCardView bannerCardView, LessonBannerInfo lessonBannerInfo, CoursePresenter coursePresenter) {
        this.bannerCardView = new WeakReference<>(bannerCardView);
        this.context = context;
        // The grade id is read once here and reused by the statistics events logged in the click
        // handlers.
        gradeId = BelvoZoManager.getGradeId();
        this.lessonBannerInfo = lessonBannerInfo;
        // The layout is chosen before TodayCourseHolder wraps the root, so the view ids the holder
        // looks up belong to the layout picked by the lesson type. The view is inflated with no
        // parent, so the caller must attach getRootView() itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(lessonBannerInfo), null);
        todayCourseHolder = new TodayCourseHolder(rootView);
        this.coursePresenter = coursePresenter;
    }

    /**
     * 展开收起
     */
    private void customItemView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView textView = (TextView) todayCourseHolder.getView(R.id.senior_banner_card_fold_up_tv);
        textView.setText(lessonBannerInfo.lessonName);
        // The tag carries the toggle state: onClick reads it, acts on it and then inverts it.
        textView.setTag(foldUpShow);
        if (foldUpShow) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.live_teaching_senior_icon_arrow_bottom), null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.live_teaching_senior_icon_arrow_up), null);
        }
        textView.setCompoundDrawablePadding(0);
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56509, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // A tag of true packs the card up and logs one event; false spreads it out and
                    // logs the other. Inverting the tag afterwards makes the next click take the
                    // opposite branch.
                    boolean isfoldUpShow = (boolean) v.getTag();
                    //开启展开收起
                    if (isfoldUpShow) {
                        setFoldUpPackOut();
                        StatisticsBase.onNlogStatEvent("YK_N138_22_2");
                    } else {
                        setFoldUpSpreadOut();
                        StatisticsBase.onNlogStatEvent("YK_N138_23_2");
                    }
                    v.setTag(!isfoldUpShow);
                }
            }
        });
    }

    /**
     * 展开
     */
    private void setFoldUpSpreadOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the card view has already been collected, the click does nothing.
        if (bannerCardView != null && bannerCardView.get() != null) {
            bannerCardView.get().reset2SpreadOut();
        }
    }

    private void setFoldUpPackOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bannerCardView != null && bannerCardView.get() != null) {
            bannerCardView.get().reset2PackOut();
        }
    }

    private int getLayoutId(LessonBannerInfo lessonBannerInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonBannerInfo}, this, changeQuickRedirect, false, 56489, new Class[]{LessonBannerInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This runs from inside the constructor, before todayCourseHolder and coursePresenter are
        // set, so it may use only its argument.
        if (getItemViewType(lessonBannerInfo) == ITEM_TYPE_FOLD_UP_ITEM) {
            return R.layout.live_teaching_senior_lesson_banner_card_fold_up_item;
        }
        return R.layout.live_teaching_senior_lesson_banner_card_item;
    }

    public void convert() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A lessonType other than these three leaves the inflated view unbound.
        if (lessonBannerInfo.lessonType == LessonBannerInfo.TYPE_LIVING) {
            renderClassingView();
        } else if (lessonBannerInfo.lessonType == LessonBannerInfo.TYPE_NOT_STARTED) {
            renderNotStartLiveView();
        } else if (lessonBannerInfo.lessonType == LessonBannerInfo.TYPE_FOLD_UP) {
            customItemView();
        }
    }


    /**
     * TYPE_FOLD_UP maps to ITEM_TYPE_FOLD_UP_ITEM (1); every other lesson type maps to
     * ITEM_TYPE_COURSE_ITEM (0).
     */
    public int getItemViewType(LessonBannerInfo lessonBannerInfo) {
        if (lessonBannerInfo.lessonType == LessonBannerInfo.TYPE_FOLD_UP) {
            return ITEM_TYPE_FOLD_UP_ITEM;
        }
        return ITEM_TYPE_COURSE_ITEM;
    }

    public View getRootView() {
        return rootView;
    }

    public void setFoldUpShow(boolean s) {
        foldUpShow = s;
    }

    /**
     * 上课中条目
     */
    private void renderClassingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setTagView must run before setCourseTitleView, because the title measures the tag's text
        // to reserve room for it.
        boolean hasTag = setTagView(lessonBannerInfo, (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_course_tag));
        setCourseTitleView(todayCourseHolder.getView(R.id.senior_course_card_item_rootview), (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_course_tag), hasTag, (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_courseName), lessonBannerInfo);
        ((TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_live_describe)).setText(lessonBannerInfo.lessonTypeDesc);
        ImageView img = (ImageView) todayCourseHolder.getView(R.id.senior_base_course_card_item_living_img);
        showLiveAnim(img);
        ((TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_enter_classroom_btn)).setText(lessonBannerInfo.enterClassTitle);
        todayCourseHolder.getView(R.id.senior_base_course_card_item_enter_classroom_btn).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56504, new Class[]{View.class}, Void.TYPE).isSupported) {
                            StatisticsBase.onNlogStatEvent("KZ_N32_2_2", new String[]{"gradeId", gradeId + "", "lessonID", lessonBannerInfo.lessonId + ""
                                    , "courseID", lessonBannerInfo.courseId + ""});
                            // The statistics event is logged first. liveType 2 then hands off
                            // through JumpRacoonHelper and returns, skipping the presenter marking
                            // and the live room. The Activity passed is the context when it is an
                            // Activity, and otherwise the top Activity.
                            if (lessonBannerInfo.liveType == 2) {
                                JumpRacoonHelper.jumpRacoonApp(context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity());
                                return;
                            }
                            Activity context1 = context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity();
                            // The presenter is flagged and given the course id before leaving the
                            // page, so it can act on them when the user comes back.
                            if (coursePresenter != null) {
                                coursePresenter.dealDataAfterjumpNextPage = true;
                                coursePresenter.addCourseId2IndexList(lessonBannerInfo.courseId);
                            }
                            // A non-empty jmpUrlForLive takes priority. Otherwise the live room
                            // service found through ServiceLocator enters the room by course id
                            // and lesson id.
                            if (!TextUtils.isEmpty(lessonBannerInfo.jmpUrlForLive)) {
                                AdLandingOpener.open(context1, lessonBannerInfo.jmpUrlForLive);
                            } else {
                                I3ScreenLiveRoomService service = ServiceLocator.getInstance().getService(I3ScreenLiveRoomService.class);
                                service.enterLiveRoom(context, lessonBannerInfo.courseId, lessonBannerInfo.lessonId, false, "today live");
                            }
                        }
                    }
                });
        // Tapping anywhere on the card container, rather than the button, opens the course main
        // page.
        todayCourseHolder.getView(R.id.senior_lesson_banner_card_container).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56505, new Class[]{View.class}, Void.TYPE).isSupported) {
                            gotoCourseMainPage(lessonBannerInfo.brandId, lessonBannerInfo.jmpUrlForCourseIndex, lessonBannerInfo.courseId);
                        }
                    }
                });
    }

    /**
     * 直播课程条目显示
     */
    private void renderNotStartLiveView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean hasTag = setTagView(lessonBannerInfo, (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_course_tag));
        setCourseTitleView(todayCourseHolder.getView(R.id.senior_course_card_item_rootview), (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_course_tag), hasTag, (TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_courseName), lessonBannerInfo);
        showLiveAnim((ImageView) todayCourseHolder.getView(R.id.senior_base_course_card_item_living_img));
        ((TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_live_describe)).setText(lessonBannerInfo.lessonTypeDesc);
        TextView enter = ((TextView) todayCourseHolder.getView(R.id.senior_base_course_card_item_enter_classroom_btn));
        // startTime is in seconds, so server milliseconds divided by 1000 give the seconds left.
        // For example, a lesson 2,400 s away gives a delay of 600 s, because 2,400 is over 1,800.
        // When convert runs again, 1,800 s are left, which is not over 1,800, so the button now
        // works and the next delay is 1,800 s. At the start time, secondTime is 0 or less and the
        // row switches to the live view.
        long secondTime = lessonBannerInfo.startTime - DateUtils.getApproximateServerTimeMillis() / 1000;
        // A lesson whose start time has passed is drawn exactly like a live lesson, using the same
        // view ids.
        if (secondTime <= 0) {
            //直播开始
            renderClassingView();
            return;
        }
        // This value is captured when the view is rendered. The listener keeps using it until
        // convert runs again and installs a new listener.
        boolean notCanEnterRoom = secondTime > ENTER_CLASS_DURATION_AFTER_LIVE;
        int delayDuration = (int) (notCanEnterRoom ? (secondTime - ENTER_CLASS_DURATION_AFTER_LIVE) : secondTime);
        enter.setText(lessonBannerInfo.aheadClassTitle);
        todayCourseHolder.getView(R.id.senior_base_course_card_item_enter_classroom_btn).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56506, new Class[]{View.class}, Void.TYPE).isSupported) {
                            //点击的时候还是不可以直接进教室
                            if (notCanEnterRoom) {
                                // Clicking before the 30-minute window opens only shows a toast,
                                // with no statistics and no navigation.
                                ToastUtil2.showToast("课程未开始，提前30分钟才能进教室");
                                return;
                            }
                            StatisticsBase.onNlogStatEvent("YK_N138_9_2",
                                    new String[]{"gradeId", gradeId + "", "lessonID", lessonBannerInfo.lessonId + ""
                                            , "courseID", lessonBannerInfo.courseId + ""});
                            if (lessonBannerInfo.liveType == 2) {
                                JumpRacoonHelper.jumpRacoonApp(context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity());
                                return;
                            }
                            Activity context1 = context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity();
                            if (coursePresenter != null) {
                                coursePresenter.dealDataAfterjumpNextPage = true;
                                coursePresenter.addCourseId2IndexList(lessonBannerInfo.courseId);
                            }
                            if (!TextUtils.isEmpty(lessonBannerInfo.jmpUrlForLive)) {
                                AdLandingOpener.open(context1, lessonBannerInfo.jmpUrlForLive);
                            } else {
                                I3ScreenLiveRoomService service = ServiceLocator.getInstance().getService(I3ScreenLiveRoomService.class);
                                service.enterLiveRoom(context, lessonBannerInfo.courseId, lessonBannerInfo.lessonId, false, "today live");
                            }
                        }
                    }
                });
        todayCourseHolder.getView(R.id.senior_lesson_banner_card_container).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56507, new Class[]{View.class}, Void.TYPE).isSupported) {
                            gotoCourseMainPage(lessonBannerInfo.brandId, lessonBannerInfo.jmpUrlForCourseIndex, lessonBannerInfo.courseId);
                        }

                    }
                });
        // delayDuration is always positive here, because secondTime is above zero at this point.
        // Its seconds are converted to milliseconds for postDelayed.
        postDelayStartEnterLive(enter, delayDuration * 1000);
    }

    private void gotoCourseMainPage(int brandId, String url, long courseId) {
        if (PatchProxy.proxy(new Object[]{new Integer(brandId), url, new Long(courseId)}, this, changeQuickRedirect, false, 56497, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // brandId 2 logs the event and hands off through JumpRacoonHelper, ignoring the url.
        if (brandId == 2) {
            StatisticsBase.onNlogStatEvent("KZ_N32_1_2", new String[]{"courseID", courseId + "", "lessonID", lessonBannerInfo.lessonId + ""});
            JumpRacoonHelper.jumpRacoonApp(context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity());
            return;
        }
        // An empty url only logs an error. A non-empty url marks the presenter, opens the url and
        // then logs the event.
        if (!TextUtils.isEmpty(url)) {
            Activity context1 = context instanceof Activity ? (Activity) context : BelvoZoManager.getTopActivity();
            if (coursePresenter != null) {
                coursePresenter.dealDataAfterjumpNextPage = true;
                coursePresenter.addCourseId2IndexList(lessonBannerInfo.courseId);
            }
            AdLandingOpener.open(context1, url);
            StatisticsBase.onNlogStatEvent("KZ_N32_1_2", new String[]{"courseID", courseId + "", "lessonID", lessonBannerInfo.lessonId + ""});
        } else {
            LogcatHelper.e("课程主页跳转url为空");
        }

    }

    /**
     * 延迟进入教室按钮
     */
    private void postDelayStartEnterLive(TextView enter, long delayTime) {
        // The Runnable is posted only when the patch does not take over, enter is non-null and
        // delayTime is not negative. It is posted on the button's own view, so it runs on the UI
        // thread.
        if (!PatchProxy.proxy(new Object[]{enter, new Long(delayTime)}, this, changeQuickRedirect, false, 56496, new Class[]{TextView.class, Long.TYPE}, Void.TYPE).isSupported && enter != null && delayTime >= 0) {
            enter.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56508, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Running convert() again re-reads the lesson type and the time left, so each
                    // render of a not-started lesson posts another delayed run until the start
                    // time passes.
                    convert();
                }
            }, delayTime);
        }
    }

    /**
     * 课程标题，为标签留出空格
     */
    private void setCourseTitleView(View view, TextView tagView, boolean hasTag, TextView courseNameTv, BaseCourseCardInfo info) {
        if (PatchProxy.proxy(new Object[]{view, tagView, Byte.valueOf(hasTag ? (byte) 1 : (byte) 0), courseNameTv, info}, this, changeQuickRedirect, false, 56494, new Class[]{View.class, TextView.class, Boolean.TYPE, TextView.class, BaseCourseCardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The space reserved for the tag is its text width plus 3dp, plus another 7dp, divided by
        // the width of one non-breaking space and rounded up. For example, with a 40 px tag,
        // dp2px(3) = 9 and dp2px(7) = 21, the width is 70 px. With an 8 px space, ceil(8.75) gives
        // 9 &nbsp; entities in front of the name.
        int tagWidth = 0;
        if (hasTag && tagView != null) {
            CharSequence charSequence = tagView.getText();
            float measureText = tagView.getPaint().measureText(charSequence.toString());
            tagWidth = (int) ((measureText + DensityUtils.dp2px(3.0f)) + ((float) tagWidth));
        }
        StringBuilder titleBuilder = new StringBuilder();
        if (tagWidth > 0) {
            tagWidth += DensityUtils.dp2px(7.0f);
            // Html.fromHtml decodes the entity into the non-breaking space character. Measuring it
            // with the title's paint makes the count match the title font.
            String paddingText = Html.fromHtml(SPACE_CODE).toString();
            float paddingTextWidth = courseNameTv.getPaint().measureText(paddingText);
            // A zero space width would make the division meaningless, so the title then gets no
            // padding.
            if (paddingTextWidth != 0.0f) {
                int paddingCount = (int) Math.ceil(tagWidth / paddingTextWidth);
                for (int i = 0; i < paddingCount; i++) {
                    titleBuilder.append(SPACE_CODE);
                }
            }
        }
        // The lesson name is HTML-encoded so that characters such as < or & show as text instead
        // of being parsed by Html.fromHtml below. The padding entities are left unencoded so they
        // still decode to spaces.
        titleBuilder.append(TextUtils.htmlEncode(String.valueOf(info.lessonName)));
        // Fake bold is set on the paint rather than through a typeface, so the text keeps its font
        // metrics.
        courseNameTv.getPaint().setFakeBoldText(true);
        courseNameTv.setText(Html.fromHtml(titleBuilder.toString()));
    }

    private boolean setTagView(BaseCourseCardInfo itemData, TextView courseTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemData, courseTag}, this, changeQuickRedirect, false, 56493, new Class[]{BaseCourseCardInfo.class, TextView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true only when courseSubject is non-empty and courseType is 1 (orange
        // background) or 2 (default tag background). In every other case the tag is set to GONE
        // and false is returned, so no title padding is reserved.
        if (!TextUtils.isEmpty(itemData.courseSubject)) {
            if (itemData.courseType == 1) {
                courseTag.setText(itemData.courseSubject);
                courseTag.setBackgroundResource(R.drawable.live_senior_course_tag_orange_bg);
                courseTag.setVisibility(View.VISIBLE);
                return true;
            }
            if (itemData.courseType == 2) {
                courseTag.setText(itemData.courseSubject);
                courseTag.setBackgroundResource(R.drawable.live_senior_course_tag_bg);
                courseTag.setVisibility(View.VISIBLE);
                return true;
            } else {
                courseTag.setVisibility(View.GONE);
                return false;
            }
        } else {
            courseTag.setVisibility(View.GONE);
            return false;
        }
    }

    private void showLiveAnim(ImageView img) {
        if (PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, 56491, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The background resource must be an animation-list, because it is cast to
        // AnimationDrawable. A running animation is stopped first, since start() on an
        // AnimationDrawable that is already running does nothing; stopping it makes it restart
        // from the first frame.
        img.setBackgroundResource(R.drawable.live_senior_course_live_anim);
        AnimationDrawable liveAnim = (AnimationDrawable) img.getBackground();
        if (liveAnim != null && liveAnim.isRunning()) {
            liveAnim.stop();
        }
        if (liveAnim != null) {
            liveAnim.start();
        }
        img.setVisibility(View.VISIBLE);
    }

}
