/*
 * Loads and holds the data of the senior course list page and routes its taps, while the fragment
 * only draws what these lists hold. A first-page load (offset 0) rebuilds the course, today-lesson
 * and filter lists, and a next-page load only appends courses; a sequence number drops answers of
 * first-page loads that a newer one has replaced. The filter panel writes the current subject,
 * type and status ids (-1 for no choice), and every course request carries them. onResume after a
 * jump and a successful login reload the first page, and each network callback checks that the
 * fragment still has an activity before touching it.
 */
package com.dradenor.yike.senior.course.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.CourseBanner;
import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.utils.DateUtils;
import com.dradenor.yike.senior.course.CourseFragment;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.model.CourseInfo;
import com.dradenor.yike.senior.course.sifthings.CourseSiftingsView;
import com.dradenor.yike.senior.course.sifthings.model.SiftingsModelInfo;
import com.dradenor.yike.senior.reward.common.RewardMedalOption;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.syronix.airclass.services.in.senior.ILessonMainPageService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.context.BelvoZoManager;
import report.CollectErrorReporter;
import router.AdLandingOpener;
import service.ServiceLocator;

/**
 * The senior course list page's data: the student's courses a page at a time (narrowed by the
 * filter panel), today's lessons, the banner and the medal just won; and where its taps lead.
 */
public class CoursePresenter {
    /**
     * Both the number of courses asked for per request and the step between offsets: page one asks
     * from 0, page two from 20, page three from 40.
     */
    public static final int PAGE_SIZE = 20;
    /** The request code of the login the page starts. */
    public static final int REQUEST_LOGIN = 1200;

    private final CourseFragment fragment;
    /**
     * The rows the fragment draws; changed only in the success callback, cleared by a first-page
     * answer and appended to by a next-page one.
     */
    private final List<CourseInfo> courseInfoList = new ArrayList<>();
    private final List<LessonBannerInfo> todayLessonList = new ArrayList<>();
    /**
     * The backend's filter tags from the last first-page answer, handed to the panel each time it
     * opens.
     */
    private final List<MyCourseList.FilterItem> filterList = new ArrayList<>();
    private boolean hasMore;
    /**
     * The offset of the last page accepted; it moves only when an answer arrives, so a failed
     * next-page request leaves it where it was and the retry asks for the same page.
     */
    private int pageOffset;
    /** Bumped by every first-page load; answers of older loads are dropped. */
    private int requestSeq;
    /**
     * The choices in force when the panel last opened, put back when the user cancels it.
     */
    private int openedSubject = -1;
    private int openedType = -1;
    private int openedStatus = -1;
    private CourseBanner banner;
    private CourseSiftingsView siftingsView;
    /**
     * The filter ids sent with every course request; -1 means no choice in that group.
     */
    private int currentSubject = -1;
    private int currentType = -1;
    private int currentStatus = -1;
    /** Courses the user went into from this page: the list is loaded again on return. */
    private final Set<Long> courseIdIndexList = new HashSet<>();
    /** Set when a tap left the page for a course or a lesson; the next resume reloads. */
    public boolean dealDataAfterjumpNextPage;

