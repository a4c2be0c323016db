/*
 * Decides when to show a smart prompt popup during a live lesson, based on how the student answers
 * exercises. Callers get the per-lesson instance from getInstance and call init to load the stored
 * config and cached answers. They then report each finished exercise through onAnswerEnd, which
 * updates the error counters, collects the triggers that fired and turns the highest-ranked one
 * into a PopupRecord using the sorted rules and a random copywriting draw. The config, counters,
 * answer list and last popup time are shared by these calls. They are written to preferences after
 * answers change or the page hides, keyed by lesson so that a new instance can resume them.
 */
package app.concern.logic;

import android.text.TextUtils;

import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import lesson.state.ExerciseAnswer;
import lesson.state.PopupConfig;
import lesson.state.PopupRecord;

/**
 * 智能关注管理类
 *
 */
public class VelneDexManager {

    /**
     * Read by every PatchProxy.proxy call in this class; when a patch handles a method's id, that
     * method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly, so the manager can be collected once no caller keeps it; getInstance then
     * builds a new one, which starts uninitialized.
     */
    private static WeakReference<VelneDexManager> instanceRef;

    /**
     * Selects which stored preference entry belongs to this instance; getInstance reuses an
     * instance only while this matches.
     */
    private long lessonId;

    /**
     * 已经完成作答的所有试题作答情况
     */
    private List<ExerciseAnswer> answers = new ArrayList<>();

    /**
     * Null until init finds a stored config or applyConfig runs; recordAnswer, onAnswerEnd and
     * getHandsUpMessage return early while it is null.
     */
    private PopupConfig config;

    /**
     * 连续错误次数
     */
    private int continuityErrorCount = 0;

    /**
     * 累积错误次数
     */
    private int cumulativeErrorCount = 0;

    /**
     * Epoch seconds of the last popup; 0 means none yet, so the first interval check measures from
     * the epoch and passes.
     */
    private long lastShowTime = 0;

    private ConcernListener listener;

    /**
     * Set only by init; getInstance leaves a new instance false so callers know to call init.
     */
    private boolean initialized = false;

    private Logger logger = new Logger("VelneDex", true);

