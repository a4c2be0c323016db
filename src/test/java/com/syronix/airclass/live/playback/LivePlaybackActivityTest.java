/*
 * Exercises the replay screen against BackendStub. Tests open LivePlaybackActivity by routing an
 * approuter playback link, by running PlayLiveVideoAction, or from an explicit intent, then wait
 * until the current fragment's player reports playing. Time is moved with the main looper clock,
 * and assertions read the player's position, on-screen views and the requests BackendStub
 * recorded, after some tests replace a path's response with BackendStub.put. setUp starts and
 * resets BackendStub, initialises BelvoZoManager with the app's package name and reports a
 * connected Wi-Fi network. The tests cover playing, seeking, speed, split layout loading, chat,
 * marks and answer cards.
 */
package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.baidu.homework.activity.live.lesson.PlayLiveVideoAction;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.Videomessage;
import com.baidu.homework.common.utils.DateUtils;
import com.syronix.airclass.serviceimpl.user.UserServiceImpl;
import com.syronix.spi.service.user.UserService;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import app.callback2.LivePlayerWrapper;
import app.context.BelvoZoManager;

/**
 * A lesson's replay link opens the replay screen, which loads the lesson's stages from the
 * backend stand-in and plays the stage's video on the stream player stand-in; it seeks and
 * changes speed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlaybackActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        // BelvoZoManager gets the app's own package name for both name arguments before any replay
        // opens.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to anything that asks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Checks done after each idle of the main looper, sleeping 10 ms between tries, and fails
     * after ten seconds of wall time; the sleep gives work on other threads time to post its
     * results.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The course's replay opened by its link, playing. */
    private static LivePlaybackActivity openedReplay() throws Exception {
        return openedReplay("");
    }

    /** The same, with more query parameters on the link. */
    private static LivePlaybackActivity openedReplay(String moreQuery) throws Exception {
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // moreQuery is appended as is, so it has to start with &, e.g. "&smallmath=1".
        WebRouteActivity.route(home, "approuter://www.liveclass.example/live/native/playback?from=course&courseId=3001&lessonId=4001" + moreQuery);
        shadowOf(Looper.getMainLooper()).idle();
        // The routed intent is captured from the home activity and the screen is built from it,
        // with setup taking it to resumed.
        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());
        return activity;
    }

    private static LivePlayerWrapper player(LivePlaybackActivity activity) {
        // Null until a fragment is attached, so await can poll this before the replay has loaded.
        return activity.currentFragment == null ? null : activity.currentFragment.progressModel;
    }

    @Test
    public void aLessonsReplayLinkOpensItAndItPlaysAndSeeks() throws Exception {
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebRouteActivity.route(home,
                "approuter://www.liveclass.example/live/native/playback?from=course&courseId=3001&lessonId=4001"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the replay link opens a screen", started);
        assertEquals(LivePlaybackActivity.class.getName(), started.getComponent().getClassName());

        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class, started).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());
        LivePlayerWrapper player = player(activity);
        assertEquals(600, player.getDuration());
        assertEquals("第1讲 分数的意义",
                ((TextView) activity.findViewById(R.id.tv_playback_play_control_course_name)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Position and duration count seconds of video: 20 s of looper time moves the position
        // from 0 to 20.
        assertEquals(20, player.getPosition());

        player.seek(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Seeking to 300 and playing 10 s more gives 310.
        assertEquals(310, player.getPosition());

        player.setSpeed(2.0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // At speed 2.0, 10 s of clock time plays 20 s of video: 310 + 20 = 330.
        assertEquals(330, player.getPosition());
        // The playbackinfo request shows the stages came from BackendStub.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/playback/playbackinfo")));
    }

    @Test
    public void aSpeedPickedOnTheSpeedPanelPlaysTheReplayAtIt() throws Exception {
        LivePlaybackActivity activity = openedReplay();
        // Measured from here so the time spent opening the replay does not count.
        int before = player(activity).getPosition();

        TextView speed = activity.findViewById(R.id.btn_playback_play_control_change_speed);
        speed.performClick();
        activity.findViewById(R.id.live_plaback_video_speed_15).performClick();
        assertEquals("1.5X", speed.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Picking 1.5 relabels the button and sets the player's speed, so 10 s of clock time plays
        // 15 s of video.
        assertEquals(before + 15, player(activity).getPosition());
    }

    @Test
    public void aReplayWithAStageWhoseVideoIdIsBeyondTheIntRangePlays() throws Exception {
        // A stage template that String.format fills with the video id, room id and stage number.
        String stage = "{\"videoId\": \"%s\", \"liveRoomId\": \"%s\", \"liveStage\": %d, \"fileName\": \"第1讲 分数的意义\","
                + " \"videoUrl\": \"/static/video/lesson1.m3u8\", \"m3u8Info\": {\"videoPlayKey\": \"\"}}";
        // The first stage's video id 3000000000 is larger than Integer.MAX_VALUE, 2147483647; the
        // replay still opens and reports a duration of 600.
        BackendStub.put("/mcourse/playback/playbackinfo", "{\"list\": [" + String.format(stage, "3000000000", "880000", 1)
                + ", " + String.format(stage, "900101", "880001", 3) + "]}");
        LivePlaybackActivity activity = openedReplay();
        assertEquals(600, player(activity).getDuration());
    }

    private static void signIn() {
        // Signs in a user with uid 1001 and a session value on the user service; the
        // PlayLiveVideoAction tests call this first.
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 1001L;
        ServiceProvider.get(UserService.class).setUser(user);
        ((UserServiceImpl) ServiceProvider.get(UserService.class)).setUserZybduss("session-1001");
    }

    /**
     * Builds PlayLiveVideoAction's data for lesson 4002; expire is compared with the approximate
     * server time, so callers pass a time relative to it.
     */
    private static JSONObject video(long expire) throws Exception {
        return new JSONObject().put("url", "/static/video/lesson1.m3u8").put("title", "第2讲 小数")
                .put("courseId", 3001).put("lessonId", 4002).put("from", "course").put("videoExpire", expire);
    }

    @Test
    public void aPageAskingToPlayALessonVideoOpensItInTheReplayScreen() throws Exception {
        signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // past its end date it is refused
        new PlayLiveVideoAction().onAction(page, video(DateUtils.getApproximateServerTimeMillis() - 60_000L), null);
        // One minute before server time is already past the expiry, so the action shows a toast
        // and starts nothing.
        assertEquals("视频已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // 86,400,000 ms puts the expiry one day ahead, so this call starts the replay screen.
        new PlayLiveVideoAction().onAction(page, video(DateUtils.getApproximateServerTimeMillis() + 86_400_000L), null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LivePlaybackActivity.class.getName(), started.getComponent().getClassName());
        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class, started).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());
        assertEquals(600, player(activity).getDuration());
        assertEquals("第2讲 小数",
                ((TextView) activity.findViewById(R.id.tv_playback_play_control_course_name)).getText().toString());
    }

    @Test
    public void theTeachersPictureOfASplitReplayShowsItIsLoadingWhileTheVideoLoads() throws Exception {
        signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // screenSwitch 1 with an avatar size of 320 by 240 gives the split layout with the
        // teacher's picture.
        new PlayLiveVideoAction().onAction(page, video(DateUtils.getApproximateServerTimeMillis() + 86_400_000L)
                .put("screenSwitch", 1).put("avatarWidth", 320).put("avatarHeight", 240), null);
        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());
        android.view.View loading = activity.findViewById(R.id.iv_playback_split_avatar_video_loading);
        // Once the video plays, the picture's loading indicator is hidden.
        assertEquals(android.view.View.GONE, loading.getVisibility());

        // a seek makes the player buffer before it plays on
        player(activity).seek(300);
        com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout status =
                activity.findViewById(R.id.ss_playback_video_status);
        // Runs one main-looper task at a time, at most 20, stopping as soon as the status layout
        // enters STATUS_LOADING, so the short buffering state after the seek is seen before idle
        // runs past it.
        for (int i = 0; i < 20 && status.getStatus()
                != com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout.Status.STATUS_LOADING; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout.Status.STATUS_LOADING, status.getStatus());
        assertEquals(android.view.View.VISIBLE, loading.getVisibility());
        // Running all remaining work lets buffering finish, which hides the indicator again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, loading.getVisibility());
    }

    @Test
    public void theChatOfTheClassReplaysAlongTheVideo() throws Exception {
        // Opens the screen from extras instead of a link: lesson 4001 as a string, course 3001 as
        // a long, and online true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                .putExtra("INPUT_LESSON_ID", "4001").putExtra("INPUT_COURSE_ID", 3001L).putExtra("INPUT_IS_ONLINE", true);
        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());

        activity.findViewById(R.id.tv_playback_play_control_show_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        android.widget.ListView chat = activity.findViewById(R.id.list_playback_normal_chat_message_list_view);
        assertTrue(activity.findViewById(R.id.ll_playback_normal_chat_layout).isShown());
        // the messages sent up to second 30 of the class: the teacher's greeting and two answers
        // (the player reports its progress once a second)
        await(() -> chat.getAdapter().getCount() == 3);
        assertEquals(3, chat.getAdapter().getCount());
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/playback/videomessage")));

        player(activity).seek(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Seeking to 100 and two more seconds bring in a fourth message, checked at adapter index
        // 3 by its content.
        await(() -> chat.getAdapter().getCount() == 4);
        assertEquals("这道题选B", ((Videomessage.DataListItem.MsgListItem) chat.getAdapter().getItem(3)).content);
    }

    @Test
    public void aSmallMathLessonsReplayOpensInTheMathPageAndPlays() throws Exception {
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebRouteActivity.route(home,
                "approuter://www.liveclass.example/live/native/playback?from=course&courseId=3001&lessonId=4001&smallmath=1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();

        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class, started).setup().get();
        await(() -> player(activity) != null && player(activity).isPlaying());
        assertTrue(activity.currentFragment.getClass().getName(),
                activity.currentFragment instanceof com.syronix.airclass.live.playback.playpageui.PlaybackPageMathFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(15, player(activity).getPosition());
    }

    @Test
    public void cancellingTheDeleteOfAMarkKeepsIt() throws Exception {
        // Replaces the lessonvideosign response with one mark at second 30, so the list should
        // hold exactly one row.
        BackendStub.put("/mcourse/playback/lessonvideosign", "{\"courseId\": 3001, \"lessonId\": 4001, \"signlist\": ["
                + "{\"title\": \"很重要\", \"titletype\": 1, \"signtime\": 30, \"pictures\": {\"pid\": \"p1\"}}], \"teacherList\": []}");
        LivePlaybackActivity activity = openedReplay("&smallmath=1");

        // Opens the mark list, enters edit mode, ticks the only row's delete box and presses
        // delete, which asks for confirmation.
        activity.findViewById(R.id.tv_playback_play_control_sign_list).performClick();
        android.widget.ListView list = activity.findViewById(R.id.lv_sign_list_view);
        await(() -> list.getAdapter().getCount() == 1);
        activity.findViewById(R.id.tv_sign_list_edit).performClick();
        // Waits for the row view itself, since the checkbox is looked up inside child 0.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.live_base_sign_delete_checkbox).performClick();
        activity.findViewById(R.id.btn_sign_list_delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Choosing the negative button sends no altervideosign request and leaves the mark in the
        // list.
        confirm.findViewById(R.id.mdialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.equals("/mcourse/playback/altervideosign")));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Robolectric's native graphics mode gives the pen button's picture of the video real pixels
     * to draw.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aMarkTakenDuringTheReplayIsSent() throws Exception {
        LivePlaybackActivity activity = openedReplay();
        // Thirty seconds in, so the mark should carry signtime 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // the pen button takes a picture of the video and offers to name the mark
        activity.findViewById(R.id.tv_playback_play_control_sign).performClick();
        // Gives posted work 600 ms of clock time before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no mark popup", popup);
        // the first kind of mark is sent at once
        tagged(popup.getContentView(), 1).performClick();
        // Waits for the add request, then takes the first one BackendStub recorded.
        await(() -> BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/playback/addvideosign")));
        BackendStub.Recorded sent = BackendStub.requests().stream()
                .filter(r -> r.path.equals("/mcourse/playback/addvideosign")).findFirst().get();
        assertEquals("4001", sent.params.get("lessonId"));
        // the mark names the video second it was taken at, its kind, and the uploaded picture
        org.json.JSONObject mark = new org.json.JSONArray(sent.params.get("signJson")).getJSONObject(0);
        assertEquals(30, mark.getInt("signtime"));
        assertEquals(1, mark.getInt("titletype"));
        assertTrue(mark.getJSONObject("pictures").getString("pid").length() > 0);
    }

    /**
     * Depth-first search for the first view whose tag equals the Integer tag, checking a view
     * before its children and returning null if none matches; a tag of another type, such as the
     * String "1", does not match.
     */
    private static android.view.View tagged(android.view.View view, int tag) {
        if (Integer.valueOf(tag).equals(view.getTag())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = tagged(((android.view.ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAnswerCardOfAnExerciseShowsWhenTheReplayReachesIt() throws Exception {
        // One exercise shown from second 10 to 60 with options A, B and C; before second 10 there
        // is no card, so the option view is absent.
        BackendStub.put("/mcourse/playback/videomap", "{\"liveRoomId\":0,\"t007Msg\":{\"banMsg\":0},\"knowledgeMap\":[],"
                + "\"exerciseNewList\":[{\"exerciseId\":5,\"exerciseType\":1,\"startTime\":10,\"endTime\":60,"
                + "\"exerciseString\":\"{\\\"exerciseId\\\":5,\\\"options\\\":[\\\"A\\\",\\\"B\\\",\\\"C\\\"],\\\"rightAnswer\\\":\\\"B\\\"}\"}]}");
        LivePlaybackActivity activity = openedReplay();
        assertNull(activity.findViewById(R.id.tv_question_item_1));

        // 12 s of clock time passes the exercise's start time of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the page looks for the exercise on the player's next progress tick
        await(() -> activity.findViewById(R.id.tv_question_item_1) != null);
        android.view.View optionB = activity.findViewById(R.id.tv_question_item_1);
        assertNotNull("no answer card at the exercise", optionB);
        assertEquals(android.view.View.VISIBLE, optionB.getVisibility());
        // With three options, item 3 has nothing to show and is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_question_item_3).getVisibility());
    }
}
