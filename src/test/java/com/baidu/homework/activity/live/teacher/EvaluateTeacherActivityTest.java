/*
 * Opens EvaluateTeacherActivity through the router or through a web route link, using the intent
 * that navigation started, and waits for the teacher's name to appear. The tests check that the
 * description text follows the star rating and that submitting posts the ids, stars and text.
 * After submitting, the activity must finish with RESULT_OK and start the success page. Text of
 * one character must raise a toast and post nothing. The plain Application in the config means
 * ServiceLocator has to be set up by hand before any routing.
 */
package com.baidu.homework.activity.live.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/** Evaluating a teacher: the page reached by its route loads the review, posts the stars and text, then shows success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluateTeacherActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // Needed because the test runs under a plain Application, so the app's own startup code
        // does not run.
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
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

    /** Opens the page the way a web page does, by its route, and returns it once the review is shown. */
    private EvaluateTeacherActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getRouter().build("/basework/live/evaluateteacher")
                .withLong("courseId", 11L).withLong("lessonId", 22L).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        EvaluateTeacherActivity page = Robolectric.buildActivity(EvaluateTeacherActivity.class, started).setup().get();
        TextView name = page.findViewById(R.id.teacher_name);
        // A non-empty name is the sign that the evaluation data has arrived and been bound.
        waitFor(() -> name.getText().length() > 0);
        return page;
    }

    @Test
    public void reviewIsPostedAndSuccessShown() throws Exception {
        EvaluateTeacherActivity page = open();
        assertEquals("李老师", ((TextView) page.findViewById(R.id.teacher_name)).getText().toString());
        // The description follows the rating: the initial data shows one text, and 4 stars
        // switches it to another.
        assertEquals("特别满意", ((TextView) page.findViewById(R.id.evaluation_description_text)).getText().toString());

        ((RatingBar) page.findViewById(R.id.rating)).setRating(4);
        assertEquals("还不错", ((TextView) page.findViewById(R.id.evaluation_description_text)).getText().toString());
        ((EditText) page.findViewById(R.id.evaluation_edit)).setText("讲得很清楚，谢谢老师");
        page.findViewById(R.id.evaluation_submit_btn).performClick();
        // Submitting is asynchronous, so the test polls until the activity starts finishing.
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EvaluateSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Takes the first post to the submit endpoint. Ids 11 and 22 come from the route extras
        // and arrive as strings.
        BackendStub.Recorded posted = BackendStub.requests().stream()
                .filter(r -> r.path.equals("/mcourse/student/reviewact")).findFirst().orElse(null);
        assertNotNull(posted);
        assertEquals("11", posted.params.get("courseId"));
        assertEquals("22", posted.params.get("lessonId"));
        assertEquals("4", posted.params.get("star"));
        assertEquals("讲得很清楚，谢谢老师", posted.params.get("content"));
    }

    @Test
    public void tooShortTextIsNotPosted() throws Exception {
        EvaluateTeacherActivity page = open();
        ((EditText) page.findViewById(R.id.evaluation_edit)).setText("好");
        page.findViewById(R.id.evaluation_submit_btn).performClick();
        // Idling lets any posted work run before the toast and the requests are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("至少填写5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.equals("/mcourse/student/reviewact")));
    }

    @Test
    public void linkWithQueryValuesFillsTheIds() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The ids travel as query values in the link, not as typed extras, and must still end up
        // as longs in the activity's fields.
        WebRouteActivity.route(from, "approuter://www.app.example/basework/live/evaluateteacher?courseId=4242&lessonId=7373");
        Intent started = shadowOf(from).getNextStartedActivity();
        EvaluateTeacherActivity page = Robolectric.buildActivity(EvaluateTeacherActivity.class, started).setup().get();
        // The ids are checked once the evaluation data request has been sent with them.
        waitFor(() -> BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/review")));

        assertEquals(4242L, page.courseId);
        assertEquals(7373L, page.lessonId);
        BackendStub.Recorded asked = BackendStub.requests().stream()
                .filter(r -> r.path.equals("/mcourse/student/review")).findFirst().get();
        assertEquals("4242", asked.params.get("courseId"));
        assertEquals("7373", asked.params.get("lessonId"));
    }
}
