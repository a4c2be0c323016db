/*
 * Turns a signal's JSON text into a mutable model, writes it back to JSON, and counts how often
 * handlers have consumed or delayed it. The two- and three-argument parseJsonToModel can drop a
 * message whose to_lessonid differs from the session before the one-argument parser fills the
 * fields, falling back between alternate keys. toJson and toString both use putParam for the
 * header fields and write the ext map under "extra". Consumption state lives in beConsumedAge,
 * firstConsumer and a lazily created per-consumer SparseIntArray; mark2New and clone reset it.
 * Each method that calls PatchProxy.proxy returns the proxy's result instead of running its own
 * body when isSupported is true.
 */
package lcs.message;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.handler.LcsHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json  -> -> -> Model
 */
public class LcsModel implements Cloneable, Serializable {

    /**
     * 已弃用
     */
    @Deprecated
    public static final int DISPATCH_MSG_FROM_LCS = 1;
    /**
     * 已弃用
     */
    @Deprecated
    public static final int DISPATCH_MSG_FROM_SHORT = 2;
    public static final String SDK_VERSION = "sdk_version";
    /**
     * Static, so every instance and the static parsers pass the same redirect to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 老版本Json里不包括sdk_version字段，这种情况值为0
    public String data;
    public String pageId;
    public long packageId;
    public long time;
    public long sig_time;
    public long lcsDelayTime;
    @Deprecated
    public long msg_id;
    public int from;
    /**
     * Copies the constructor's default source; the three-argument parser overwrites only from, so
     * originFrom keeps that default.
     */
    public int originFrom;
    /**
     * Taken from "sig_v", or set to 1 by the parser when sig_v is missing or 0 but extra holds an
     * interact_action entry.
     */
    public int version;
    public long roomId;
    public int signalChannel;
    public long uid;
    public int sig_ss;
    public int sign_no;
    public long lessonId;
    public int smtTypeRust;
    public String traceId;
    /**
     * Kept only when isnm is 1; otherwise the parser leaves it null even if to_roomids is present.
     */
    public JSONArray toRoomIds;
    public int sdkVersion;
    public int ext1;
    /**
     * Stays null until a second markConsume call; it is keyed by consumer hashCode, so two
     * handlers with equal hash codes share one count.
     */
    private SparseIntArray consumedAgeMap;
    /**
     * Hash code of the consumer that made the first markConsume call; valid only while
     * beConsumedAge is above 0.
     */
    private int firstConsumer;
    /**
     * 被消费的数量
     */
    public int beConsumedAge;
    public int isnm;
    /**
     * 延迟数量
     */
    private int beDelayedAge;
    /**
     * Created lazily by setExt or by mergeExt with non-empty input, so it can be null; getAllExtra
     * hands out this same map.
     */
    private Map<String, Object> ext;
    public int signalSnapshot;

    public LcsModel() {
        data = "{}";
        from = DISPATCH_MSG_FROM_SHORT;
        originFrom = from;
        ext = null;
        sdkVersion = 0;
        beConsumedAge = 0;
        isnm = 0;
        beDelayedAge = 0;
    }

