/*
 * Static helpers convert signal payloads between JSON strings, MediaMessage and LcsModel, and read
 * or write tags and fields on them. Raw JSON strings become MediaMessage objects through
 * transfer2MediaMessage(long, String), which copies top-level fields, fills fallbacks, copies the
 * "extra" map into ext entries and tags the source. transfer2LcsModel(MediaMessage) then carries
 * those fields and ext entries onto an LcsModel. The source tag stored under media_signal_from_key
 * becomes LcsModel.from and originFrom, which isSignalFromLcs, isSignalFromRtc, transferSMT and
 * printSth read back. Each public method first calls PatchProxy.proxy and, when that reports
 * isSupported, returns its result instead of running the body.
 */
package com.dradenor.yike.mvp.container.signal.v2.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import app.context.BelvoZoManager;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.models.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.models.SignalItemBase;
import com.dradenor.yike.mvp.video.message.HDAiEventMessage;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.message.LcsModel;

import logging.Logger;

/**
 * Holds no instance state: the only static fields that can be reassigned are changeQuickRedirect
 * and the logger L. Each helper changes only the objects passed to it.
 */
public class SignalUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class; the anonymous comparator in
     * sortLcsModelList declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ext key that markInsertPageModel writes and revertInsertPageSignalNo reads back.
     */
    private static final String key_insertPageModel = "key_insertPageModel";
    /**
     * Has the same text as the literal ext key that getKeyLcsSdk, transfer2MediaMessage(long,
     * String) and transfer2LcsModel(MediaMessage) use for the SDK version.
     */
    private static final String key_lcs_sdk = "key_lcs_sdk";
    /**
     * Ext key on a MediaMessage that holds its source code. The methods here write 1, 2, 4, 6 or
     * -1, or a caller-chosen value, and signalFrom(MediaMessage) reads it, falling back to 2.
     */
    private static final String media_msg_from_key = "media_signal_from_key";

    /**
     * Used with the Default tag in correctPageName and parsePageName to log JSON parse failures.
     */
    public static Logger L = new Logger("RecoverV2_W", true);

    public static final String Default = "Container_life";
    /**
     * Boxes value and defers to List.contains, so a null list throws instead of returning false.
     */
    public static boolean contains(List<Integer> list, int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, new Integer(value)}, null, changeQuickRedirect, true, 42709, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return list.contains(Integer.valueOf(value));
    }

    /**
     * Rewrites the "pg" field inside the "c" object of lcsModel.data and sets pageId to match.
     * Example: data {"c":{"pg":"p1"},"x":1} with pageName "p2" becomes {"c":{"pg":"p2"},"x":1},
     * and pageId becomes "p2".
     */
    public static void correctPageName(LcsModel lcsModel, String pageName) {
        if (PatchProxy.proxy(new Object[]{lcsModel, pageName}, null, changeQuickRedirect, true, 42691, new Class[]{LcsModel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // getJSONObject throws JSONException when data is not a JSON object or has no "c"
            // object. The catch then logs it, and neither data nor pageId changes, because both
            // assignments come after the parse.
            JSONObject jSONObject = new JSONObject(lcsModel.data);
            jSONObject.getJSONObject("c").put("pg", pageName);
            lcsModel.data = jSONObject.toString();
            lcsModel.pageId = pageName;
        } catch (JSONException e) {
            L.e(Default, e);
        }
    }

    /**
     * Builds a new LcsModel whose data holds only {"c":{"pg":pageName}}, with sign_no 34000 and
     * pageId equal to pageName.
     */
    public static LcsModel generateAndMarkFakeFlipPageSignalToFirstInClassRecover(String pageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageName}, null, changeQuickRedirect, true, 42692, new Class[]{String.class}, LcsModel.class);
        if (proxy.isSupported) {
            return (LcsModel) proxy.result;
        }
        LcsModel lcsModel = new LcsModel();
        lcsModel.sign_no = 34000;
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject pageObject = new JSONObject();
            pageObject.put("pg", pageName);
            jSONObject.put("c", pageObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lcsModel.pageId = pageName;
        lcsModel.data = jSONObject.toString();
        // This ext flag is what isFakeFlipSignalIsFirstInClassRecover reads. Any model built
        // without it reads as false there.
        lcsModel.setExt("is_fake_flipPageSignalForFirstInClassRecover", true);
        return lcsModel;
    }
    /**
     * Builds an LcsModel with fixed header values and a fixed data payload. Only pageId and
     * sign_no come from the arguments. It carries the same ext flag as
     * generateAndMarkFakeFlipPageSignalToFirstInClassRecover, so
     * isFakeFlipSignalIsFirstInClassRecover returns true for it. Because "tid" sits at the top
     * level of data, parseTid(LcsModel) returns 624796651 for this model.
     */
    public static LcsModel generateAndMarkLuboPageSignalToTest(int pageId, int signNo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(pageId), new Integer(signNo)}, null, changeQuickRedirect, true, 42693, new Class[]{Integer.TYPE, Integer.TYPE}, LcsModel.class);
        if (proxy.isSupported) {
            return (LcsModel) proxy.result;
        }
        LcsModel lcsModel = new LcsModel();
        lcsModel.version = 1;
        lcsModel.packageId = 100000L;
        lcsModel.sign_no = signNo;
        lcsModel.signalChannel = -2;
        lcsModel.lessonId = 11111L;
        lcsModel.roomId = 11111L;
        lcsModel.time = 1630304205524L;
        lcsModel.signalSnapshot = -1;
        lcsModel.traceId = "";
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("hdid", 1615979750076L);
            jSONObject.put("tid", 624796651L);
            jSONObject.put("pageId", pageId);
            JSONObject dataObject = new JSONObject();
            dataObject.put("status", "start");
            dataObject.put("success", 1);
            dataObject.put("id", 1615979750076L);
            dataObject.put("tid", 624796651L);
            // shareMap is stored as a JSON-encoded string, not a nested object, so a reader gets
            // it back through optString and has to parse it again.
            dataObject.put("shareMap", "{\"11\":{\"i\":12121},\"333\":{\"i\":232323323}}");
            dataObject.put("liveBizType", "1");
            jSONObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pageId holds the decimal text of the argument; for example, pageId 7 gives "7". The same
        // number goes into data as the integer "pageId".
        lcsModel.pageId = "" + pageId;
        lcsModel.data = jSONObject.toString();
        lcsModel.setExt("is_fake_flipPageSignalForFirstInClassRecover", true);
        return lcsModel;
    }
    /**
     * Returns the "interact_action" ext entry only when it is an Integer. Any other type, or an
     * exception from getExt, gives -1.
     */
    public static int getInteractAction(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42713, new Class[]{LcsModel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // A value copied from JSON "extra" has whatever boxed type JSONObject.opt produced, so
            // a number stored as a Long here gives -1.
            Object ext = lcsModel.getExt("interact_action", 0);
            if (ext instanceof Integer) {
                return ((Integer) ext).intValue();
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the interact id cached under the "_l_NA_wahaha_interactId" ext key. On a miss it
     * computes the id through SignalParser and caches it. A default Integer 0, a non-Long value,
     * or a cached 0 all count as a miss, so a 0 result is parsed again on every call. An exception
     * returns 0 and caches nothing.
     */
    public static long getInteractId(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42711, new Class[]{LcsModel.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            Object ext = lcsModel.getExt("_l_NA_wahaha_interactId", 0);
            long longValue = ext instanceof Long ? ((Long) ext).longValue() : 0L;
            // Writing the parsed value back makes later calls on the same model skip SignalParser,
            // as long as the value is non-zero.
            if (longValue == 0) {
                longValue = SignalParser.get(lcsModel).get_interactId();
                lcsModel.setExt("_l_NA_wahaha_interactId", longValue);
            }
            return longValue;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Same caching scheme as the LcsModel overload, keyed on the MediaMessage ext map.
     * transfer2MediaMessage(long, String) calls this after it copies "extra". A non-zero Long
     * under this key in "extra" is therefore kept as-is and never re-parsed.
     */
    public static long getInteractId(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42712, new Class[]{MediaMessage.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            Object ext = mediaMessage.getExt("_l_NA_wahaha_interactId", Integer.valueOf(0));
            long longValue = ext instanceof Long ? ((Long) ext).longValue() : 0L;
            if (longValue == 0) {
                longValue = SignalParser.get(mediaMessage).get_interactId();
                mediaMessage.setExt("_l_NA_wahaha_interactId", longValue);
            }
            return longValue;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
    /**
     * Returns the SDK version that transfer2MediaMessage(long, String) stored from "sdk_version".
     * A null message gives 0. The cast expects an Integer ext value.
     */
    public static int getKeyLcsSdk(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42673, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (mediaMessage != null) {
            return ((Integer) mediaMessage.getExt("key_lcs_sdk", 0)).intValue();
        }
        return 0;
    }

    /**
     * True only for models marked by the two generateAndMark methods, which set the ext flag.
     * Other models return the false default.
     */
    public static boolean isFakeFlipSignalIsFirstInClassRecover(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42694, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return ((Boolean) lcsModel.getExt("is_fake_flipPageSignalForFirstInClassRecover", false)).booleanValue();
    }

    /**
     * Compares originFrom with source code 1. A null model yields 2 from signalFrom, so it returns
     * false.
     */
    public static boolean isSignalFromLcs(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42687, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return 1 == signalFrom(lcsModel);
    }

    /**
     * Compares originFrom with source code 4. A null model yields 2, so it returns false.
     */
    public static boolean isSignalFromRtc(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42688, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return 4 == signalFrom(lcsModel);
    }

    /**
     * Reads the ext source tag rather than a field. Messages passed through
     * markMessage2MediaMessage or transfer2MediaMessage(long, String) are tagged 4, so they return
     * true.
     */
    public static boolean isSignalFromRtc(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42685, new Class[]{MediaMessage.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return 4 == signalFrom(mediaMessage);
    }

    /**
     * Stores 34001 under key_insertPageModel. A later revertInsertPageModel then sets sign_no to
     * that stored value. Example: sign_no 500, marked, then reverted, becomes 34001. A null model
     * is ignored, and any exception from setExt is swallowed.
     */
    public static void markInsertPageModel(LcsModel lcsModel) {
        if (PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42695, new Class[]{LcsModel.class}, Void.TYPE).isSupported || lcsModel == null) {
            return;
        }
        try {
            lcsModel.setExt(key_insertPageModel, 34001);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tags the message with source 4, the same tag transfer2MediaMessage(long, String) applies. A
     * null message is not checked here.
     */
    public static void markMessage2MediaMessage(MediaMessage mediaMessage) {
        if (PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42681, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        mediaMessage.setExt(media_msg_from_key, 4);
    }

    /**
     * Overwrites the source tag with any caller-supplied value. A null message is ignored.
     */
    public static void markMessage2SpecifyChannel(MediaMessage mediaMessage, int source) {
        if (PatchProxy.proxy(new Object[]{mediaMessage, new Integer(source)}, null, changeQuickRedirect, true, 42682, new Class[]{MediaMessage.class, Integer.TYPE}, Void.TYPE).isSupported || mediaMessage == null) {
            return;
        }
        mediaMessage.setExt(media_msg_from_key, Integer.valueOf(source));
    }

    /**
     * Sets the source tag and signalChannel together from the signal type, so signalFrom and the
     * channel stay consistent. A null message is ignored.
     */
    public static void markMessageChannelRust(MediaMessage mediaMessage, RustSignalType rustSignalType) {
        if (PatchProxy.proxy(new Object[]{mediaMessage, rustSignalType}, null, changeQuickRedirect, true, 42677, new Class[]{MediaMessage.class, RustSignalType.class}, Void.TYPE).isSupported || mediaMessage == null) {
            return;
        }
        // The two LCS cases differ only in the "_l_NA_key_lcs_6xxx" flag. Once that flag reaches
        // an LcsModel, transferSMT turns source 1 into code 4 instead of 1.
        switch (rustSignalType) {
            case AI_SIGNAL:
                mediaMessage.setExt(media_msg_from_key, 6);
                mediaMessage.signalChannel = 0;
                return;
            case LBP_SIGNAL:
                mediaMessage.setExt(media_msg_from_key, -1);
                mediaMessage.signalChannel = 0;
                return;
            case LCS_OLD:
                mediaMessage.setExt(media_msg_from_key, 1);
                mediaMessage.signalChannel = -1;
                return;
            case LCS_RUST:
                mediaMessage.setExt(media_msg_from_key, 1);
                mediaMessage.setExt("_l_NA_key_lcs_6xxx", true);
                mediaMessage.signalChannel = -1;
                return;
            // Only the recover case also sets the "_l_NA_signalsScenesTag" ext entry, with the
            // string "2".
            case RECOVER_SIGNAL:
                mediaMessage.setExt(media_msg_from_key, 2);
                mediaMessage.signalChannel = -3;
                mediaMessage.setExt("_l_NA_signalsScenesTag", "2");
                return;
            // Any other type leaves the message untouched.
            default:
                return;
        }
    }

    /**
     * Appends each signal not already in list, keeping first-seen order, then copies the list into
     * an int array. The passed list itself grows; a null list is replaced by a fresh one. Example:
     * list [3,5] and signals [5,7,7] make list [3,5,7] and return {3,5,7}.
     */
    public static int[] mergeSignals(List<Integer> list, int[] signals) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, signals}, null, changeQuickRedirect, true, 42710, new Class[]{List.class, int[].class}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (signals != null && signals.length != 0) {
            for (int i : signals) {
                // Checking against the list as it grows also removes duplicates within signals.
                // Duplicates already in list stay, so [3,3] with no signals returns {3,3}.
                if (!list.contains(Integer.valueOf(i))) {
                    list.add(Integer.valueOf(i));
                }
            }
        }
        int[] merged = new int[list.size()];
        for (int index = 0; index < list.size(); index++) {
            merged[index] = list.get(index).intValue();
        }
        return merged;
    }

    /**
     * The LcsModel overload reads data and the MediaMessage overload reads msg. Both end in
     * parseA(String).
     */
    public static String parseA(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42706, new Class[]{LcsModel.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return parseA(lcsModel.data);
    }

    public static String parseA(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42707, new Class[]{MediaMessage.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return parseA(mediaMessage.msg);
    }

    /**
     * Returns the top-level "a" field as a string. Null or empty text, text that does not parse,
     * and a missing key all give "". A parse error is printed first.
     */
    public static String parseA(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 42708, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            return new JSONObject(msg).optString("a");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Both object overloads read their JSON text, data or msg, and defer to parseOptype(String).
     */
    public static int parseOptype(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42703, new Class[]{LcsModel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return parseOptype(lcsModel.data);
    }

    public static int parseOptype(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42704, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return parseOptype(mediaMessage.msg);
    }

    /**
     * Returns top-level "optype". Null, empty or unparsable text gives -1, while a missing or
     * non-numeric field gives optInt's default 0, so callers can tell the two cases apart.
     */
    public static int parseOptype(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 42705, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (TextUtils.isEmpty(msg)) {
            return -1;
        }
        try {
            return new JSONObject(msg).optInt("optype");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * Prefers "pg" inside the "c" object of data and falls back to pageId. Example: data
     * {"c":{"pg":"p3"}} with pageId "9" gives "p3", while data {"c":{}} gives "9".
     */
    public static String parsePageName(LcsModel lcsModel) {
        // Declared before the parse so the catch block can still see whatever was read.
        String pageName = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42690, new Class[]{LcsModel.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            JSONObject pageObject = new JSONObject(lcsModel.data).optJSONObject("c");
            if (pageObject != null) {
                pageName = pageObject.optString("pg");
            }
            // When both values are empty, pageName is returned as-is. That is "" if "c" existed,
            // since optString returns "", and null if it did not.
            return (TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(lcsModel.pageId)) ? lcsModel.pageId : pageName;
        } catch (JSONException e) {
            L.e(Default, e);
            // Reached only when data does not parse as an object. pageName is then still null, so
            // this returns pageId.
            return TextUtils.isEmpty(pageName) ? lcsModel.pageId : pageName;
        }
    }

    public static int parsePid(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42698, new Class[]{LcsModel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return parsePid(lcsModel.data);
    }

    public static int parsePid(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42699, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return parsePid(mediaMessage.msg);
    }

    /**
     * Reads "pid" inside the "webBudelData" object. Null, empty or invalid text and a missing
     * object all reach the final -1, because any exception is swallowed. An object with no numeric
     * "pid" gives 0.
     */
    public static int parsePid(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 42700, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            JSONObject bundleData = new JSONObject(msg).optJSONObject("webBudelData");
            if (bundleData != null) {
                return bundleData.optInt("pid");
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Reads tid from lcsModel.data through parseTid(String).
     */
    public static long parseTid(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42701, new Class[]{LcsModel.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return parseTid(lcsModel.data);
    }

    /**
     * Returns top-level "tid" as a long. Null, empty or unparsable text gives -1, and a missing
     * field gives 0.
     */
    public static long parseTid(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 42702, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (TextUtils.isEmpty(msg)) {
            return -1L;
        }
        try {
            return new JSONObject(msg).optLong("tid");
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }
    /**
     * Builds a one-line summary of packageId, sign_no, originFrom, from, signalChannel and the
     * transferSMT code. Each code is followed by its label from a lookup table.
     */
    public static String printSth(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42715, new Class[]{LcsModel.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The three tables are rebuilt on every call. The from and originFrom codes share one
        // table, while the signalChannel and smt codes have their own. Any code without an entry
        // is printed as "UFO".
        SparseArray fromNames = new SparseArray();
        fromNames.put(-1, "本地文件");
        fromNames.put(1, "长链接");
        fromNames.put(2, "短链接");
        fromNames.put(3, "Action调用");
        fromNames.put(4, "流媒体");
        fromNames.put(5, "延迟执行");
        SparseArray channelNames = new SparseArray();
        channelNames.put(0, "本地文件通道");
        channelNames.put(-1, "长链接通道");
        channelNames.put(-2, "流媒体通道");
        channelNames.put(-3, "短链接通道");
        SparseArray smtNames = new SparseArray();
        smtNames.put(1, "长链接通道[5xxx]");
        smtNames.put(4, "长链接通道[6xxx]");
        smtNames.put(2, "流媒体通道");
        smtNames.put(3, "本地文件通道");
        StringBuilder sb = new StringBuilder();
        sb.append("packId= ");
        sb.append(lcsModel.packageId);
        sb.append(" , sigNo= ");
        sb.append(lcsModel.sign_no);
        sb.append(" , originFrom= ");
        sb.append(lcsModel.originFrom);
        sb.append(" , name= ");
        // SparseArray.get with a default returns "UFO" for codes such as 6, which has no entry in
        // this table.
        sb.append((String) fromNames.get(lcsModel.originFrom, "UFO"));
        sb.append(" , from= ");
        sb.append(lcsModel.from);
        sb.append(" , name= ");
        sb.append((String) fromNames.get(lcsModel.from, "UFO"));
        sb.append(" , signalChannel= ");
        sb.append(lcsModel.signalChannel);
        sb.append(" , name= ");
        sb.append((String) channelNames.get(lcsModel.signalChannel, "UFO"));
        sb.append(" , smt= ");
        // transferSMT can return 5 or a negative code. smtNames has no entry for either, so those
        // print as "UFO".
        int smt = transferSMT(lcsModel);
        sb.append(smt);
        sb.append(" , name= ");
        sb.append((String) smtNames.get(smt, "UFO"));
        return sb.toString();
    }

    /**
     * Merges each top-level key of jSONObject into the parsed msg, replacing any existing key of
     * the same name. Nested objects are replaced whole, not merged. Example: msg {"a":1,"b":2}
     * with {"b":3,"c":4} becomes {"a":1,"b":3,"c":4}. A null jSONObject is ignored, and msg that
     * does not parse stays unchanged.
     */
    public static void replenishField(MediaMessage mediaMessage, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{mediaMessage, jSONObject}, null, changeQuickRedirect, true, 42679, new Class[]{MediaMessage.class, JSONObject.class}, Void.TYPE).isSupported || jSONObject == null) {
            return;
        }
        try {
            JSONObject msgObject = new JSONObject(mediaMessage.msg);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // opt returns the raw value, so nested objects and arrays are carried over as they
                // are, not re-encoded as strings.
                msgObject.put(next, jSONObject.opt(next));
            }
            mediaMessage.msg = msgObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or overwrites "isUnLocked" at the top level of msg. If msg does not parse, the
     * exception is printed and msg stays as it was.
     */
    public static void replenishLockField(MediaMessage mediaMessage, int isUnLocked) {
        if (PatchProxy.proxy(new Object[]{mediaMessage, new Integer(isUnLocked)}, null, changeQuickRedirect, true, 42680, new Class[]{MediaMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(mediaMessage.msg);
            jSONObject.put("isUnLocked", isUnLocked);
            mediaMessage.msg = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets sign_no to the value that markInsertPageModel stored. Unmarked models get their own
     * sign_no back, so they are left unchanged.
     */
    public static void revertInsertPageModel(LcsModel lcsModel) {
        if (PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42696, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        int revertInsertPageSignalNo = revertInsertPageSignalNo(lcsModel);
        // Negative results are not applied, so sign_no is never replaced by a negative value here.
        if (revertInsertPageSignalNo >= 0) {
            lcsModel.sign_no = revertInsertPageSignalNo;
        }
    }

    /**
     * Returns the Integer under key_insertPageModel, passing sign_no as the getExt default. A
     * non-Integer value or an exception also falls back to sign_no.
     */
    public static int revertInsertPageSignalNo(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42697, new Class[]{LcsModel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            Object ext = lcsModel.getExt(key_insertPageModel, Integer.valueOf(lcsModel.sign_no));
            if (ext instanceof Integer) {
                return ((Integer) ext).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lcsModel.sign_no;
    }

    /**
     * Private and not routed through PatchProxy. A null model counts as source 2; otherwise it
     * returns originFrom.
     */
    private static int signalFrom(LcsModel lcsModel) {
        if (lcsModel == null) {
            return 2;
        }
        return lcsModel.originFrom;
    }
    /**
     * Returns the Integer source tag on the message. A null message, a missing tag or a
     * non-Integer value gives 2.
     */
    public static int signalFrom(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42686, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (mediaMessage != null) {
            Object ext = mediaMessage.getExt(media_msg_from_key, 2);
            if (ext instanceof Integer) {
                return ((Integer) ext).intValue();
            }
        }
        return 2;
    }

    /**
     * Converts each non-empty JSON string into an HDAiEventMessage using only "event" and "time".
     * A null or empty list gives a new empty list.
     */
    public static List<HDAiEventMessage> transferLcsMessage2HDMessageRust(List<String> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 42676, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list.size());
            // The try surrounds the whole loop, so the first string that is not a JSON object ends
            // the conversion. The events parsed before it are returned. Example: [valid, "bad",
            // valid] yields one event.
            try {
                for (String signalJson : list) {
                    if (!TextUtils.isEmpty(signalJson)) {
                        HDAiEventMessage eventMessage = new HDAiEventMessage();
                        JSONObject jSONObject = new JSONObject(signalJson);
                        eventMessage.event = jSONObject.optString("event");
                        eventMessage.time = jSONObject.optLong("time");
                        arrayList.add(eventMessage);
                    }
                }
                return arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
                return arrayList;
            }
        }
        return new ArrayList(1);
    }

    /**
     * Converts each non-empty string with packageId -1, so the JSON's "sig_id" becomes packageId.
     * Each result is then retagged as an LCS signal, matching what markMessageChannelRust does for
     * the LCS_RUST type. A null or empty list gives a new empty list.
     */
    public static List<MediaMessage> transferLcsMessage2MediaMessage(List<String> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 42674, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list.size());
            for (String signalJson : list) {
                if (!TextUtils.isEmpty(signalJson)) {
                    MediaMessage mediaMessage = transfer2MediaMessage(-1L, signalJson);
                    // Runs after transfer2MediaMessage, so it replaces that method's source tag 4
                    // with 1, and the next lines replace the JSON's sig_channel with -1.
                    markMessage2SpecifyChannel(mediaMessage, 1);
                    mediaMessage.setExt("_l_NA_key_lcs_6xxx", true);
                    mediaMessage.signalChannel = -1;
                    arrayList.add(mediaMessage);
                }
            }
            return arrayList;
        }
        return new ArrayList(1);
    }

    /**
     * Copies the header and payload fields of a stored signal item onto a new MediaMessage; sig_no
     * is cast to int.
     */
    public static MediaMessage transfer2MediaMessage(SignalItemBase signalItemBase) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signalItemBase}, null, changeQuickRedirect, true, 42672, new Class[]{SignalItemBase.class}, MediaMessage.class);
        if (proxy.isSupported) {
            return (MediaMessage) proxy.result;
        }
        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.packageId = signalItemBase.packId;
        SignalData signalData = signalItemBase.data;
        mediaMessage.sig_no = (int) signalData.sig_no;
        mediaMessage.msg = signalData.data;
        mediaMessage.lessonId = signalData.lessonId;
        mediaMessage.pageId = signalData.pageId;
        // Tags source 2, which is also signalFrom's fallback, so isSignalFromRtc returns false for
        // these messages.
        mediaMessage.setExt(media_msg_from_key, 2);
        return mediaMessage;
    }

    /**
     * Parses one signal JSON into a MediaMessage, filling several fields from fallback keys. If
     * signalJson is not a JSON object, the exception is printed and a blank message comes back
     * with no source tag, so signalFrom treats it as 2.
     */
    public static MediaMessage transfer2MediaMessage(long packageId, String signalJson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(packageId), signalJson}, null, changeQuickRedirect, true, 42678, new Class[]{Long.TYPE, String.class}, MediaMessage.class);
        if (proxy.isSupported) {
            return (MediaMessage) proxy.result;
        }
        MediaMessage mediaMessage = new MediaMessage();
        try {
            JSONObject jSONObject = new JSONObject(signalJson);
            mediaMessage.sig_no = jSONObject.optInt("sig_no");
            mediaMessage.packageId = packageId;
            mediaMessage.msg = jSONObject.optString("data");
            mediaMessage.pageId = jSONObject.optString("pageId");
            mediaMessage.roomId = jSONObject.optLong("room_id");
            mediaMessage.signalChannel = jSONObject.optInt("sig_channel");
            mediaMessage.signalSnapshot = jSONObject.optInt("sig_ss");
            mediaMessage.uid = jSONObject.optLong("sig_uid");
            // The packageId argument wins only when positive. The list helpers here pass -1, so
            // for them "sig_id" always supplies it.
            if (mediaMessage.packageId <= 0) {
                mediaMessage.packageId = jSONObject.optLong("sig_id");
            }
            mediaMessage.lessonId = jSONObject.optLong("lesson_id");
            if (mediaMessage.lessonId <= 0) {
                mediaMessage.lessonId = jSONObject.optLong("lessonId");
            }
            // When "sig_v" is absent or 0, the version becomes 1 only if "extra" has an
            // "interact_action" key; otherwise it stays 0.
            mediaMessage.version = jSONObject.optInt("sig_v", 0);
            if (mediaMessage.version == 0) {
                JSONObject extraObject = jSONObject.optJSONObject("extra");
                if (extraObject != null && extraObject.opt("interact_action") != null) {
                    mediaMessage.version = 1;
                }
            }
            JSONObject msgObject = null;
            // This re-reads "sig_v" from the JSON instead of using mediaMessage.version. A version
            // forced to 1 by "extra" still takes the else branch and reads "traceId" from inside
            // msg.
            if (jSONObject.optInt("sig_v", 0) != 0) {
                mediaMessage.traceId = jSONObject.optString("trace_id");
            } else {
                try {
                    JSONObject parsedMsg = new JSONObject(mediaMessage.msg);
                    try {
                        mediaMessage.traceId = parsedMsg.optString("traceId");
                    } catch (Exception ignored) {
                    }
                    msgObject = parsedMsg;
                } catch (Exception ignored) {
                }
            }
            // The time falls back from "time_produce" to top-level "t", then to "t" inside msg.
            // That last step is possible only when the else branch above parsed msg. Example: no
            // "sig_v", both top-level times 0, and data {"t":123} give time 123.
            mediaMessage.time = jSONObject.optLong("time_produce");
            if (mediaMessage.time <= 0) {
                try {
                    mediaMessage.time = jSONObject.optLong("t");
                    if (mediaMessage.time <= 0 && msgObject != null) {
                        mediaMessage.time = msgObject.optLong("t");
                    }
                } catch (Exception ignored) {
                }
            }
            mediaMessage.sigTime = jSONObject.optLong("sig_time");
            // Each "extra" entry becomes an ext entry under the same key, before the writes below.
            JSONObject extra = jSONObject.optJSONObject("extra");
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    mediaMessage.setExt(next, extra.opt(next));
                }
            }
            // Called here to fill the interact id cache. Because "extra" was already copied, a
            // non-zero Long id from "extra" is used as-is.
            getInteractId(mediaMessage);
            // Written after the "extra" copy, so an "extra" entry with the same key cannot
            // override the source tag or the SDK version.
            mediaMessage.setExt(media_msg_from_key, 4);
            mediaMessage.setExt("key_lcs_sdk", Integer.valueOf(jSONObject.optInt("sdk_version", 0)));
            // A positive smt value is later carried onto the LcsModel, and transferSMT returns it
            // as-is.
            mediaMessage.smtTypeRust = jSONObject.optInt("smt", 0);
        } catch (JSONException e) {
            // Fields assigned before the failure stay set, and the message is still returned.
            e.printStackTrace();
        }
        return mediaMessage;
    }

    /**
     * Like transferLcsMessage2MediaMessage, except each message keeps the source tag 4 and the
     * JSON's "sig_channel" from transfer2MediaMessage.
     */
    public static List<MediaMessage> transferLcsMessage2MediaMessageRust(List<String> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 42675, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list.size());
            for (String signalJson : list) {
                if (!TextUtils.isEmpty(signalJson)) {
                    arrayList.add(transfer2MediaMessage(-1L, signalJson));
                }
            }
            return arrayList;
        }
        return new ArrayList(1);
    }

    /**
     * Sorts in place by ascending packageId. A null or empty list is ignored. Collections.sort is
     * stable, so models with equal packageId keep their relative order.
     */
    public static void sortLcsModelList(List<LcsModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 42714, new Class[]{List.class}, Void.TYPE).isSupported || list == null || list.size() <= 0) {
            return;
        }
        Collections.sort(list, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object o, Object other) {
                // The raw Comparator receives Object arguments; they are cast to LcsModel and
                // handed to the typed overload below.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o, other}, this, changeQuickRedirect, false, 42716, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                return compare((LcsModel) o, (LcsModel) other);
            }

            public int compare(LcsModel lcsModel, LcsModel other) {
                long packageId = lcsModel.packageId;
                long otherPackageId = other.packageId;
                // Comparing with < and > keeps the sign right even when two packageIds differ by
                // more than an int can hold, where a subtraction would not.
                if (packageId < otherPackageId) {
                    return -1;
                }
                return packageId > otherPackageId ? 1 : 0;
            }
        });
    }

    /**
     * Builds an LcsModel from a stored signal item; no ext entries or channel are set.
     */
    public static LcsModel transfer2LcsModel(SignalItemBase signalItemBase) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signalItemBase}, null, changeQuickRedirect, true, 42684, new Class[]{SignalItemBase.class}, LcsModel.class);
        if (proxy.isSupported) {
            return (LcsModel) proxy.result;
        }
        LcsModel lcsModel = new LcsModel();
        SignalData signalData = signalItemBase.data;
        lcsModel.sign_no = (int) signalData.sig_no;
        lcsModel.data = signalData.data;
        lcsModel.packageId = signalItemBase.packId;
        lcsModel.pageId = signalData.pageId;
        lcsModel.lessonId = signalData.lessonId;
        // Source 2 matches the tag transfer2MediaMessage(SignalItemBase) sets, so isSignalFromLcs
        // and isSignalFromRtc are both false.
        lcsModel.from = 2;
        lcsModel.originFrom = 2;
        return lcsModel;
    }

    /**
     * Copies a MediaMessage onto a new LcsModel, carrying its ext entries and turning its source
     * tag into from and originFrom.
     */
    public static LcsModel transfer2LcsModel(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42683, new Class[]{MediaMessage.class}, LcsModel.class);
        if (proxy.isSupported) {
            return (LcsModel) proxy.result;
        }
        LcsModel lcsModel = new LcsModel();
        lcsModel.sign_no = mediaMessage.sig_no;
        lcsModel.sig_ss = mediaMessage.signalSnapshot;
        lcsModel.data = mediaMessage.msg;
        lcsModel.packageId = mediaMessage.packageId;
        lcsModel.pageId = mediaMessage.pageId;
        lcsModel.lessonId = mediaMessage.lessonId;
        // Merging ext first lets transferSMT see the "_l_NA_key_lcs_6xxx" flag and getInteractId
        // see the cached id on the LcsModel.
        lcsModel.mergeExt(mediaMessage.getExt());
        // from and originFrom both come from the tag, so isSignalFromLcs and isSignalFromRtc agree
        // with the source tag on the message.
        lcsModel.from = signalFrom(mediaMessage);
        lcsModel.originFrom = lcsModel.from;
        lcsModel.sdkVersion = ((Integer) mediaMessage.getExt("key_lcs_sdk", 0)).intValue();
        lcsModel.version = mediaMessage.version;
        // packageId is first copied directly and then reassigned through msg_id. Both end up equal
        // to mediaMessage.packageId.
        lcsModel.msg_id = mediaMessage.packageId;
        lcsModel.packageId = lcsModel.msg_id;
        lcsModel.time = mediaMessage.time;
        lcsModel.sig_time = mediaMessage.sigTime;
        lcsModel.roomId = mediaMessage.roomId;
        lcsModel.traceId = mediaMessage.traceId;
        lcsModel.signalChannel = mediaMessage.signalChannel;
        lcsModel.signalSnapshot = mediaMessage.signalSnapshot;
        lcsModel.uid = mediaMessage.uid;
        // Carrying smtTypeRust lets transferSMT return the JSON's "smt" value directly when it is
        // positive.
        lcsModel.smtTypeRust = mediaMessage.smtTypeRust;
        return lcsModel;
    }

    /**
     * Derives the smt code printed by printSth. Its sign depends on BelvoZoManager.isReleased().
     */
    public static int transferSMT(LcsModel lcsModel) {
        int i;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, null, changeQuickRedirect, true, 42689, new Class[]{LcsModel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A positive smtTypeRust is returned before the sign step below, so it is never negated.
        if (lcsModel.smtTypeRust > 0) {
            return lcsModel.smtTypeRust;
        }
        // Maps the source code: 4 gives 2, 1 gives 1 or 4 with the "6xxx" flag, -1 gives 3, 6
        // gives 5, and any other source gives 0. Example: originFrom 6 gives 5, before the sign
        // step.
        int originFrom = lcsModel.originFrom;
        if (originFrom == 4) {
            i = 2;
        } else if (originFrom == 1) {
            try {
                boolean booleanValue = ((Boolean) lcsModel.getExt("_l_NA_key_lcs_6xxx", false)).booleanValue();
                i = 1;
                if (booleanValue) {
                    i = 4;
                }
            } catch (Exception ignored) {
                i = 1;
            }
        } else if (originFrom == -1) {
            i = 3;
        } else {
            i = originFrom == 6 ? 5 : 0;
        }
        // A non-zero code is negated whenever BelvoZoManager.isReleased() returns false. For
        // example, source 1 with the 6xxx flag gives 4 when that returns true and -4 otherwise. If
        // the call throws, the sign is kept. Negative codes have no entry in printSth's smtNames,
        // so they print as UFO.
        if (i != 0) {
            try {
                if (!BelvoZoManager.isReleased()) {
                    i *= -1;
                }
            } catch (Exception ignored) {
            }
        }
        return i;
    }
}
