/*
 * Exercises the speed picker in MixControlBarBtnExt against a minimal view tree that holds only
 * the speed button. A fake control-bar service records each forced visibility change. The picker's
 * list row is bound and clicked by hand, and the test checks the button text, the shared player's
 * speed, the callback given to setRequest, and that the picker closes.
 */
package com.dradenor.yike.mvp.mix.service.controlbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.SplashUtils;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedPickerTest {

    @Before
    public void setUp() throws Exception {
        // The tap guard's clock is static; a tap from an earlier test would make this one "too fast".
        Field lastAccepted = SplashUtils.class.getDeclaredField("lastAccepted");
        lastAccepted.setAccessible(true);
        // Half of Long.MIN_VALUE, rather than the minimum itself, keeps a current time in
        // milliseconds minus this value within the range of a long.
        lastAccepted.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        ServiceLocator.getInstance().unregister(IControlBarComponentService.class);
        // The player is a shared instance, so its speed is set back to 1 for later tests.
        MvpPlayBackVideo.getInstance().setPlaySpeed(1f);
    }

    /** The speed button opens the picker over a hidden control bar; a chosen speed plays and shows on the button. */
    @Test
    public void pickedSpeedPlaysAndShowsOnTheButton() {
        List<Boolean> barVisibility = new ArrayList<>();
        // The fake bar service records each forced visibility. The picker is expected to force the
        // bar hidden exactly once.
        ServiceLocator.getInstance().register(IControlBarComponentService.class, new IControlBarComponentService() {
            @Override
            public void forceControllerBarVisibility(boolean visible) {
                barVisibility.add(visible);
            }

            @Override
            public void switchControllerBarVisibility() {
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        FrameLayout bar = new FrameLayout(activity);
        TextView speedBtn = new TextView(activity);
        // The button is given the real resource id because the extension looks the button up by id
        // under its root view.
        speedBtn.setId(R.id.tv_control_bar_speed);
        speedBtn.setText("1.0X");
        bar.addView(speedBtn);
        room.addView(bar);
        activity.setContentView(room);
        shadowOf(Looper.getMainLooper()).idle();

        List<Float> requested = new ArrayList<>();
        MixControlBarBtnExt ext = new MixControlBarBtnExt();
        // Every speed the extension requests is collected in a list, so the test can check exactly
        // what was asked for.
        ext.setRequest(requested::add);
        // The root view is set last, after the request callback, so the button found under it is
        // wired to a callback that is already in place.
        ext.setRootView(bar);

        speedBtn.performClick();
        // Opening the picker hides the bar once and never shows it again during the test.
        assertEquals(List.of(false), barVisibility);
        assertNotNull("the picker opens", ext.getSpeedListView());

        RecyclerView list = ext.getSpeedListView().getContentView().findViewById(R.id.mix_speed_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(6, adapter.getItemCount());
        // A row is created and bound by hand at position 3, which shows 1.5X, instead of waiting
        // for the RecyclerView to lay out and bind its rows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 3);
        row.itemView.performClick();

        assertEquals("1.5X", speedBtn.getText().toString());
        assertEquals(1.5f, MvpPlayBackVideo.getInstance().getPlaySpeed(), 0f);
        // The callback receives 1.5 exactly once, the same value that was set on the player.
        assertEquals(List.of(1.5f), requested);
        // After a choice the picker is dismissed, and the extension's reference to it is cleared
        // to null.
        assertNull("the picker closes", ext.getSpeedListView());
    }
}
