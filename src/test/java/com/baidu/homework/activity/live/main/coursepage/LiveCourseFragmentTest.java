/*
 * Opens the course tab, waits for the container's three pages, selects page 1 and waits for its
 * resumed LiveCourseFragment. The tests then check the subject request's parameters, the header
 * card and the category tags. A category tap must reload with that tag's id, and an empty card
 * list must show the list's empty view. Responses are overridden with BackendStub.put before the
 * action that triggers the request, and requests are found afterwards by filtering the stub's
 * recorded calls on PATH.
 */
package com.baidu.homework.activity.live.main.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.main.coursepage.view.LiveCourseCategoryView;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A subject's page of the course tab lists that subject's courses, filters them and says when there are none. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseFragmentTest {
    /**
     * Used both to filter recorded requests and as the key for overriding this endpoint's
     * response.
     */
    private static final String PATH = "/goods/na/course/subjectcourseindexv4";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        // Each test starts at grade 3 with the stored subject-category object cleared, so the
        // subject list is requested afresh.
        ServiceProvider.get(GradeService.class).setGradeId(3);
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, null);
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Keeps the stub's recording order. Index 0 is the first load, and the last element is the
     * latest request.
     */
    private static List<BackendStub.Recorded> subjectRequests() {
        List<BackendStub.Recorded> list = new ArrayList<>();
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals(PATH)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Home's course tab, then the user taps the subject tab "数学". */
    private LiveCourseFragment openMathPage() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCourseTabFragment tab = new SelectCourseTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        LiveContainerFragment[] container = new LiveContainerFragment[1];
        // If several LiveContainerFragment children exist, the last one found wins. The wait also
        // requires all three pages to be built before a page is selected.
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveContainerFragment) {
                    container[0] = (LiveContainerFragment) f;
                }
            }
            return container[0] != null && container[0].getPageCount() == 3;
        });
        // Checked before selecting, so a wrong page order fails here and not later on a request
        // parameter.
        assertEquals("数学", container[0].getPageTitle(1));
        container[0].selectPage(1);
        LiveCourseFragment[] page = new LiveCourseFragment[1];
        waitFor(() -> {
            for (Fragment f : container[0].getChildFragmentManager().getFragments()) {
                // Only a resumed LiveCourseFragment is accepted, so a page fragment that exists
                // but is not resumed is skipped.
                if (f instanceof LiveCourseFragment && f.isResumed()) {
                    page[0] = (LiveCourseFragment) f;
                }
            }
            return page[0] != null;
        });
        // Needed because waitFor does not fail on timeout.
        assertNotNull(page[0]);
        return page[0];
    }

    @Test
    public void subjectPageListsItsCourses() throws Exception {
        LiveCourseFragment page = openMathPage();
        waitFor(() -> page.courseAdapter.getCount() == 2);

        assertEquals(2, page.courseAdapter.getCount());
        // Grade 3 comes from setUp and subject 2 belongs to the selected page. Offset 0 with limit
        // 10 is the first page of results.
        BackendStub.Recorded request = subjectRequests().get(0);
        assertEquals("3", request.params.get("gradeId"));
        assertEquals("2", request.params.get("subjectId"));
        assertEquals("0", request.params.get("offset"));
        assertEquals("10", request.params.get("limit"));
        // the class card above the list and the category tags
        LinearLayoutCount cards = new LinearLayoutCount(page.rootView);
        // A card count of -1 would mean the header lacks the card layout.
        assertEquals(1, cards.banCards);
        LiveCourseCategoryView categories = page.rootView.findViewById(R.id.live_main_course_categoryview);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(3, categories.getTagCount());
    }

    @Test
    public void categoryTagReloadsWithItsTag() throws Exception {
        LiveCourseFragment page = openMathPage();
        waitFor(() -> page.courseAdapter.getCount() == 2);
        // Put after the first load and before the tap, so only the reload gets this answer: two
        // tags and one card.
        BackendStub.put(PATH, "{\"styleType\":1,\"cateTagList\":[{\"tagId\":0,\"title\":\"全部\"},"
                + "{\"tagId\":11,\"title\":\"寒假班\"}],\"cardList\":[{\"skuId\":1001,\"courseName\":\"三年级数学寒假班\"}]}");

        LiveCourseCategoryView categories = page.rootView.findViewById(R.id.live_main_course_categoryview);
        // Position 1 is the second tag in the new response, whose tagId is 11.
        categories.performTagClick(1);
        waitFor(() -> page.courseAdapter.getCount() == 1);

        List<BackendStub.Recorded> requests = subjectRequests();
        // The last request is checked because the first load was recorded earlier without this
        // tag.
        assertEquals("11", requests.get(requests.size() - 1).params.get("tagId"));
        assertEquals(1, page.courseAdapter.getCount());
        assertEquals(1, categories.getSelectedPosition());
    }

    @Test
    public void subjectWithoutCoursesShowsTheEmptyState() throws Exception {
        // Put before the page opens, so the very first load gets an empty cardList.
        BackendStub.put(PATH, "{\"styleType\":0,\"cardList\":[]}");
        LiveCourseFragment page = openMathPage();
        // Waits for both the request and the shown empty view. Waiting for the view alone could
        // pass before any request is sent.
        waitFor(() -> !subjectRequests().isEmpty() && page.listPullView.getLayoutSwitchViewUtil()
                .getViewForType(com.baidu.homework.common.ui.list.core.SwitchListViewUtil.ViewType.EMPTY_VIEW).isShown());

        assertEquals(0, page.courseAdapter.getCount());
        assertTrue(page.listPullView.getLayoutSwitchViewUtil()
                .getViewForType(com.baidu.homework.common.ui.list.core.SwitchListViewUtil.ViewType.EMPTY_VIEW).isShown());
    }

    /** Counts the class cards in the page's header. */
    private static class LinearLayoutCount {
        /**
         * Holds the child count of the header's card layout, or -1 when the header lacks it.
         */
        final int banCards;

        LinearLayoutCount(View root) {
            android.widget.ListView list = ((com.baidu.homework.common.ui.list.ListPullView)
                    root.findViewById(R.id.live_main_course_listview)).getListView();
            // Builds adapter position 0 with no convertView. This expects the header row at
            // position 0 and the card layout inside it.
            View header = list.getAdapter().getView(0, null, list).findViewById(R.id.live_home_course_card_llyt);
            banCards = header == null ? -1 : ((android.view.ViewGroup) header).getChildCount();
        }
    }
}