    /**
     * Returns null for null or empty text, or when the text is not a JSON object (the
     * JSONException is logged). Missing keys become 0 or "", so a message without "data" gets data
     * "", which toJson turns into an empty object.
     */
    public static synchronized LcsModel parseJsonToModel(String modelJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelJson}, null, changeQuickRedirect, true, 13605, new Class[]{String.class}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }

        if (TextUtils.isEmpty(modelJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(modelJson);
            LcsModel model = new LcsModel();
            model.sign_no = json.optInt("sig_no");
            model.msg_id = json.optLong("msg_id");
            model.data = json.optString("data");
            model.pageId = json.optString("pageId");
            model.isnm = json.optInt("isnm");
            if (model.isnm == 1) {
                model.toRoomIds = json.optJSONArray("to_roomids");
            } else {
                model.toRoomIds = null;
            }
            model.sdkVersion = json.optInt(SDK_VERSION, 0);
            model.packageId = json.optLong("sig_id");
            model.roomId = json.optLong("room_id");
            model.signalChannel = json.optInt("sig_channel");
            model.signalSnapshot = json.optInt("sig_ss");
            model.uid = json.optLong("sig_uid");
            model.lessonId = json.optLong("lesson_id");
            // lesson_id wins; when it is missing or not positive the camelCase key is read, e.g.
            // lesson_id 0 and lessonId 42 give 42.
            if (model.lessonId <= 0) {
                model.lessonId = json.optLong("lessonId");
            }
            model.version = json.optInt("sig_v", 0);
            if (model.version == 0) {
                JSONObject extra = json.optJSONObject("extra");
                if (extra != null) {
                    Object interactAction = extra.opt("interact_action");
                    if (interactAction != null) {
                        model.version = 1;
                    }
                }
            }
            JSONObject data = null;
            // Tests the raw sig_v, not model.version, so a message raised to version 1 only by
            // interact_action still takes traceId from inside data.
            if (json.optInt("sig_v", 0) != 0) {
                model.traceId = json.optString("trace_id");
            } else {
                // A data string that is not a JSON object is ignored here; data then stays null
                // and the time fallback below skips it.
                try {
                    data = new JSONObject(model.data);
                    model.traceId = data.optString("traceId");
                } catch (Exception ignored) {
                }
            }
            model.time = json.optLong("time_produce");
            model.sig_time = json.optLong("sig_time");
            // Time falls back from time_produce to "t" and then to data.t, the last only when data
            // was parsed above, i.e. sig_v was 0.
            if (model.time <= 0) {
                model.time = json.optLong("t");
                if (model.time <= 0 && data != null) {
                    model.time = data.optLong("t");
                }
            }
            // Every extra entry, interact_action included, is copied into ext as the value opt
            // returns, so nested objects stay JSONObject or JSONArray instances.
            JSONObject extra = json.optJSONObject("extra");
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    model.setExt(key, extra.opt(key));
                }
            }

            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLogger.logError("LcsModel.parseJsonToModel JSONException = [" + modelJson + "]", e);
        }
        return null;
    }

    /**
     * Writes lessonId and pageId under both spellings so that either key the parser reads finds
     * them. A JSONException is only printed, leaving jo partly filled.
     */
    private void putParam(JSONObject jo) {
        if (PatchProxy.proxy(new Object[]{jo}, this, changeQuickRedirect, false, 13603, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            jo.put("sig_no", sign_no);
            jo.put("msg_id", msg_id);
            jo.put("lessonId", lessonId);
            jo.put("lesson_id", lessonId);
            jo.put("pageId", pageId);
            jo.put("page_id", pageId);
            jo.put("sig_v", version);
            jo.put("sig_id", packageId);
            jo.put("lesson_id", lessonId);
            jo.put("time_produce", time);
            jo.put("sig_time", sig_time);
            jo.put("trace_id", traceId);
            jo.put("room_id", roomId);
            jo.put("sig_channel", signalChannel);
            jo.put("sig_ss", signalSnapshot);
            jo.put("sig_uid", uid);

            // "extra" is always written, as an empty object when ext is null or empty.
            JSONObject extra = new JSONObject();
            if (ext != null && !ext.isEmpty()) {
                for (Map.Entry<String, Object> next : ext.entrySet()) {
                    extra.put(next.getKey(), next.getValue());
                }
            }
            jo.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public Map<String, Object> getAllExtra() {
        return this.ext;
    }

    public int getBeDelayedAge() {
        return this.beDelayedAge;
    }

    /**
     * Before the map exists, at most one markConsume call has happened, so only firstConsumer can
     * have a count (beConsumedAge, 0 or 1) and any other consumer gets 0. Example: A consumes
     * once, A gets 1 and B gets 0; after B consumes the map holds {A:1, B:1}. A null consumer
     * throws NullPointerException at hashCode.
     */
    public int getCalConsumeAge(LcsHandler consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13596, new Class[]{LcsHandler.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int hashCode = consumer.hashCode();
        if (consumedAgeMap == null) {
            if (firstConsumer == hashCode) {
                return beConsumedAge;
            } else {
                return 0;
            }
        }
        return consumedAgeMap.get(hashCode, 0);
    }

    /**
     * containsKey is checked, so a key mapped to null returns null rather than defValue.
     */
    public Object getExt(String key, Object defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, 13600, new Class[]{String.class, Object.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (ext != null) {
            if (ext.containsKey(key)) {
                return ext.get(key);
            }
        }
        return defValue;
    }

    @Override
    public final int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13608, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses Object's identity hash unless redirected; declared final so subclasses cannot
        // change it.
        return super.hashCode();
    }

    public boolean isExecuteConsumed(LcsHandler consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13597, new Class[]{LcsHandler.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True once this consumer has been counted at least once by markConsume.
        return getCalConsumeAge(consumer) >= 1;
    }

    public boolean isExecuteDelayed() {
        return beDelayedAge >= 1;
    }

    /**
     * Returns the counters to their constructor state; data, ext and the parsed fields are left as
     * they are.
     */
    public void mark2New() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        beConsumedAge = 0;
        if (consumedAgeMap != null) {
            consumedAgeMap.clear();
            consumedAgeMap = null;
        }
        beDelayedAge = 0;
        firstConsumer = 0;
    }

    /**
     * A null consumer leaves the model unchanged. Trace: A on a fresh model sets firstConsumer to
     * A and beConsumedAge to 1; A again creates the map as {A:1}, raises it to {A:2} and sets the
     * total to 2; B then adds B:1 and sets the total to 3. Returns this, so calls can chain.
     */
    public LcsModel markConsume(LcsHandler consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13595, new Class[]{LcsHandler.class}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        if (consumer == null) {
            return this;
        }
        boolean isFirstConsumption;
        int hashCode = consumer.hashCode();
        if (beConsumedAge == 0) {
            //默认第一个消费
            firstConsumer = hashCode;
            isFirstConsumption = true;
        } else {
            if (consumedAgeMap == null) {
                //初始化，并补上首个消费者的计数
                consumedAgeMap = new SparseIntArray();
                consumedAgeMap.put(firstConsumer, 1);
            }
            isFirstConsumption = false;
            int value = consumedAgeMap.get(hashCode, 0);
            consumedAgeMap.put(hashCode, value + 1);
        }
        beConsumedAge++;
        if (isFirstConsumption) {
            DebugLogger.log("LcsModel", "标记消费操作" + "【首次】，消费次数: " + beConsumedAge + " ，consumer: " + consumer.getClass().getSimpleName());
        } else {
            DebugLogger.log("LcsModel", "标记消费操作" + "，消费次数: " + (consumedAgeMap != null ? consumedAgeMap.get(hashCode, 0) : 0) + " , 总年龄: " + beConsumedAge + " ，consumer: " + consumer.getClass().getSimpleName());
        }
        return this;
    }

    public LcsModel markDelay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13598, new Class[0], LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        // Only counts; nothing here reads or changes consumption state.
        beDelayedAge++;
        DebugLogger.log("LcsModel", "标记延迟操作" + "，延迟次数: " + beDelayedAge);
        return this;
    }

    public void mergeExt(Map<String, Object> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13601, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or empty input leaves ext untouched, so it can stay null; on a shared key the
        // incoming value replaces the existing one.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.putAll(new HashMap<>(data));
    }

    public void setExt(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 13599, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        if (ext == null) {
            ext = new HashMap<>(1);
        }
        // A repeated key overwrites the earlier value.
        ext.put(key, value);
    }

    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13602, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json;
        try {
            json = new JSONObject();
            // Unlike toString, which writes data as a string, this nests data as a JSON object.
            putParam(json);
            // data must be JSON object text, which the "{}" default from the constructor is; an
            // empty data (a signal without one) goes in as an empty object. Any other parse
            // failure turns the whole result into an empty object, not a partial one.
            JSONObject data = TextUtils.isEmpty(this.data) ? new JSONObject() : new JSONObject(this.data);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return json;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13604, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jo = new JSONObject();
            putParam(jo);
            jo.put("data", data);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return getClass().getSimpleName() + "{" +
                "sign_no=" + sign_no +
                ", msg_id=" + msg_id +
                ", data='" + data + '\'' +
                '}';
        }
    }

    @Override
    public LcsModel clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13609, new Class[0], LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }

        // super.clone copies field references, so the clone shares ext and toRoomIds with this
        // model.
        LcsModel clone = null;
        try {
            clone = (LcsModel) super.clone();
            // 复制出的对象重置消费与延迟状态
            clone.consumedAgeMap = null;
            clone.mark2New();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * 丢弃不属于本节课的信令后再解析
     */
    public synchronized static LcsModel parseJsonToModel(String modelJson, long session) {
        // A message with isnm 1 skips the lesson check. A session of -1, or a message without
        // to_lessonid, also passes. Example: session 100 with to_lessonid 200 is logged and
        // returns null. The text is parsed once here and again by the one-argument parser.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelJson, new Long(session)}, null, changeQuickRedirect, true, 13606, new Class[]{String.class, Long.TYPE}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }

        if (TextUtils.isEmpty(modelJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(modelJson);
            if (json.has("isnm") && (json.optInt("isnm") == 1)) {
                return parseJsonToModel(modelJson);
            }
            if (session != -1 && json.has("to_lessonid")) {
                long lessonId = json.optLong("to_lessonid");
                if (session != lessonId) {
                    DebugLogger.logMessage(String.format("LiveNotifyListener.onMessage 丢弃一条数据,不是本节课的 LessonId = %d ,session = %d ,model= [%s]", session, lessonId, modelJson));
                    return null;
                }
            }
            return parseJsonToModel(modelJson);
        } catch (JSONException e) {
            DebugLogger.logError(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 解析后记录消息来源
     */
    public synchronized static LcsModel parseJsonToModel(String modelJson, long session, int from) {
        // All three parsers are synchronized on the class, and the nested calls reenter the same
        // lock; from is set only on a non-null model, and originFrom is not changed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelJson, new Long(session), new Integer(from)}, null, changeQuickRedirect, true, 13607, new Class[]{String.class, Long.TYPE, Integer.TYPE}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }

        LcsModel model = parseJsonToModel(modelJson, session);
        if (model != null) {
            model.from = from;
        }
        return model;
    }

}
