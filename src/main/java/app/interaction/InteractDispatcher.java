/*
 * Routes incoming signal messages whose sign number is 51000 and whose data is a JSON object.
 * handleMessage stores the message's score, tid, interactId and bizType on the shared instance and
 * updates the shared feedback-state flags. It then sends the message either to consumers
 * registered under its pid (when useNative is 1) or, through dispatchWithPlugin, to the plugin
 * controller after adding room, node and answer-page data to the payload. buildWebUrl reads the
 * fields stored by handleMessage, so it only reflects the current message when called after them.
 * Node info and the offline flag are set from outside and read on later messages.
 */
package app.interaction;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.syronix.action.HybridActionManager;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;
import eventbus.EventBusHelper;
import card.FeedbackStateHolder;
import app.beltaria.HostRulesManager;
import fenvilia.BizTypeHelper;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.resourcedown.core.download.DownloadPaths;
import lcs.message.LcsModel;
import logging.DebugLogger;

/**
 * 互动题分发管理
 */
public class InteractDispatcher {

    /**
     * Instances come only from getInstance or registerHandler, which both create the shared
     * instance lazily.
     */
    private InteractDispatcher() { }

    /**
     * In dispatchWithPlugin a true result stops dispatch only when the message's synchro_flow is
     * 1; otherwise dispatch continues.
     */
    public interface DelayHandler {
        boolean dealDelay(LcsModel message);
    }

    /**
     * release sets this to null, so the next getInstance or registerHandler builds a fresh
     * instance with an empty handler table and default fields.
     */
    private static InteractDispatcher instance;
    /**
     * score, interactId, bizType and tid are overwritten on each message that reaches routing in
     * handleMessage, and are read by buildInteractParams and buildWebUrl.
     */
    private int score;
    private int interactId;
    private int bizType;
    private long lessonId;
    private long courseId;
    private String tid;
    /**
     * Keyed by pid; each list keeps consumers in registration order, and the same consumer can
     * appear more than once.
     */
    private SparseArray<LinkedList<SignalConsumer>> handlersByPid = new SparseArray<>();
    /**
     * nodeId, nodeName and classCommonData are set by setNodeInfo and copied into every payload
     * built by dispatchWithPlugin.
     */
    public long nodeId = 0;
    public String nodeName = "";
    public String classCommonData = "";
    /**
     * When true, buildWebUrl uses the remote page even if a local unzipped package exists.
     */
    private boolean offlineFlag;

    public static InteractDispatcher getInstance() {
        if (instance == null)
            instance = new InteractDispatcher();
        return instance;
    }

    public static void reportMessage(int pid, long lessonId, long msgId) {
    }

    /**
     * Serializes the stored message fields and the room's live room id and policy into a JSON
     * string; multiCorrectFlag is fixed at 1. If put fails, the keys added before the failure are
     * still returned.
     */
    private String buildInteractParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("interactId", interactId);
            result.put("lessonId", lessonId);
            result.put("courseId", courseId);
            result.put("liveRoomId", RoomData.getLiveRoomId(courseId, lessonId));
            result.put("bizType", bizType);
            result.put("classCommonData", classCommonData);
            result.put("policy", RoomData.getPolicyString(courseId, lessonId));
            result.put("score", score);
            result.put("multiCorrectFlag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private String buildWebUrl(JSONObject jsonObj) {
        // A missing countdown becomes 0.
        int countdown = jsonObj.optInt("countdown");
        String host;
        String host4 = "https://" + HostRulesManager.resolve("www.classhub.example");
        // If the current host string contains either marker, the alternate plain-http base is
        // used; otherwise the https base is used.
        if (!BelvoZoManager.getHost().contains("docker") && !BelvoZoManager.getHost().contains("-e.calcsite")) {
            host = "https://deer.classhub.example";
        } else {
            host = "http://deer-base-e.calcsite.example";
        }
        // 答题页参数
        String url = "os=web&host=" + host4 + "&countdown=" + countdown + "&tid=" + tid + "&submitdata=" + Uri.encode(buildInteractParams()) + "#" + tid;
        TeachingInitroom roomInfo = InitRoomCache.getInstance().getValue(courseId, lessonId);
        // Python-development courses always use the python-ide page; other courses use either the
        // local package or the scratch page.
        if (roomInfo != null && roomInfo.courseInfo != null && roomInfo.courseInfo.isPythonDev()) {
            url = host + "/static/python-ide/?" + url;
        } else {
            boolean unzipExists = false;

            String unzipRoot = DownloadPaths.getUnzipIndexPath();

            try {
                File f = new File(unzipRoot);
                // Any exception while checking the path counts as the package being absent.
                unzipExists = f.exists();
            } catch (Exception e) {
            }

            // The local prefix ends in "offline=1&" so the answer parameters join its query
            // string; a player setting switches the file scheme to a custom one.
            if (!offlineFlag && unzipExists) {
                String offlineUrl = "file://" + unzipRoot + "?offline=1&";
                if (PlayerConfigUtil.getIsCloseWebViewFile()){
                    offlineUrl = "zybliveprotocol://" + unzipRoot + "?offline=1&";
                }
                url = offlineUrl + url;
            } else {
                url = host + "/static/scratch/?" + url;
            }
        }

        return url;
    }

