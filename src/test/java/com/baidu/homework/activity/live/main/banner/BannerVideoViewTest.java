package com.baidu.homework.activity.live.main.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

/** A home banner with a short video plays it on its page; when it ends the banner moves on. */
@RunWith(RobolectricTestRunner.class)
public class BannerVideoViewTest {

    private static Indexoperatedata.BannerListItem banner(String video) {
        Indexoperatedata.BannerListItem item = new Indexoperatedata.BannerListItem();
        item.shortVideoUrl = video;
        return item;
    }

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoBannerPlaysAndMovesOnWhenDone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageBannerView bannerView = new HomePageBannerView(activity);
        activity.setContentView(bannerView);

        bannerView.setBannerData(Arrays.asList(banner("file:///sdcard/banner.mp4"), banner("")));
        shadowOf(Looper.getMainLooper()).idle();

        BannerViewPager pager = (BannerViewPager) bannerView.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        VideoView video = findVideo(pager);
        assertNotNull(video);
        assertTrue(video.getParent().getParent().getParent() instanceof BannerVideoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("file:///sdcard/banner.mp4", shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // While the video plays the pages stop turning by themselves.
        assertTrue(pager.isRunning());
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(pager.isRunning());

        shadow.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertNull(video.getParent());
    }
}
