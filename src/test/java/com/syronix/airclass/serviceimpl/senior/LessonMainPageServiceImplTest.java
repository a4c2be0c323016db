/*
 * Checks, under Robolectric, that the lesson main page service from ServiceLocator starts
 * LiveCacheHybridActivity with a URL whose path ends in LessonMainPageServiceImpl.PAGE_PATH and
 * whose query carries the course id and the source. It also checks that course id 0 starts
 * nothing. Each test builds a plain activity to launch from, then reads the next intent that the
 * activity's shadow recorded.
 */
package com.syronix.airclass.serviceimpl.senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.services.in.senior.ILessonMainPageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

/** "Open the course's lesson main page" (after paying, from the senior course list) opens the course's page. */
@RunWith(RobolectricTestRunner.class)
public class LessonMainPageServiceImplTest {

    @Before
    public void setUp() {
        // Runs the application's start-up init before each test, ahead of the ServiceLocator
        // lookups both tests make.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void opensTheCoursePageWithTheCourseAndTheSource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILessonMainPageService service = ServiceLocator.getInstance().getService(ILessonMainPageService.class);
        assertNotNull(service);

        // Launches from an activity context with course 42 and source "paySuccess". The URL checks
        // below expect these two values back as the courseId and from query parameters.
        service.openLessonMainPage(activity, 42, false, "paySuccess", null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveCacheHybridActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra(LiveCacheHybridActivity.INPUT_URL);
        assertNotNull(url);
        Uri uri = Uri.parse(url);
        assertTrue(url, uri.getPath().endsWith(LessonMainPageServiceImpl.PAGE_PATH));
        assertEquals("42", uri.getQueryParameter("courseId"));
        assertEquals("paySuccess", uri.getQueryParameter("from"));
        // Launching from an activity, the intent must not carry FLAG_ACTIVITY_NEW_TASK. The
        // bitwise AND is 0 only when that flag bit is clear.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void noCourseOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Course id 0 counts as no course, so the call must start nothing and the shadow's queue
        // stays empty.
        ServiceLocator.getInstance().getService(ILessonMainPageService.class).openLessonMainPage(activity, 0, false, "x", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