    /**
     * 是否交给原生处理类处理
     */
    private boolean shouldUseNative(JSONObject jsonObj) {
        // A missing useNative key reads as 0, so the plugin path is the default.
        if (jsonObj.optInt("useNative") == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rewrites message.data in place, then tries, in order: the delay handler, the controller
     * check, the PK manager, and finally the controller's optPlugin. It returns false only when
     * the controller has been collected.
     */
    private boolean dispatchWithPlugin(WeakReference<AlriLixController> controllerRef, JSONObject jsonObj, LcsModel message, long courseId, long lessonId, long classId, DelayHandler delayHandler) {
        String webBudelData;
        JSONObject jsonObject = jsonObj.optJSONObject("webBudelData");
        int synchroFlow = 0;
        if (jsonObject != null) {
            // synchro_flow is read from the original webBudelData before bizType 1050 replaces it.
            synchroFlow = jsonObject.optInt("synchro_flow", 0);
        }
        String data = message.data;
        // Data that is not a JSON object is passed on unchanged.
        if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
            try {
                JSONObject dataJson = new JSONObject(data);
                dataJson.put("lessonId", lessonId);
                dataJson.put("courseId", courseId);
                dataJson.put("classId", classId);
                dataJson.put("msg_id", message.msg_id);
                // For bizType 1050, webBudelData is replaced by an object holding only the
                // answer-page url and the tid as pid, dropping any other original keys.
                if (jsonObj.optInt("bizType") == 1050) {
                    jsonObject = new JSONObject();
                    webBudelData = buildWebUrl(jsonObj);
                    DebugLogger.debug("编程请求 url = " + webBudelData);
                    jsonObject.put("url", webBudelData);
                    jsonObject.put("pid", tid);
                    dataJson.put("webBudelData", jsonObject);
                    // optype 1 starts the answer animation through the hybrid web action on the
                    // top activity; if the action is absent or fails, dispatch continues.
                    if (dataJson.optInt("optype") == 1) {
                        WebAction webAction = HybridActionManager.getInstance().getWebAction(null, "startAnswerAnimation");
                        if (webAction != null) {
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("type", 1);
                                webAction.onAction(BelvoZoManager.getTopActivity(), jsonObject2, null);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
                dataJson.put("deer", BizTypeHelper.isBizTypeThree(courseId, lessonId));
                dataJson.put("nodeId", nodeId);
                dataJson.put("nodeName", nodeName);
                dataJson.put("classCommonData", classCommonData);
                // 房间信息加到数据的最外层
                Map<String, Object> roomInfo = RoomData.getRoomInfo(courseId, lessonId);
                Iterator<Map.Entry<String, Object>> iterator = roomInfo.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    dataJson.put(entry.getKey(), entry.getValue());
                }
                dataJson.put("roomType", RoomData.getRoomType(courseId, lessonId));
                // The new payload replaces message.data only here, so a JSONException earlier
                // leaves the original text in place.
                message.data = dataJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // dealDelay runs whenever a handler is given, but its result ends dispatch only when
        // synchro_flow is 1.
        if (delayHandler != null && delayHandler.dealDelay(message) && synchroFlow == 1) {
            return true;
        }
        AlriLixController controller = controllerRef.get();
        if (controller == null)
            return false;
        // The PK manager receives the already-enriched message; if it takes the message, optPlugin
        // is not called here.
        if (PkInteractManager.getInstance().tryOpenPk(message)) {
            return true;
        }

        controller.optPlugin(message.sign_no, message.msg_id, message.data);
        return true;
    }

    private static boolean isMainThread() {
        // Compares thread ids to find out whether the caller is on the main looper's thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 交给其他处理类进行处理
     */
    private void dispatchToHandlers(LcsModel message, JSONObject jsonObject) {
        // Consumers run on the calling thread in registration order. A missing webBudelData
        // reaches no consumer, and a missing pid reads as 0.
        if (message == null || jsonObject == null)
            return;
        JSONObject webBudelData = jsonObject.optJSONObject("webBudelData");
        if (webBudelData != null) {
            int pid = webBudelData.optInt("pid");
            LinkedList<SignalConsumer> consumers = handlersByPid.get(pid);

            if (consumers != null && consumers.size() > 0)
                for (SignalConsumer consumer : consumers) {
                    consumer.onReceive(message, pid);
                }
        }
    }

    /**
     * Must run on the main thread or it throws AndroidRuntimeException. Duplicates are not
     * filtered, so a consumer registered twice is called twice.
     */
    public static void registerHandler(int pid, SignalConsumer consumer) {
        if (instance == null)
            instance = new InteractDispatcher();
        if (!isMainThread()) {
            throw new AndroidRuntimeException("只能在主线程调用MessageDispather的方法");
        }
        LinkedList<SignalConsumer> consumers = instance.handlersByPid.get(pid);
        if (consumers == null) {
            consumers = new LinkedList<>();
            instance.handlersByPid.put(pid, consumers);
        }
        consumers.add(consumer);
    }

    /**
     * lessonId and courseId are stored even for messages that are then rejected. Returns false for
     * null, non-object data, a sign other than 51000, or unparseable JSON.
     */
    public boolean handleMessage(WeakReference<AlriLixController> controllerRef, LcsModel message, long courseId, long lessonId, long classId, DelayHandler delayHandler) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        if (message == null) {
            return false;
        }
        try {
            String data = message.data;
            //异常和不是json数据过滤掉
            if (TextUtils.isEmpty(data) || !data.startsWith("{"))
                return false;
            int sign = message.sign_no;
            if (sign != 51000)
                return false;
            JSONObject jsonObject = new JSONObject(data);
            JSONObject webBudelData = jsonObject.optJSONObject("webBudelData");
            // optype 1 with multi-correct support resets correctState; a later optype 3 or 5 with
            // support, while correctState is still 0, resets pendingState.
            if (jsonObject.optInt("optype") == 1 && jsonObject.optInt("multiCorrectSupport") == 1) {
                FeedbackStateHolder.correctState = 0;
            }
            if ((jsonObject.optInt("optype") == 3 || jsonObject.optInt("optype") == 5) && jsonObject.optInt("multiCorrectSupport") == 1 && FeedbackStateHolder.correctState == 0) {
                FeedbackStateHolder.pendingState = 0;
            }
            // pid stays -1 when webBudelData is missing.
            int pid = -1;
            if (webBudelData != null) {
                pid = webBudelData.optInt("pid", -1);
            }
            reportMessage(pid, lessonId, message.msg_id);
            // pid 203 with optype 5 posts event 47 before routing continues.
            if (pid == 203 && jsonObject.optInt("optype") == 5) {//关闭互动题
                DebugLogger.info("收到主讲关闭互动题信令情况,需通知fe不打开pk进程页");
                EventBusHelper.post(47);
            }
            // These fields are stored before routing so buildWebUrl sees this message's values.
            this.score = jsonObject.optInt("score");
            try {
                this.tid = jsonObject.optString("tid");
            } catch (Exception e) {
            }
            this.interactId = jsonObject.optInt("interactId");
            bizType = jsonObject.optInt("bizType");
            if (shouldUseNative(jsonObject)) {
                dispatchToHandlers(message, jsonObject);
                return true;
            } else {
                return dispatchWithPlugin(controllerRef, jsonObject, message, courseId, lessonId, classId, delayHandler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setNodeInfo(long nodeId, String nodeName, String classCommonData) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.classCommonData = classCommonData;
    }

    /**
     * Clears the handler table and the shared reference; registered consumers are dropped.
     */
    public void release() {
        if (handlersByPid != null) {
            handlersByPid.clear();
            handlersByPid = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Takes effect on the next URL built by buildWebUrl.
     */
    public void setOfflineFlag(boolean offlineFlag){
        this.offlineFlag = offlineFlag;
    }
}
