/*
 * Holds the current class test for a live lesson as a single TestItem, rebuilt from whichever
 * source arrives: an exercise list item, exam info from lesson status, or a pushed JSON message,
 * each with a second variant that reads a different URL key. Every update method replaces the
 * whole item, so fields that source does not set keep their TestItem defaults. Start times are
 * shifted by the shared static timeOffset. Readers use getTestItem, hasNoTestItem and isWebResult.
 * Every update and query method except hasNoTestItem first offers the call to PatchProxy and skips
 * its own body when the proxy reports it supported.
 */
package livetest.view;

import android.util.Log;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;
import logging.DebugLogger;

public class LiveTestController extends LiveLessonContext {
    /**
     * Static, so one offset is shared by every controller and added to start times when an item is
     * built; changing it later does not shift items already stored.
     */
    public static long timeOffset;
    public static ChangeQuickRedirect changeQuickRedirect;
    public long classId;
    /**
     * Null until an update succeeds; each update swaps in a new object rather than editing the old
     * one.
     */
    private TestItem testItem;
    /**
     * Set only by updateFromPrimaryJson from msg_id, and 0 when that key is missing or not a
     * number.
     */
    public int msgId;

    /**
     * Null when the five-argument constructor is used.
     */
    public String source;

    public LiveTestController(LiveBaseActivity liveBaseActivity, long lessonId, long userId, long classId, LessonType lessonType) {
        super(liveBaseActivity, lessonId, userId, lessonType);
        this.classId = classId;
    }

