/*
 * Tests ListPullView's loading states inside a FrameLayout 800 pixels tall on a plain Activity.
 * updates records the boolean of every update request the view makes: in these tests false follows
 * prepareLoad or a retry tap, and true follows reaching the end of a page. shownState finds the
 * visible sibling of the list that holds a common_switch_text view, which is how the empty and
 * error states are detected. The tests pair refresh(true,false,false) with the empty state,
 * (true,true,false) with the error state and (false,false,true) with rows and more pages to come.
 */
package com.baidu.homework.common.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.zhilinzhixue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListPullViewTest {

    private Activity activity;
    private ListPullView pullView;
    private final List<Boolean> updates = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        pullView = new ListPullView(activity);
        root.addView(pullView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        // Each update request appends its boolean, so the list shows both how many requests were
        // made and in what order.
        pullView.setOnUpdateListener(updates::add);
    }

    private View shownState(int textId) {
        ViewGroup parent = (ViewGroup) pullView.getListView().getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the list itself and hidden siblings, so only the state view actually on screen
            // is returned.
            if (child != pullView.getListView() && child.getVisibility() == View.VISIBLE
                    && child.findViewById(textId) != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void prepareLoadAsksForTheFirstPageAndAnEmptyAnswerShowsTheEmptyState() {
        pullView.prepareLoad(10);
        // prepareLoad asks for the first page right away and keeps the list hidden until refresh
        // answers.
        assertEquals(Arrays.asList(false), updates);
        assertEquals(View.GONE, pullView.getListView().getVisibility());

        pullView.refresh(true, false, false);

        assertNotNull(shownState(R.id.common_switch_text));
        assertEquals(View.GONE, pullView.getListView().getVisibility());
    }

    @Test
    public void anErrorShowsTheRetryStateWhoseTapAsksAgain() {
        pullView.prepareLoad(10);
        pullView.refresh(true, true, false);

        View error = shownState(R.id.common_switch_text);
        assertNotNull(error);
        // A tap on the error view is expected to retry the first page, adding a second false.
        error.performClick();

        assertEquals(Arrays.asList(false, false), updates);
    }

    @Test
    public void rowsShowTheListAndReachingTheEndOfAPageWithMoreLoadsTheNextOnce() {
        pullView.prepareLoad(2);
        pullView.getListView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        // Rows with more pages to come show the list.
        pullView.refresh(false, false, true);
        assertEquals(View.VISIBLE, pullView.getListView().getVisibility());

        // Measuring and laying out at 600 by 800 puts both short rows on screen.
        pullView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pullView.layout(0, 0, 600, 800);
        // The whole short page is on screen, so its end is reached: one load-more request, and no
        // second one while it is running.
        pullView.getListView().smoothScrollToPosition(3);
        // Scrolling past the last row and laying out again lets the view see the end of the page
        // and ask once for more.
        pullView.getListView().setSelection(3);
        pullView.layout(0, 0, 600, 800);

        assertEquals(Arrays.asList(false, true), updates);
        assertEquals(ListPullView.STATE_LOADING_MORE, pullView.getScrollState());

        // Answering with no more pages moves the state from STATE_LOADING_MORE to STATE_NO_MORE.
        pullView.refresh(false, false, false);
        assertEquals(ListPullView.STATE_NO_MORE, pullView.getScrollState());
    }

    @Test
    public void closeStopsFurtherRequests() {
        // close is called before any prepareLoad, and after it a retry tap adds nothing, so
        // updates stays empty.
        pullView.close();
        pullView.refresh(true, true, false);
        View error = shownState(R.id.common_switch_text);
        assertNotNull(error);
        error.performClick();
        assertEquals(new ArrayList<Boolean>(), updates);
    }
}
