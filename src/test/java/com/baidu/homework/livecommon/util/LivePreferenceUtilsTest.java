/*
 * Checks the live preference helpers against the Robolectric app context: typed reads and writes
 * of ints, strings, booleans, string sets and objects kept as JSON under the shared preference
 * keys. The tests cover last-write-wins, per-key defaults when nothing was stored, and defaults
 * and stored sets that the caller's own instances cannot change. They also cover a fallback to the
 * default when the stored value has another type. Setup installs the app context before any helper
 * is called.
 */
package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.dradenor.privacy.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePreferenceUtilsTest {

    /** A model kept as JSON, like the gray level the start screen stores. */
    static class Level {
        String url;
        int count;
    }

    @Before
    public void setUp() {
        ContextHolder.installAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startScreenValuesAreKeptAcrossReads() {
        // What InitActivity does: login state reset to 0, gray level and its URL stored.
        LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 1);
        // The second write replaces the first, so the read below sees 0, not 1.
        LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 0);
        Level level = new Level();
        level.url = "/usercenter";
        level.count = 3;
        // The object is stored as JSON and read back as a new Level, with url and count restored.
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GRAYPLEVEL, level);
        LivePreferenceUtils.setString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, level.url);

        assertEquals(0, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE));
        Level read = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GRAYPLEVEL, Level.class);
        assertEquals("/usercenter", read.url);
        assertEquals(3, read.count);
        assertEquals("/usercenter", LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL));
        // a second read sees the same
        assertEquals("/usercenter", LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL));
    }

    @Test
    public void unsetEntriesReadTheirDefaults() {
        // Defaults differ per key: this flag reads true and the privacy tip reads false when
        // neither was written.
        assertTrue(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE));
        assertFalse(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_PRIVACY_TIP));
        assertEquals(0, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG));
        assertEquals("", LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL));
        // An object key with nothing stored reads null, while the unset string set reads as empty
        // rather than null.
        assertNull(LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GRAYPLEVEL, Level.class));
        assertTrue(LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK).isEmpty());
    }

    @Test
    public void mapDefaultIsACopyAndStoredMapsComeBack() {
        @SuppressWarnings("unchecked")
        Map<String, String> first = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, HashMap.class);
        first.put("scheme", "1");
        // changing what was read does not change the default
        assertTrue(LivePreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, HashMap.class).isEmpty());

        // Storing the changed map makes "scheme" → "1" readable on later reads.
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, first);
        assertEquals("1", LivePreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, HashMap.class).get("scheme"));
    }

    @Test
    public void stringSetsAreStoredAsCopies() {
        Set<String> marks = new HashSet<>(Arrays.asList("11", "12"));
        LivePreferenceUtils.setStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK, marks);
        // The "13" added after the write must not appear, because the stored set holds only the
        // two elements passed at write time.
        marks.add("13");
        assertEquals(new HashSet<>(Arrays.asList("11", "12")),
                LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK));
    }

    @Test
    public void valueOfAnotherTypeFallsBackToTheDefault() {
        // a text stored where a number is expected reads as the default, not a crash
        LivePreferenceUtils.putValue(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL, "x");
        LivePreferenceUtils.setString(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG, "oops");
        // The text "oops" stored under an int key reads as the int default 0.
        assertEquals(0, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG));
        assertEquals("x", LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL));
    }
}
