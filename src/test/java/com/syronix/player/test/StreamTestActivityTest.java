package com.syronix.player.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.live.TrtcStreamImpl;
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
}
