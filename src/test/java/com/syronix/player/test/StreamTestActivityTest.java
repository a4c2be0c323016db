package com.syronix.player.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.live.LiveEventListener;
import app.live.TrtcStreamImpl;
import app.stream.config.RtcResolution;
import app.stream.config.SdkConfig;
import prefs.DebugPrefs;

/** The RTC test screen over the stream engine (TrtcStreamImpl on the ZMS stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamTestActivityTest {

    @Test
    public void initPreviewsPushesAndPullsARow() {
        // The app's start sets its stored switches up; this test runs without the app's start.
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        StreamTestActivity page = Robolectric.buildActivity(StreamTestActivity.class,
                StreamTestActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView rows = page.findViewById(R.id.ry_pull_operate);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        page.findViewById(R.id.bt_stream_test_init).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Init succeeded: the local view is shown and, once the devices opened, pushing started.
        FrameLayout own = page.findViewById(R.id.fl_own_avatar);
        assertEquals(1, own.getChildCount());
        assertTrue(own.getChildAt(0) instanceof SurfaceView);
        assertTrue(page.rtcEngine.isPublishing());

        // The first sample row pulls its uid: its surface shows and the engine holds the stream.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.bt_stream_test_pull).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        row = rows.findViewHolderForAdapterPosition(0);
        FrameLayout avatar = row.itemView.findViewById(R.id.fr_avatar_content);
        assertEquals(1, avatar.getChildCount());
        TrtcStreamImpl engine = (TrtcStreamImpl) page.rtcEngine;
        assertTrue(engine.isSubscribed("433869300"));

        // Stop pulling: the row empties and the engine lets the stream go.
        row.itemView.findViewById(R.id.bt_stream_test_pull_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.isSubscribed("433869300"));

        page.findViewById(R.id.bt_stream_test_release).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, own.getChildCount());
    }

    @Test
    public void micConnectsOnceBothStepsAreDoneThenPushes() {
        List<String> events = new ArrayList<>();
        TrtcStreamImpl engine = initEngine(events);
        assertTrue(events.contains("onInitSuccess"));

        // The student joins the teacher's mic: the push connects and the teacher's stream prepares.
        engine.subscribeRtcStream("433869300", "", null, false);
        engine.startConnectMic();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events, "onMicConnectSuccess"));
        assertFalse(events.contains("onMicPushSuccess"));

        engine.startPublishMic();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events, "onMicPushSuccess"));
        engine.release();
    }

    @Test
    public void teacherStreamSubscribedInPlacePlays() {
        List<String> events = new ArrayList<>();
        TrtcStreamImpl engine = initEngine(events);

        // The teacher's stream is pulled through the synchronous subscribe: it starts and shows.
        engine.subscribeTeacherStream("433869300", null, "", RtcResolution.RTC_HD);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("onFirstFrame"));
        engine.release();
    }

    /** Starts an engine on the stream-test page for the teacher's room, recording its events' names. */
    private static TrtcStreamImpl initEngine(List<String> events) {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        StreamTestActivity host = Robolectric.buildActivity(StreamTestActivity.class,
                StreamTestActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TrtcStreamImpl engine = new TrtcStreamImpl(host, false);
        engine.setEventCallback((LiveEventListener) Proxy.newProxyInstance(LiveEventListener.class.getClassLoader(),
                new Class[]{LiveEventListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        SdkConfig config = new SdkConfig();
        config.userId = "269131775";
        config.roomId = "1986266";
        config.teacherId = "433869300";
        engine.init(config, "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }
}