    public void updateFromExerciseItem(Videomap.ExerciseNewListItem exerciseNewListItem) {
        if (PatchProxy.proxy(new Object[]{exerciseNewListItem}, this, changeQuickRedirect, false, 19656, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported || exerciseNewListItem == null) {
            return;
        }
        // Fields come from the JSON text in exerciseString; missing keys read as 0 or an empty
        // string, and invalid JSON is logged and leaves the previous item in place.
        try {
            JSONObject jSONObject = new JSONObject(exerciseNewListItem.exerciseString);
            this.testItem = new TestItem(jSONObject.optInt("isSubmit"), jSONObject.optInt("totalNumber"), jSONObject.optInt("proposalTime"));
            this.testItem.testUrl = jSONObject.optString("classTestUrl");
        } catch (JSONException e) {
            DebugLogger.log(" getLiveTestItem error [e: " + Log.getStackTraceString(e) + " ]");
            e.printStackTrace();
        }
    }

    public TestItem getTestItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19662, new Class[0], TestItem.class);
        if (result.isSupported) {
            return (TestItem) result.result;
        }
        // With no stored item it returns a fresh default TestItem that is not stored, so edits to
        // it are lost and hasNoTestItem stays true.
        return this.testItem == null ? new TestItem() : this.testItem;
    }

    /**
     * Checks the stored field directly, bypassing the default that getTestItem substitutes.
     */
    public boolean hasNoTestItem() {
        return this.testItem == null;
    }

    public boolean isWebResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19664, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Depends on resultUrl of the stored item itself, not on getTestItem's fallback.
        return !TextUtil.isEmpty(this.testItem.resultUrl);
    }

    public void updateFromExamInfo(Lessonstatus.ExamInfo examInfo) {
        if (PatchProxy.proxy(new Object[]{examInfo}, this, changeQuickRedirect, false, 19658, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported || examInfo == null) {
            return;
        }
        DebugLogger.log(" getLiveTestItem item = " + examInfo);
        // Builds a full item from lesson-status exam info, including resultUrl, which
        // updateFromPrimaryMathsInfo leaves null.
        TestItem testItem = new TestItem();
        testItem.examId = String.valueOf(examInfo.examId);
        // The long id is narrowed to int, keeping only its low 32 bits.
        testItem.newExamId = (int) examInfo.newExamId;
        testItem.status = examInfo.status;
        testItem.userInto = examInfo.userInto;
        testItem.userStatus = examInfo.userStatus;
        // Example: startTime 1000 with timeOffset 30 stores 1030.
        testItem.startTime = examInfo.startTime + timeOffset;
        testItem.examText = examInfo.examText;
        testItem.exerciseNum = examInfo.exerciseNum;
        testItem.testUrl = examInfo.classTestUrl;
        testItem.resultUrl = examInfo.resultUrl;
        this.testItem = testItem;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing controller.
     */
    public class TestItem {
        public String testUrl;
        public String examId = "";
        public int newExamId = 0;
        public int status = 0;
        public int userInto = 0;
        public int userStatus = 0;
        public long startTime = 0;
        public int exerciseNum = 0;
        public String examText = "";
        public int flags;
        public int isSubmit = 0;
        public int totalNumber = 0;
        public int proposalTime = 0;
        public String resultUrl;
        /** The id of the H5 plugin page the test is shown in. */
        public int pid;

        public TestItem() {
        }

        /**
         * Used by the exercise-item paths, which set only these three counts and testUrl.
         */
        public TestItem(int isSubmit, int totalNumber, int proposalTime) {
            this.isSubmit = isSubmit;
            this.totalNumber = totalNumber;
            this.proposalTime = proposalTime;
        }
    }

    public void updateFromPrimaryMathsInfo(Lessonstatus.ExamInfo examInfo) {
        if (PatchProxy.proxy(new Object[]{examInfo}, this, changeQuickRedirect, false, 19659, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported || examInfo == null) {
            return;
        }
        DebugLogger.log(" getLiveTestItem item = " + examInfo);
        TestItem testItem = new TestItem();
        testItem.examId = String.valueOf(examInfo.examId);
        testItem.newExamId = (int) examInfo.newExamId;
        testItem.status = examInfo.status;
        testItem.userInto = examInfo.userInto;
        testItem.userStatus = examInfo.userStatus;
        testItem.startTime = examInfo.startTime + timeOffset;
        testItem.examText = examInfo.examText;
        testItem.exerciseNum = examInfo.exerciseNum;
        // Takes primaryMathsUrl instead of classTestUrl and never sets resultUrl, so it stays
        // null.
        testItem.testUrl = examInfo.primaryMathsUrl;
        this.testItem = testItem;
    }

    public void updateFromJson(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 19660, new Class[]{JSONObject.class}, Void.TYPE).isSupported || jSONObject == null) {
            return;
        }
        DebugLogger.log(" getLiveTestItem item = " + jSONObject.toString());
        TestItem testItem = new TestItem();
        testItem.examId = jSONObject.optString("examId");
        // Status is forced to 1 for pushed items rather than read from the message.
        testItem.status = 1;
        // A missing startTime gives timeOffset alone.
        testItem.startTime = jSONObject.optLong("startTime", 0L) + timeOffset;
        testItem.examText = jSONObject.optString("examText");
        testItem.exerciseNum = jSONObject.optInt("exerciseNum");
        testItem.testUrl = jSONObject.optString("classTestUrl");
        testItem.resultUrl = jSONObject.optString("resultUrl");
        this.testItem = testItem;
    }

    public void updateFromPrimaryJson(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 19661, new Class[]{JSONObject.class}, Void.TYPE).isSupported || jSONObject == null) {
            return;
        }
        DebugLogger.log(" getLiveTestItem item = " + jSONObject.toString());
        // Only this path records msg_id; the other updates leave msgId at its last value.
        this.msgId = jSONObject.optInt("msg_id");
        TestItem testItem = new TestItem();
        // examId keeps its empty default and resultUrl stays null in this path.
        testItem.testUrl = jSONObject.optString("primaryMathsUrl");
        testItem.status = 1;
        testItem.startTime = jSONObject.optLong("startTime", 0L) + timeOffset;
        testItem.examText = jSONObject.optString("examText");
        testItem.exerciseNum = jSONObject.optInt("exerciseNum");
        this.testItem = testItem;
    }

    public void updateFromPrimaryMathItem(Videomap.ExerciseNewListItem exerciseNewListItem) {
        if (PatchProxy.proxy(new Object[]{exerciseNewListItem}, this, changeQuickRedirect, false, 19657, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported || exerciseNewListItem == null) {
            return;
        }
        // Same flow as updateFromExerciseItem, but the URL comes from the key primaryMathUrl,
        // spelled unlike the primaryMathsUrl key read by the other two variants.
        try {
            JSONObject jSONObject = new JSONObject(exerciseNewListItem.exerciseString);
            TestItem testItem = new TestItem(jSONObject.optInt("isSubmit"), jSONObject.optInt("totalNumber"), jSONObject.optInt("proposalTime"));
            testItem.testUrl = jSONObject.optString("primaryMathUrl");
            this.testItem = testItem;
        } catch (JSONException e) {
            DebugLogger.log(" getLiveTestItem error [e: " + Log.getStackTraceString(e) + " ]");
            e.printStackTrace();
        }
    }

    /**
     * Same as the other constructor, but also records source.
     */
    public LiveTestController(LiveBaseActivity liveBaseActivity, long lessonId, long userId, long classId, LessonType lessonType, String source) {
        super(liveBaseActivity, lessonId, userId, lessonType);
        this.classId = classId;
        this.source = source;
    }
}