    private VelneDexManager(long lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Returns one copywriting entry, picked uniformly at random, but only with probability pr from
     * the rule. Example: pr 0.3 and a draw of 0.25 pass, so with three entries nextInt(3) picks
     * index 0, 1 or 2; a draw of 0.4 returns null.
     */
    private String pickCopywriting(JSONObject rule){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rule}, this, changeQuickRedirect, false, 19349, new Class[]{JSONObject.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (rule == null){
            return null;
        }
        if (!rule.has("copywriting")){
            return null;
        }
        JSONArray copywritings = rule.optJSONArray("copywriting");
        //文案为空
        if(copywritings == null || copywritings.length() <= 0){
            return null;
        }

        // optDouble yields NaN when pr is absent or not numeric, and every comparison with NaN is
        // false, so such a rule never yields text.
        double pr = rule.optDouble("pr");

        double number = Math.random();

        if(number == 0){
            return null;
        }
        if(number == 1 || number <= pr){
            int index = new Random().nextInt(copywritings.length());
            return copywritings.optString(index);
        }

        //概率没有命中
        return null;
    }

    /**
     * 更新当前作答 校验 是否达到提示目标
     * @return 返回达到提示目标的
     */
    private ConcernTrigger[] evaluateTriggers(ExerciseAnswer answer) {
        // Status 1 is unanswered, 2 is wrong and 3 is right; any other status gives an empty
        // array. config must be non-null here, which the only caller, onAnswerEnd, checks.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19342, new Class[]{ExerciseAnswer.class}, ConcernTrigger[].class);
        if (proxy.isSupported) {
            return (ConcernTrigger[]) proxy.result;
        }
        //无配置
        if (config.rules == null) {
            // Null rather than empty; onAnswerEnd treats both as no trigger.
            return null;
        }
        List<ConcernTrigger> triggers = new ArrayList<>();
        int status = answer.status;
        if (status == 1) {
            //未作答
            continuityErrorCount++;
            cumulativeErrorCount++;
            // An unanswered exercise raises both error counters but runs no threshold check; the
            // next wrong answer sees the raised counts.
            triggers.add(ConcernTrigger.noAnswer);
        } else if (status == 2) {
            //错误
            continuityErrorCount++;
            // Counters rise before the checks, so each check sees a count that includes this
            // answer. Example: with errorCnt 3 for continuityError, the third wrong answer in a
            // row gives 3 == 3 and fires; the fourth gives 4 and does not, so it fires once per
            // streak.
            cumulativeErrorCount++;

            //快速作答
            if (checkQuickError(answer.time)) {
                triggers.add(ConcernTrigger.quickError);
            }
            //连续错误
            if (checkContinuityError()) {
                triggers.add(ConcernTrigger.continuityError);
            }
            //累计错误
            if (checkCumulativeError()) {
                triggers.add(ConcernTrigger.cumulativeError);
            }
        } else if (status == 3) {
            //做对难题
            if (answer.isDifficult == 1) {
                triggers.add(ConcernTrigger.difficultRight);
            }
            //错题到正确
            if(checkErrorToRight()){
                triggers.add(ConcernTrigger.errorToRight);
            }

            // Only a right answer ends a streak; the cumulative count is never reset here.
            continuityErrorCount = 0;
        }
        return triggers.toArray(new ConcernTrigger[triggers.size()]);
    }

    /**
     * Walks the sorted rules in order and stops at the first rule whose key equals a trigger name
     * and whose pickCopywriting draw returns text; that text and a pluginType of ordinal + 1 fill
     * the record. A rule whose draw fails passes priority to the next rule, and null comes back
     * when there are no triggers, no rules or no successful draw.
     */
    private PopupRecord buildMessage(ConcernTrigger[] triggers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{triggers}, this, changeQuickRedirect, false, 19348, new Class[]{ConcernTrigger[].class}, PopupRecord.class);
        if (proxy.isSupported) {
            return (PopupRecord) proxy.result;
        }
        // Sorts lazily, because a config loaded by init has not had sortRules called in this
        // class.
        if(config.getSortRules() == null || config.getSortRules().length() <= 0){
            config.sortRules();
        }

        if (triggers == null || triggers.length <= 0) {
            return null;
        }

        JSONArray sortRules = config.getSortRules();

        if (sortRules == null || sortRules.length() <= 0){
            return null;
        }
        PopupRecord result = new PopupRecord();
        for(int i = 0 ; i < sortRules.length() ;i++){
            JSONObject rule = sortRules.optJSONObject(i);
            String key = rule.optString("key");

            for (ConcernTrigger trigger : triggers) {
                if (trigger.name().equals(key)) {
                    String copywriting = pickCopywriting(rule);
                    if(TextUtil.isEmpty(copywriting)){
                        continue;
                    }
                    result.url = copywriting;
                    // Example: quickError has ordinal 1, so pluginType is 2; reordering the enum
                    // changes these values.
                    result.pluginType = trigger.ordinal()+1;
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Returns the cached manager while it is still reachable and belongs to the same lesson;
     * otherwise builds and caches a new one. Example: getInstance(5) followed by getInstance(7)
     * replaces the lesson 5 manager, and the new one needs init before use. synchronized keeps
     * concurrent callers from each building their own.
     */
    public static synchronized VelneDexManager getInstance(long lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 19331, new Class[]{long.class}, VelneDexManager.class);
        if (proxy.isSupported) {
            return (VelneDexManager) proxy.result;
        }
        VelneDexManager manager = null;
        if (instanceRef == null || instanceRef.get() == null
                || instanceRef.get().lessonId != lessonId) {
            //第一次或者课程变了，重新创建
            manager = new VelneDexManager(lessonId);
            instanceRef = new WeakReference<>(manager);
            manager.initialized = false;
        }
        // manager is non-null only on the create path; otherwise the cached referent is returned.
        return manager != null ? manager : instanceRef.get();
    }

    //读取触发规则中的整数配置，取不到时返回-1
    private int getRuleInt(ConcernTrigger trigger, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{trigger, key}, this, changeQuickRedirect, false, 19347, new Class[]{ConcernTrigger.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (trigger == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        JSONObject rules = config.rules;
        if (rules == null) {
            return -1;
        }
        // Rules are keyed by the trigger's enum name, such as continuityError.
        JSONObject rule = rules.optJSONObject(trigger.name());
        if (rule == null) {
            return -1;
        }
        // For a rule that exists but lacks the key, optInt returns 0 rather than -1, and callers
        // then use 0 as the threshold.
        return rule.optInt(key);
    }

    /**
     * 做数据的缓存恢复
     */
    private void loadAnswers() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19333, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The stored value is a JSON array with one object per saved lesson. Only objects whose
        // lessonId equals this manager's are applied, and a later matching object overwrites the
        // fields set by an earlier one.
        String answerJson = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO);
        if (!TextUtils.isEmpty(answerJson)) {
            try {
                JSONArray jsonArray = new JSONArray(answerJson);

                for (int i = 0; i < answerJson.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if(object == null){
                        continue;
                    }
                    long saveLessonId = object.optLong("lessonId");
                    if(saveLessonId != lessonId){
                        continue;
                    }

                    continuityErrorCount = object.optInt("continuityErrorCount");
                    // The cumulative count is stored under cumulativeError, the same key
                    // saveAnswers writes.
                    cumulativeErrorCount = object.optInt("cumulativeError");
                    lastShowTime = object.optLong("lastShowTime", 0);
                    JSONArray answersArray = object.optJSONArray("answers");
                    // Counters and lastShowTime are already restored at this point, even when the
                    // entry has no answers.
                    if (answersArray == null || answersArray.length() <= 0) {
                        continue;
                    }
                    Gson ss = new Gson();
                    // Gson builds a new list, replacing the one init cleared.
                    answers = ss.fromJson(answersArray.toString(), new TypeToken<List<ExerciseAnswer>>() {
                    }.getType());
                }

            } catch (JSONException e) {
                // A parse failure keeps whatever was restored before it; the rest of the state
                // keeps its defaults.
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查 连续错误
     *
     * @return true 表示命中；
     */
    private boolean checkContinuityError() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19344, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int errorCnt = getRuleInt(ConcernTrigger.continuityError, "errorCnt");
        if (errorCnt == -1) {
            return false;
        }
        // Exact equality means the trigger fires only on the call where the streak reaches
        // errorCnt.
        if (continuityErrorCount == errorCnt) {
            return true;
        }
        return false;
    }

    /**
     * Uses >= rather than ==, so any streak at least errorCnt long counts when it ends with a
     * right answer.
     */
    private boolean checkErrorToRight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19346, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int errorCnt = getRuleInt(ConcernTrigger.errorToRight, "errorCnt");
        if (errorCnt == -1) {
            return false;
        }
        if (continuityErrorCount >= errorCnt) {
            return true;
        }
        return false;
    }

    /**
     * 检查判断 累积错误
     *
     * @return true 表示命中
     */
    private boolean checkCumulativeError() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19345, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int errorCnt = getRuleInt(ConcernTrigger.cumulativeError, "errorCnt");
        if (errorCnt == -1) {
            return false;
        }
        // Equality means this fires once, on the wrong answer that brings the total to errorCnt,
        // because answers never reset the total.
        if (cumulativeErrorCount == errorCnt) {
            return true;
        }
        return false;
    }

    /**
     * 检查快速作答错误
     *
     * @param answerTime 作答时长
     * @return true 表示命中
     */
    private boolean checkQuickError(int answerTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(answerTime)}, this, changeQuickRedirect, false, 19343, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int limitTime = getRuleInt(ConcernTrigger.quickError, "limitTime");
        if (limitTime == -1) {
            return false;
        }

        // Example: limitTime 5 with an answer time of 3 fires; a time of 6 does not.
        if (answerTime <= limitTime) {
            return true;
        }
        return false;
    }

    /**
     * 配置切换 或者 缓存问题，返回true
     */
    public boolean isConfigUrlChanged(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19336, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Compares against the URL stored by applyConfig; having no stored URL also counts as
        // changed, so a first run reports true.
        String savedUrl = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL);
        if (TextUtils.isEmpty(savedUrl) || !savedUrl.equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only the last two lesson entries. Example: five entries start the loop at index 3 and
     * keep entries 3 and 4; the break stops at two.
     */
    private JSONArray trimAnswers(JSONArray oldAnswerInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldAnswerInfo}, this, changeQuickRedirect, false, 19351, new Class[]{JSONArray.class}, JSONArray.class);
        if (proxy.isSupported) {
            return (JSONArray) proxy.result;
        }
        if (oldAnswerInfo == null) {
            return null;
        }
        logger.e("savedata","resolveData start.......");
        long start = System.currentTimeMillis();
        JSONArray arr = new JSONArray();
        for(int i = Math.max(0, oldAnswerInfo.length()-2) ;i<oldAnswerInfo.length();i++){
            try {
                arr.put(arr.length(),oldAnswerInfo.optJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(arr.length() >= 2){
                break;
            }
        }
        long end = System.currentTimeMillis();
        logger.e("savedata","resolveData use time :" + (end-start)+"毫秒");
        return arr;
    }

    /**
     * 保存本地 答案数据
     */
    private void saveAnswers() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19350, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // Read, modify and write of the shared preference array: entries before the last two are
        // dropped and the current lesson's entry is appended, so each save leaves at most three
        // entries.
        String saveAnswerInfo = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO);

        JSONArray answerInfo = null;
        if (TextUtil.isEmpty(saveAnswerInfo)) {
            answerInfo = new JSONArray();
        } else {
            try {
                answerInfo = new JSONArray(saveAnswerInfo);
                // Each save appends a new entry, so the same lesson can appear more than once;
                // trimming keeps the count bounded, and loadAnswers lets the latest matching entry
                // win.
                if (answerInfo.length() > 2) {
                    answerInfo = trimAnswers(answerInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A stored value that fails to parse leaves answerInfo null, and starting a new array then
        // drops the old entries.
        if (answerInfo == null) {
            answerInfo = new JSONArray();
        }
        try {
            JSONObject resolveAnswerInfo = new JSONObject();

            resolveAnswerInfo.put("lessonId",lessonId);
            resolveAnswerInfo.put("lastShowTime", lastShowTime);
            resolveAnswerInfo.put("continuityErrorCount", continuityErrorCount);
            resolveAnswerInfo.put("cumulativeError", cumulativeErrorCount);

            // serializeNulls writes null fields as explicit JSON nulls in the saved answers.
            String answersJson = new GsonBuilder().serializeNulls().create().toJson(answers);

            if (!TextUtils.isEmpty(answersJson)) {
                resolveAnswerInfo.put("answers",new JSONArray(answersJson));
            }

            answerInfo.put(resolveAnswerInfo);

        }catch (JSONException e){
            e.printStackTrace();
        }
        // Skips the write when nothing was kept or added.
        if (answerInfo.length() > 0) {
            LivePreferenceUtils.putString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO, answerInfo.toString());
        }
    }

    /**
     * 记录 完成作答 ExerciseAnswer
     */
    public ExerciseAnswer recordAnswer(ExerciseAnswer exerciseAnswer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exerciseAnswer}, this, changeQuickRedirect, false, 19338, new Class[]{ExerciseAnswer.class}, ExerciseAnswer.class);
        if (proxy.isSupported) {
            return (ExerciseAnswer) proxy.result;
        }

        // Without a config nothing is recorded, and the argument comes back unchanged.
        if(exerciseAnswer == null || config == null){
            return exerciseAnswer;
        }

        logger.d("ic_manager", "完成作答", exerciseAnswer);

        ExerciseAnswer targetAnswer = null;
        if(answers.size() > 0){
            // Matched by exerciseId, and the stored object is updated in place, so callers should
            // use the returned instance rather than the argument.
            for(ExerciseAnswer item : answers){
                if(exerciseAnswer.exerciseId == item.exerciseId){
                    item.setAnswer(exerciseAnswer);
                    targetAnswer = item;
                }
            }
        }

        if(targetAnswer == null){
            answers.add(exerciseAnswer);
        }else{
            exerciseAnswer = targetAnswer;
        }

        // Persisted on every answer, so a reopened page can resume the lesson's state.
        saveAnswers();

        return exerciseAnswer;
    }

    /**
     * 设置试题难易
     */
    public ExerciseAnswer updateDifficulty(ExerciseAnswer exerciseAnswer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exerciseAnswer}, this, changeQuickRedirect, false, 19339, new Class[]{ExerciseAnswer.class}, ExerciseAnswer.class);
        if (proxy.isSupported) {
            return (ExerciseAnswer) proxy.result;
        }
        ExerciseAnswer targetAnswer = null;
        if(exerciseAnswer == null){
            return null;
        }
        logger.d("ic_manager", "设置难易", exerciseAnswer);
        if(answers.size() > 0){
            for(ExerciseAnswer item : answers){
                if(item.exerciseId == exerciseAnswer.exerciseId){
                    int isDifficult = exerciseAnswer.isDifficult;
                    // A value of -1 leaves the stored difficulty unchanged.
                    if(isDifficult != -1){
                        item.isDifficult = isDifficult;
                    }
                    targetAnswer = item;
                }
            }
        }
        if(targetAnswer == null){
            // An unknown exercise is added as it is, even with isDifficult -1; unlike
            // recordAnswer, this runs without a config.
            answers.add(exerciseAnswer);
        }else{
            exerciseAnswer = targetAnswer;
        }
        saveAnswers();
        return exerciseAnswer;
    }

