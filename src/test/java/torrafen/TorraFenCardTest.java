/*
 * Builds a LiveBaseActivity with a LiveLessonContext, wires a TorraFenPresenter and a
 * TorraFenMessageHandler to it, and feeds signals as LcsModel bodies through handler.onReceive.
 * Signal 31008 with an empty JSON body adds the card's yes and no views under the activity's
 * content view. The second test checks that WhetherAnimRateView interpolates its bar length
 * between the minimum and maximum from a percentage, and stops at the maximum above 100.
 */
package torrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;
import lcs.message.LcsModel;

/** The yes/no card: signal 31008 shows it in the room, 31019 brings the shares of the answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorraFenCardTest {

    private LiveBaseActivity activity;
    private TorraFenPresenter presenter;
    private TorraFenMessageHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveLessonContext lesson = new LiveLessonContext(activity, 7L, 3L, LessonType.LIVE_LESSON);
        presenter = new TorraFenPresenter(lesson, activity);
        // The handler is given the presenter and the same lesson context, so signals it receives
        // act on that presenter's card.
        handler = new TorraFenMessageHandler(presenter, lesson);
    }

    private void signal(int signNo, String body) {
        LcsModel model = new LcsModel();
        model.data = body;
        // The signal number is passed alongside the model, which holds only the body text.
        handler.onReceive(model, signNo);
        // Runs main-looper work so any views added by posted tasks exist before the test looks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signalShowsTheCardInTheRoom() {
        View content = activity.findViewById(android.R.id.content);
        // The card's views are absent before the signal, so the later checks show the signal added
        // them.
        assertNull(content.findViewById(R.id.yes_no_yes));
        signal(31008, "{}");
        assertNotNull(content.findViewById(R.id.yes_no_yes));
        assertNotNull(content.findViewById(R.id.yes_no_no));
    }

    @Test
    public void rateBarGrowsWithTheShare() {
        WhetherAnimRateView bar = new WhetherAnimRateView(activity);
        bar.setmBarGraphMinLength(20);
        bar.setmBarGraphMaxLength(220);
        bar.setCurrentPercentValue(25);
        // One second of looper time lets the bar's animation finish before the length is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(25, bar.getCurrentPercentValue());
        // 20 + 25% of (220 − 20) = 20 + 50 = 70.
        assertEquals(70, bar.getBarLength());
        bar.setCurrentPercentValue(140);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // 140 exceeds 100, and the length stops at the maximum 220.
        assertEquals(220, bar.getBarLength());
    }
}
