/*
 * Reads a hand-written signal file through AISignalDirectoryManager against fixed room data. setUp
 * caches two sections (401 unlocked and answered, 501 locked) and initialises AiDirectoryManager
 * from them, then each test calls initInRoomSync on its file. tearDown releases both singletons
 * and removes the cache entry, since they are static and would otherwise carry into later tests.
 */
package com.dradenor.course_ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem;
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache;
import com.dradenor.course_ai.actions.AiInteractiveUnlockAction;
import com.dradenor.course_ai.player.data.AiInteractItem;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.course_ai.signal.AiDirectoryManager;
import com.dradenor.course_ai.signal.AiViewModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The AI room's local signals: the lesson's signal file is read into its interaction points,
 * merged with the answers the room data gives, found at their video time (lighting the catalogue)
 * and unlocked from the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiRoomSignalFileTest {
    private static final long COURSE = 11L;
    private static final long LESSON = 22L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a catalogue section with only its interaction id, name and lock state set.
     */
    private static VideoDirectoryItem section(long interactId, String name, int unlock) {
        VideoDirectoryItem item = new VideoDirectoryItem();
        item.interactId = interactId;
        item.name = name;
        item.isUnlock = unlock;
        return item;
    }

    @Before
    public void setUp() {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.videoDirectoryNew.add(section(401, "Warm-up", VideoDirectoryItem.UNLOCK_TYPE));
        info.videoDirectoryNew.add(section(501, "Practice", VideoDirectoryItem.LOCK_TYPE));
        LiveAiRoomInfo.InteractAnswerStatusItem answered = new LiveAiRoomInfo.InteractAnswerStatusItem();
        answered.interactId = 401;
        answered.isUnLocked = VideoDirectoryItem.UNLOCK_TYPE;
        info.interactInitConf.interactAnswerStatus.add(answered);
        AiRoomInfoCache.put(COURSE, LESSON, info);
        // Called after the put, because AiDirectoryManager builds its section list from the cached
        // room data for this course and lesson.
        AiDirectoryManager.INSTANCE.init(COURSE, LESSON, false);
    }

    @After
    public void tearDown() {
        AISignalDirectoryManager.INSTANCE.release();
        AiDirectoryManager.INSTANCE.release();
        AiRoomInfoCache.remove(COURSE, LESSON);
    }

    private String signalFile() throws Exception {
        File file = folder.newFile("signal.txt");
        // The file holds a header comment, a single signal at 65000, a line at 30000 with an array
        // of an interaction (31027) and a signal 100, a line at 90000 with only signal 100, and a
        // line that is no signal. Only the two 31027 signals become points, and the 30000 line
        // sorts first though it comes second in the file.
        String lines = "# AI lesson signals: time|kind|json\n"
                + "65000|0|{\"sig_no\":31027,\"data\":\"{\\\"interactId\\\":501}\",\"extra\":{\"interact_action\":3}}\n"
                + "30000|1|[{\"sig_no\":31027,\"data\":\"{\\\"interactId\\\":401}\",\"extra\":{\"interact_action\":3}},"
                + "{\"sig_no\":100,\"data\":\"{}\"}]\n"
                + "90000|0|{\"sig_no\":100,\"data\":\"{}\"}\n"
                + "not a signal line\n";
        Files.write(file.toPath(), lines.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    @Test
    public void signalFileGivesTheInteractionPointsInTimeOrderWithTheirLocks() throws Exception {
        AISignalDirectoryManager.INSTANCE.initInRoomSync(COURSE, LESSON, 33L, signalFile(), false);

        assertArrayEquals(new long[]{30000L, 65000L}, AISignalDirectoryManager.INSTANCE.getAiInteractTime());
        List<AiInteractItem> points = AISignalDirectoryManager.INSTANCE.getInteractData();
        assertEquals(2, points.size());
        // The first value is the time in whole seconds (30000 / 1000 = 30, 65000 / 1000 = 65). The
        // section name is matched by interactId, and the lock is false for the answered 401 and
        // true for 501.
        assertEquals(new AiInteractItem(30, 30000, "Warm-up", 401, false), points.get(0));
        assertEquals(new AiInteractItem(65, 65000, "Practice", 501, true), points.get(1));
    }

    @Test
    public void reachingAPointLightsItsSectionAndThePageUnlocksIt() throws Exception {
        AISignalDirectoryManager.INSTANCE.initInRoomSync(COURSE, LESSON, 33L, signalFile(), false);

        // 65000 finds the one point, while 64000, a second earlier, finds none.
        assertEquals(1, AISignalDirectoryManager.INSTANCE.aiInteractFind(65000L).size());
        assertTrue(AISignalDirectoryManager.INSTANCE.aiInteractFind(64000L).isEmpty());
        VideoDirectoryItem practice = AiDirectoryManager.INSTANCE.getRealDirectoryList().get(1);
        // The find also marks the matching section as executed in AiDirectoryManager's list.
        assertTrue(practice.isExecute);

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Unlocking 501 updates both the room's view model list and the point's lock flag.
        new AiInteractiveUnlockAction().onAction(room, new JSONObject().put("interactId", 501), null);

        List<VideoDirectoryItem> shown = AiViewModel.Companion.get(room).getDirectoryListLiveData().getValue();
        assertEquals(VideoDirectoryItem.UNLOCK_TYPE, shown.get(1).isUnlock);
        assertFalse(AISignalDirectoryManager.INSTANCE.getInteractData().get(1).isLocked());
    }

    @Test
    public void aMissingSignalFileGivesNoPoints() {
        // The file is never created: the result is zero points and no exception.
        AISignalDirectoryManager.INSTANCE.initInRoomSync(COURSE, LESSON, 33L, new File(folder.getRoot(), "none.txt").getPath(), false);
        assertEquals(0, AISignalDirectoryManager.INSTANCE.getAiInteractTime().length);
    }
}