    /**
     * 不可见时对数据进行保存
     */
    public void onVisibilityChanged(boolean visibility) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{visibility?Byte.valueOf((byte) 1):Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 19352, new Class[]{Boolean.TYPE}, Void.TYPE);
        if(proxy.isSupported){
            return;
        }

        // Only hiding triggers a save; becoming visible does nothing.
        if(visibility){
            return;
        }

        saveAnswers();
    }

    /**
     * 结束答题，校验是否需要弹出智能提示
     * @return 需要提示时返回提示对象，否则为null
     */
    public PopupRecord onAnswerEnd(ExerciseAnswer answer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19340, new Class[]{ExerciseAnswer.class}, PopupRecord.class);
        if (proxy.isSupported) {
            return (PopupRecord) proxy.result;
        }
        PopupRecord record = null;
        if (answer != null && config != null) {
            logger.d("ic_manager", "结束答题（结束答题信令）", answer);
            // Triggers are evaluated, and the counters changed, on every answer, even when the
            // interval check below suppresses the popup.
            ConcernTrigger[] triggers = evaluateTriggers(answer);
            //距上次提示超过间隔时间才再次提示
            if (System.currentTimeMillis() / 1000L - lastShowTime > config.timeSection && triggers != null && triggers.length > 0) {
                record = buildMessage(triggers);
                if (record != null) {
                    PopupConfig currentConfig = config;
                    record.delayTime = currentConfig.delayTime;
                    record.popupTime = currentConfig.popupTime;
                    // The interval restarts only when a record was actually built, not when every
                    // draw missed.
                    lastShowTime = System.currentTimeMillis() / 1000L;
                }
            }
            logger.d("ic_manager", "结束答题后，得到智能提示的Message对象", record);
            // Saved even when no popup results, so the updated counters persist.
            saveAnswers();
        }
        return record;
    }

    /**
     * 读取本地配置并恢复缓存的作答数据
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared first, so answers from an earlier init do not mix with the restored ones.
        answers.clear();
        String configJson = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG);
        // With no stored config, config stays null on a new instance, so isInitialized stays false
        // even though init ran.
        if (!TextUtils.isEmpty(configJson)) {
            config = new PopupConfig();
            config.setData(configJson);
        }
        loadAnswers();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized && config != null;
    }

    public void notifyAnswer(ExerciseAnswer answer) {
        if (PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19337, new Class[]{ExerciseAnswer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read into a local so that the null check and the call use the same listener.
        ConcernListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAnswer(answer);
        }
    }

    /**
     * 举手未连麦时获取智能提示
     */
    public PopupRecord getHandsUpMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19341, new Class[0], PopupRecord.class);
        if (proxy.isSupported) {
            return (PopupRecord) proxy.result;
        }
        if (config == null) {
            return null;
        }
        // The message, and its random draw, are built before the interval check, so a draw can be
        // spent on a call that then returns null.
        PopupRecord record = buildMessage(new ConcernTrigger[]{ConcernTrigger.handsNotMai});
        if (record == null) {
            return null;
        }
        // The same rule as onAnswerEnd: the gap in seconds must exceed timeSection.
        long interval = System.currentTimeMillis() / 1000L - lastShowTime;
        PopupConfig currentConfig = config;
        if (interval <= currentConfig.timeSection) {
            return null;
        }
        record.delayTime = currentConfig.delayTime;
        record.popupTime = currentConfig.popupTime;
        // Counts as a shown popup, so it also delays the next answer-based prompt.
        lastShowTime = System.currentTimeMillis() / 1000L;
        logger.d("ic_manager", "举手未连麦，得到智能提示的Message对象", record);
        return record;
    }

    public void setListener(ConcernListener listener) {
        this.listener = listener;
    }

    public void updateConfig(String configJson, String url) {
        // An empty config string is ignored, which keeps the current config and the stored URL.
        if (PatchProxy.proxy(new Object[]{configJson, url}, this, changeQuickRedirect, false, 19335, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(configJson)) {
            return;
        }
        PopupConfig newConfig = new PopupConfig();
        newConfig.setData(configJson);
        applyConfig(newConfig, url);
    }

    /**
     * 应用配置并保存到本地
     */
    public void applyConfig(PopupConfig newConfig, String url) {
        if (PatchProxy.proxy(new Object[]{newConfig, url}, this, changeQuickRedirect, false, 19334, new Class[]{PopupConfig.class, String.class}, Void.TYPE).isSupported || newConfig == null) {
            return;
        }
        // Sorted here so buildMessage finds the rules ready; the URL and config.toString() are
        // stored for isConfigUrlChanged and for init, which reads the string back through setData.
        config = newConfig;
        newConfig.sortRules();
        LivePreferenceUtils.putString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL, url);
        LivePreferenceUtils.putString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG, config.toString());
    }

    /**
     * Receives each answer passed to notifyAnswer.
     */
    public interface ConcernListener {
        void onAnswer(ExerciseAnswer answer);
    }

    /**
     * 智能提示的触发类型，名称与配置中的规则key对应
     */
    public enum ConcernTrigger {
        /**
         * Order matters: buildMessage sends ordinal + 1 as pluginType, so noAnswer is 1 and
         * handsNotMai is 7.
         */
        noAnswer,
        quickError,
        continuityError,
        cumulativeError,
        errorToRight,
        difficultRight,
        handsNotMai;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
