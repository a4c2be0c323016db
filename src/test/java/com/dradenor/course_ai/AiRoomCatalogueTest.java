/*
 * Tests the AI room's catalogue data manager and clarity chooser with hand-built room data. The
 * catalogue tests give sections lock, light and dot-type values, run initData and then filterData,
 * and read the backgroundType written back onto each item. Chapters have type 1 and hold their
 * sections in subDir. The clarity tests put room info into the cache under ids 1 and 2, then ask
 * the definition manager for play URLs and clarity menu rows. Teardown removes that cache entry.
 */
package com.dradenor.course_ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem;
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache;
import com.dradenor.course_ai.player.AiDefinitionManager;
import com.dradenor.course_ai.player.data.DefinitionListItem;
import com.dradenor.course_ai.service.menu.AIDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The AI room's catalogue rows and clarity choice, from the room data entering the room fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiRoomCatalogueTest {

    /**
     * Builds a section with only the three fields that decide its row background.
     */
    private static VideoDirectoryItem section(int unlock, int light, int dotType) {
        VideoDirectoryItem item = new VideoDirectoryItem();
        item.isUnlock = unlock;
        item.isLight = light;
        item.dotType = dotType;
        return item;
    }

    @org.junit.Before
    public void setUp() {
        // Debug preferences are initialised before the managers under test are used.
        prefs.DebugPrefs.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AiRoomInfoCache.remove(1L, 2L);
    }

    @Test
    public void catalogueRowsTakeTheirBackgroundFromLockLightAndStoryNeighbours() {
        VideoDirectoryItem locked = section(VideoDirectoryItem.LOCK_TYPE, VideoDirectoryItem.LIGHT_NO, 0);
        VideoDirectoryItem litStory = section(VideoDirectoryItem.UNLOCK_TYPE, VideoDirectoryItem.LIGHT_YES, 4);
        VideoDirectoryItem open = section(VideoDirectoryItem.UNLOCK_TYPE, VideoDirectoryItem.LIGHT_NO, 0);
        AIDataManager.INSTANCE.initData(new ArrayList<>(Arrays.asList(locked, litStory, open)));
        // filterData runs after initData and sets backgroundType on each section in place.
        AIDataManager.INSTANCE.filterData();

        // first row, locked, joined below by a story; middle row lit with no story beside it;
        // last row open, joined above by a story
        assertEquals(1, locked.backgroundType);
        // The codes are those filterData assigns by position and neighbours. The middle item, with
        // dot type 4, is the story that both other rows border.
        assertEquals(6, litStory.backgroundType);
        assertEquals(15, open.backgroundType);
    }

    @Test
    public void chaptersAreStyledEachOnItsOwnAndAPlayingSingleSectionIsRoundedBothEnds() {
        VideoDirectoryItem playing = section(VideoDirectoryItem.UNLOCK_TYPE, VideoDirectoryItem.LIGHT_YES, 0);
        playing.isExecute = true;
        VideoDirectoryItem chapterOne = new VideoDirectoryItem();
        chapterOne.type = 1;
        chapterOne.subDir = new ArrayList<>(Arrays.asList(playing));
        VideoDirectoryItem first = section(VideoDirectoryItem.LOCK_TYPE, VideoDirectoryItem.LIGHT_NO, 0);
        VideoDirectoryItem second = section(VideoDirectoryItem.LOCK_TYPE, VideoDirectoryItem.LIGHT_NO, 0);
        VideoDirectoryItem chapterTwo = new VideoDirectoryItem();
        chapterTwo.type = 1;
        chapterTwo.subDir = new ArrayList<>(Arrays.asList(first, second));
        // Two type-1 chapters go in, and the sections in each subDir are styled as if each chapter
        // were its own list.
        AIDataManager.INSTANCE.initData(new ArrayList<>(Arrays.asList(chapterOne, chapterTwo)));
        AIDataManager.INSTANCE.filterData();

        // The lone playing section in chapter one gets 3, rounded at both ends. Chapter two's two
        // locked sections get 17 and 11 as the first and last of their own chapter.
        assertEquals(3, playing.backgroundType);
        assertEquals(17, first.backgroundType);
        assertEquals(11, second.backgroundType);
    }

    @Test
    public void clarityNearestTheAskedOneIsPlayedPreferringTheHigherAndRemembered() {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.videoInfo.videoAddress.add(address("standard", "http://127.0.0.1/v/sd.m3u8"));
        info.videoInfo.videoAddress.add(address("ultra", "http://127.0.0.1/v/uhd.m3u8"));
        // Only standard and ultra exist, so asking for high resolves to the nearest clarity on the
        // higher side, ultra.
        AiRoomInfoCache.put(1L, 2L, info);

        String[] urls = AiDefinitionManager.Companion.getDefUrls(1L, 2L, "high");
        assertArrayEquals(new String[]{"http://127.0.0.1/v/uhd.m3u8"}, urls);
        // no clarity asked: the one chosen last time
        assertArrayEquals(new String[]{"http://127.0.0.1/v/uhd.m3u8"}, AiDefinitionManager.Companion.getDefUrls(1L, 2L, null));

        // With ultra asked for, the rows list standard first and ultra second, and only ultra is
        // marked selected.
        List<DefinitionListItem> rows = AiDefinitionManager.Companion.getDefDataList(1L, 2L, "ultra");
        assertEquals("标清", rows.get(0).getTitle());
        assertFalse(rows.get(0).isSelected());
        assertEquals("超清", rows.get(1).getTitle());
        assertTrue(rows.get(1).isSelected());
    }

    @Test
    public void aLessonWithoutVideoAddressesPlaysNothing() {
        AiRoomInfoCache.put(1L, 2L, new LiveAiRoomInfo());
        // A room with no video addresses yields an empty array rather than null.
        assertEquals(0, AiDefinitionManager.Companion.getDefUrls(1L, 2L, "high").length);
    }

    /**
     * Builds one address entry holding a single URL for the given clarity.
     */
    private static LiveAiRoomInfo.VideoInfo.VideoAddressItem address(String clarity, String url) {
        LiveAiRoomInfo.VideoInfo.VideoAddressItem item = new LiveAiRoomInfo.VideoInfo.VideoAddressItem();
        item.clarity = clarity;
        item.urls.add(url);
        return item;
    }
}