    public CoursePresenter(CourseFragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public List<CourseInfo> getCourseInfoList() {
        return courseInfoList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public List<LessonBannerInfo> getTodayLessonList() {
        return todayLessonList;
    }

    /** Whether a filter of the panel is in force. */
    public boolean isFiltered() {
        return currentSubject != -1 || currentType != -1 || currentStatus != -1;
    }

    /** The first page, again. */
    public void loadCourseData() {
        requestCourses(false);
    }

    /** The next page. */
    public void loadMoreCourseData(boolean showLoading) {
        requestCourses(true);
    }

    /**
     * Turns the -1 marker into an empty parameter and any other id into its digits, so 5 is sent
     * as "5".
     */
    private String idOf(int id) {
        return id == -1 ? "" : String.valueOf(id);
    }

    private void requestCourses(final boolean more) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Example: after pages at offsets 0 and 20, a next-page load asks from 40; a first-page
        // load asks from 0 whatever pageOffset holds.
        final int offset = more ? pageOffset + PAGE_SIZE : 0;
        // Only a first-page load bumps the sequence, and a next-page load takes the current one,
        // so a refresh or filter change while a page is in flight makes the older answer no longer
        // match and it is dropped.
        final int seq = more ? requestSeq : ++requestSeq;
        final long requestTime = DateUtils.getApproximateServerTimeMillis();
        final MyCourseList.Input input = MyCourseList.Input.buildInput(offset, PAGE_SIZE,
                idOf(currentSubject), idOf(currentType), idOf(currentStatus));
        Net.post(activity, input, new Net.SuccessListener<MyCourseList>() {
            @Override
            public void onResponse(MyCourseList response) {
                // The activity check keeps a closed page from being touched; the sequence check
                // drops answers of replaced loads.
                if (getActivity() == null || response == null || seq != requestSeq) {
                    return;
                }
                pageOffset = offset;
                hasMore = response.hasMore == 1;
                // Today's lessons and the filters come only from first-page answers; a next page
                // leaves them as they are.
                if (!more) {
                    courseInfoList.clear();
                    todayLessonList.clear();
                    if (response.todayLessonList != null) {
                        for (MyCourseList.TodayLessonItem item : response.todayLessonList) {
                            if (item != null) {
                                todayLessonList.add(LessonBannerInfo.from(item));
                            }
                        }
                    }
                    filterList.clear();
                    if (response.filterList != null) {
                        filterList.addAll(response.filterList);
                    }
                }
                if (response.list != null) {
                    for (MyCourseList.ListItem item : response.list) {
                        if (item != null) {
                            courseInfoList.add(CourseInfo.course(item));
                        }
                    }
                }
                // A next page only redraws the list; the today card and the empty or success state
                // stay as they were.
                if (more) {
                    fragment.refreshUpdatedCourseInfo();
                    return;
                }
                fragment.updateTodayData();
                // An empty list with a filter in force shows the filter empty view; an empty list
                // without a filter still takes the success view.
                if (courseInfoList.isEmpty() && isFiltered()) {
                    fragment.showFilterEmptyView();
                } else {
                    fragment.updateSuccessView();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // Reported before the activity check, so a failure is logged even when the page
                // has closed.
                CollectErrorReporter.reportError(input.toString(), error, requestTime);
                if (getActivity() == null) {
                    return;
                }
                // True only when no rows are held, as on a first load that failed, as against a
                // failed request under rows already shown.
                fragment.updateErrorView(courseInfoList.isEmpty());
            }
        });
    }

    /** The banner beside the list; it hides when the backend has none or cannot be reached. */
    public void loadBannerData() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Net.post(activity, CourseBanner.Input.buildInput(), new Net.SuccessListener<CourseBanner>() {
            @Override
            public void onResponse(CourseBanner response) {
                if (getActivity() == null) {
                    return;
                }
                // Kept even when it is not shown; openBannerPage reads its link.
                banner = response;
                // Shown only when the backend turns it on (useBanner 1) and gives an image
                // address.
                boolean use = response != null && response.useBanner == 1 && !TextUtils.isEmpty(response.bannerSrc);
                fragment.updateBannerView(use, use ? response.bannerSrc : "");
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (getActivity() != null) {
                    fragment.updateBannerView(false, "");
                }
            }
        });
    }

    public void openBannerPage() {
        // Does nothing until a banner answer with a link has arrived.
        if (banner != null && !TextUtils.isEmpty(banner.bannerUrl)) {
            AdLandingOpener.open(getActivity(), banner.bannerUrl);
        }
    }

    /** The cached (downloaded) lessons. */
    public void openDownloadPage() {
        IOfflineCourseRouteService service = ServiceLocator.getInstance().getService(IOfflineCourseRouteService.class);
        if (service != null && getActivity() != null) {
            service.invokeService(getActivity(), null);
        }
    }

    /** A course's main page: its address, else the lesson main page of the course module. */
    public void enterLessonMain(String url, long courseId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Set before leaving so that onResume reloads the list when the user comes back.
        dealDataAfterjumpNextPage = true;
        addCourseId2IndexList(courseId);
        // A course address wins; only without one does the lesson main page service open, with the
        // id narrowed to int.
        if (!TextUtils.isEmpty(url)) {
            AdLandingOpener.open(activity, url);
            return;
        }
        ILessonMainPageService service = ServiceLocator.getInstance().getService(ILessonMainPageService.class);
        if (service != null) {
            service.openLessonMainPage(activity, (int) courseId, false, "senior_course_list", null);
        }
    }

    public void addCourseId2IndexList(long courseId) {
        courseIdIndexList.add(courseId);
    }

    /** The filter panel over the page, with the backend's filters and the choices in force. */
    public void openFilterWindow() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The panel and its listener are built on the first open and reused until releaseData.
        if (siftingsView == null) {
            siftingsView = new CourseSiftingsView(activity);
            siftingsView.setSiftingsListener(new CourseSiftingsView.ISiftingsListener() {
                @Override
                public void onConfirm(View v, int subject, int type, int status) {
                    // Confirm applies the chosen ids, switches the page's filter look and reloads
                    // from the first page, which also bumps the request sequence.
                    currentSubject = subject;
                    currentType = type;
                    currentStatus = status;
                    siftingsView.dismiss();
                    if (isFiltered()) {
                        fragment.chooseSiftContent();
                    } else {
                        fragment.normalSiftContent();
                    }
                    loadCourseData();
                }

                @Override
                public void onReset(View v) {
                    // Reset only clears the ids: the panel stays open and nothing reloads until
                    // confirm, and a cancel afterwards brings back the choices saved at opening.
                    currentSubject = -1;
                    currentType = -1;
                    currentStatus = -1;
                }

                @Override
                public void onCancel(View v) {
                    currentSubject = openedSubject;
                    currentType = openedType;
                    currentStatus = openedStatus;
                    siftingsView.dismiss();
                }
            });
        }
        // The choices at opening are saved for cancel, and the cells are rebuilt from the latest
        // filters on every open.
        openedSubject = currentSubject;
        openedType = currentType;
        openedStatus = currentStatus;
        siftingsView.setData(SiftingsModelInfo.build(filterList, currentSubject, currentType, currentStatus));
        siftingsView.show();
    }

