package courselist;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.Studentcourselistv1;

import app.mycourse.MyCourseAdapter;

/**
 * The "my courses" list page as its presenter sees it.
 */
public interface CourseListView {
    /** The page's activity, which the requests belong to. */
    Activity getHostActivity();

    /** A page of the user's own courses arrived: the first page replaces, a later one appends. */
    void onCourseListLoaded(Studentcourselistv1 data, boolean isUpdateMore, MyCourseAdapter adapter);

    /** Asks for a page of courses of the subject and type (-1: all). */
    void requestCourses(boolean isUpdateMore, int subjectId, int typeId);

    /** Picks the empty state for the answer: the recommendation list or the plain empty view. */
    void updateEmptyView(Studentcourselistv1 data);
}
