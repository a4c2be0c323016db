/*
 * Fetches the user's course list in pages and routes each answer to the page or to the
 * recommendation adapter. loadList only asks the view to request, and the view then calls
 * loadCourses with its adapters and list views. loadCourses moves pageOffset forward one page for
 * a load-more and back to 0 for a refresh, then posts the request. On success it hands the data to
 * the view or to showRecommendations. On failure it reports the error, steps the offset back and
 * refreshes the pull lists.
 */
package courselist;

import android.widget.BaseAdapter;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Studentcourselistv1;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.mycourse.MyCourseAdapter;
import courseadapter.RecommendCourseAdapter;
import report.CollectErrorReporter;

/**
 * Loads the user's courses page by page ({@link #PAGE_SIZE} at a time) for the "my courses" list.
 * When the user has none, the backend answers recommended courses instead (isRecommend 1): those
 * go to the recommendation list that the page shows as its empty state.
 */
public class CourseListPresenter {
    public static final int PAGE_SIZE = 10;

    private final CourseListView view;
    private final String classFrom;
    private final int listType;
    private final int status;
    /** Offset of the page last asked for; 0 again on each refresh. */
    private int pageOffset = 0;

    public CourseListPresenter(CourseListView view, String classFrom, int listType, int status) {
        this.view = view;
        this.classFrom = classFrom;
        this.listType = listType;
        this.status = status;
    }

    /** A pull asked for the first page (false) or the next one (true). */
    public void loadList(boolean isUpdateMore, int subjectId, int typeId) {
        view.requestCourses(isUpdateMore, subjectId, typeId);
    }

    public void loadCourses(final boolean isUpdateMore, final BaseAdapter listAdapter, final ListPullView selectSubjectListView,
                            final RecommendCourseAdapter recommendAdapter, final ListPullView mainListView,
                            int subjectId, int typeId) {
        // Offsets go 0, 10, 20 across two load-mores, and a refresh resets them to 0.
        pageOffset = isUpdateMore ? pageOffset + PAGE_SIZE : 0;
        // The offset of this request is kept so the error handler can tell whether a later request
        // has since moved pageOffset.
        final int requestOffset = pageOffset;
        // The approximate server time of the send goes into the error report.
        final long requestTime = DateUtils.getApproximateServerTimeMillis();
        final Studentcourselistv1.Input input = Studentcourselistv1.Input.buildInput(pageOffset, PAGE_SIZE, subjectId, typeId);
        Net.post(view.getHostActivity(), input, new Net.SuccessListener<Studentcourselistv1>() {
            @Override
            public void onResponse(Studentcourselistv1 data) {
                // An answer that arrives after the page's activity is gone is dropped.
                if (data == null || view.getHostActivity() == null) {
                    return;
                }
                view.updateEmptyView(data);
                if (data.isRecommend == 1) {
                    showRecommendations(data, isUpdateMore, listAdapter, selectSubjectListView, recommendAdapter, mainListView);
                } else {
                    // This branch casts listAdapter, so callers must pass a MyCourseAdapter here.
                    view.onCourseListLoaded(data, isUpdateMore, (MyCourseAdapter) listAdapter);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                CollectErrorReporter.reportError(input.toString(), error, requestTime);
                // A failed load-more steps back one page so the next load-more asks for the same
                // offset again: if 20 fails, the offset goes back to 10 and the next try asks for
                // 20. It steps back only when no later call changed pageOffset, so a refresh to 0
                // made meanwhile is not undone.
                if (isUpdateMore && pageOffset == requestOffset) {
                    pageOffset = requestOffset - PAGE_SIZE;
                }
                if (mainListView != null) {
                    // The first argument is whether the list has no rows, and a missing adapter
                    // counts as empty.
                    mainListView.refresh(listAdapter == null || listAdapter.getCount() == 0, true, false);
                }
                if (selectSubjectListView != null && recommendAdapter != null) {
                    selectSubjectListView.refresh(recommendAdapter.getCount() == 0, true, false);
                }
            }
        });
    }

    /** The user has no courses: the main list stays empty and shows the recommended ones. */
    private void showRecommendations(Studentcourselistv1 data, boolean isUpdateMore, BaseAdapter listAdapter,
                                     ListPullView selectSubjectListView, RecommendCourseAdapter recommendAdapter,
                                     ListPullView mainListView) {
        List<CommonClassData> courses = convert(data.list);
        if (recommendAdapter != null) {
            if (isUpdateMore) {
                recommendAdapter.appendItems(courses);
            } else {
                recommendAdapter.setData(courses);
            }
            if (selectSubjectListView != null) {
                // The last argument is whether the backend reports more recommended courses
                // (hasMore 1).
                selectSubjectListView.refresh(recommendAdapter.getCount() == 0, false, data.hasMore == 1);
            }
        }
        // On a first page the user's own list is emptied, so courses from an earlier answer do not
        // remain in it.
        if (!isUpdateMore && listAdapter instanceof MyCourseAdapter) {
            ((MyCourseAdapter) listAdapter).setItems(new ArrayList<>());
        }
        if (mainListView != null) {
            mainListView.refresh(true, false, false);
        }
    }

    private static List<CommonClassData> convert(List<Studentcourselistv1.ListItem> items) {
        List<CommonClassData> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (Studentcourselistv1.ListItem item : items) {
            // Null entries are skipped. The items carry no price, so these rows show none.
            if (item == null) {
                continue;
            }
            CommonClassData d = new CommonClassData();
            d.courseId = item.courseId;
            d.courseName = item.courseName;
            d.teacherName = item.teacherName;
            d.onlineTime = item.lessonTime;
            d.jumpUrl = item.jmpUrlForCourseIndex;
            list.add(d);
        }
        return list;
    }
}