    /** The medal a finished task just won, shown in the medal dialog; nothing when there is none. */
    public void doLoadMetal() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Net.post(activity, CourseTaskPopup.Input.buildInput(), new Net.SuccessListener<CourseTaskPopup>() {
            @Override
            public void onResponse(CourseTaskPopup response) {
                Activity current = getActivity();
                // Shows nothing when the page is gone or finishing, or when the answer has no
                // named medal.
                if (current == null || current.isFinishing() || response == null || response.medal == null
                        || TextUtils.isEmpty(response.medal.medalName)) {
                    return;
                }
                RewardMedalOption option = new RewardMedalOption();
                option.medal = response.medal;
                new RewardDialog(current, option).showDialog();
            }
        }, new Net.ErrorListener());
    }

    /** Back from a course or a lesson the page opened: the list may have changed, so it loads again. */
    public void onResume() {
        // Reloads once per jump: the flag is cleared first, so a later resume without a new jump
        // does nothing.
        if (dealDataAfterjumpNextPage) {
            dealDataAfterjumpNextPage = false;
            courseIdIndexList.clear();
            loadCourseData();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login this page started, and only when it ended logged in, reloads the list and
        // the banner.
        if (requestCode == REQUEST_LOGIN && BelvoZoManager.getInstance().isLogin()) {
            loadCourseData();
            loadBannerData();
        }
    }

    /**
     * Releasing the panel makes the next openFilterWindow build a new one; the lists the fragment
     * reads are emptied.
     */
    public void releaseData() {
        if (siftingsView != null) {
            siftingsView.release();
            siftingsView = null;
        }
        courseInfoList.clear();
        todayLessonList.clear();
        courseIdIndexList.clear();
    }
}
