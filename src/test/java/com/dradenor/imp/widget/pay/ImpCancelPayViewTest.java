/*
 * Places ImpCancelPayView in a plain activity and feeds it two channels, pay type 2 and a
 * subtitle. The test checks that channel 1 is preselected, that the callback reports the
 * preselection, and that the coins item takes the subtitle. Clicking the second row must switch
 * the selection to 9 and report it after the 1.
 */
package com.dradenor.imp.widget.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.imp.R;
import com.dradenor.imp.models.Info;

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
public class ImpCancelPayViewTest {

    @Test
    public void payGridPreselectsAndSwitchesChannels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImpCancelPayView view = new ImpCancelPayView(activity);
        // Fixed 1080×1920 layout params give the view a known size for the measure pass below.
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        List<Long> picked = new ArrayList<>();
        Info.PayChannelListItem weChat = new Info.PayChannelListItem(1L, null, "微信支付", null);
        Info.PayChannelListItem coins = new Info.PayChannelListItem(9L, null, "学币支付", null);
        // Pay type 2 preselects channel 1; the coins row takes the given subtitle.
        view.setPayChannelList(Arrays.asList(weChat, coins), 2, "余额 30 学币", id -> {
            picked.add(id);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(1L, view.getCurrentSelection());
        // The callback fires once for the preselection, before any click.
        assertEquals(Arrays.asList(1L), picked);
        assertEquals("余额 30 学币", coins.getMarketContent());

        RecyclerView list = view.findViewById(R.id.rv_pay_view);
        // The RecyclerView creates its row views only after measure and layout, so both are run
        // before the rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        ImpNativePayViewItemSection3 second = list.getChildAt(1).findViewById(R.id.pay_section);
        // Before the click, only the preselected first row may be selected.
        assertFalse(second.getCheckBox().isSelected());

        second.performClick();
        assertEquals(9L, view.getCurrentSelection());
        // The history keeps order: the preselected 1 first, then the clicked 9.
        assertEquals(Arrays.asList(1L, 9L), picked);
    }
}
