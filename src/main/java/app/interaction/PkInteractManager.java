/*
 * Holds back PK-type interaction messages. When a message's webBudelData has needPk 1, tryOpenPk
 * opens the PK page through the controller with pkData merged in, keeps the message as pending,
 * and schedules its dispatch after 12 seconds on the main looper. dispatchPending clears needPk
 * and sends the message through the signal dispatcher, either from the timer (from 2) or early
 * (from 1, which also cancels the timer). At most one message is pending; a new PK message flushes
 * the previous one first. setController must be called before any message is taken.
 */
package app.interaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.syronix.plugin.AlriLixController;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.message.LcsModel;

/**
 * pk页及答题信令管理(判断及缓存,12s后分发)
 */
public class PkInteractManager {


    private PkInteractManager(){

    }

    private static PkInteractManager instance;
    /**
     * Null when nothing is waiting; set in tryOpenPk and cleared in dispatchPending.
     */
    private volatile LcsModel pendingMessage;
    /**
     * Created once on the main looper; every timer message it receives runs dispatchPending(2).
     */
    private Handler handler;
    /**
     * Held weakly; tryOpenPk returns false before it is set or after the controller is collected.
     */
    private WeakReference<AlriLixController> controllerRef;


    public static PkInteractManager getInstance(){
        if (instance == null)
            instance = new PkInteractManager();
        return instance;
    }


    public void setController(AlriLixController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    /**
     * Returns 51000 for every message, so one what code covers all scheduled timers and
     * removeMessages cancels all of them.
     */
    private int getDelayMessageType(LcsModel message) {
        return 51000;
    }

    private void scheduleAutoDispatch() {
        RoomBaseActivity.L.e("smallClass","打开pk页 &8秒后自动打开互动题"+pendingMessage.toString());
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    RoomBaseActivity.L.e("smallClass","自动打开互动题,分发信令");
                    dispatchPending(2);
                }
            };
        }

        Message message = Message.obtain();
        message.what = getDelayMessageType(pendingMessage);
        handler.sendMessageDelayed(message, 12000L);
    }


    /**
     * Copies url, pid, display and display_time from pkData into the message's own webBudelData,
     * changing webBudel in place. Missing values become "", 0, null and 0.
     */
    private String mergePkData(JSONObject pkData, JSONObject webBudel) throws JSONException {
        JSONObject jsonObject = webBudel.optJSONObject("webBudelData");

        String url = pkData.optString("url");
        int pid = pkData.optInt("pid");
        JSONObject display = pkData.optJSONObject("display");
        int dismiss_time = pkData.optInt("display_time");
        jsonObject.put("url", url);
        jsonObject.put("pid", pid);
        jsonObject.put("display", display);
        jsonObject.put("display_time", dismiss_time);
        webBudel.put("webBudelData", jsonObject);
        return webBudel.toString();
    }


    /**
     * Setting needPk to 0 makes a later tryOpenPk on this message return false at the needPk
     * check. The message is changed in place; null is returned if parsing fails.
     */
    private LcsModel clearNeedPk(LcsModel message) {
        try {
            JSONObject data = new JSONObject(message.data);
            JSONObject webBudelData = data.optJSONObject("webBudelData");
            if (webBudelData != null && webBudelData.optInt("needPk") == 1) {
                webBudelData.put("needPk", 0);
            }
            data.put("webBudelData", webBudelData);

            message.data = data.toString();
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when it takes the message as pending; false tells the caller to dispatch
     * normally.
     */
    public boolean tryOpenPk(LcsModel message) {
        if (controllerRef == null)
            return false;
        AlriLixController controller = controllerRef.get();
        if (controller == null) {
            return false;
        }

        try {
            JSONObject data = new JSONObject(message.data);
            JSONObject webBudelData = data.optJSONObject("webBudelData");

            if (webBudelData == null) {
                return false;
            }

            if (webBudelData.optInt("needPk") == 1) {
                // from 2 marks a message as passed straight through to normal dispatch.
                if (message.from == 2)
                    return false;

                RoomBaseActivity.L.e("smallClass","互动题类型为小班pk");
                // A message already waiting is sent first, with its timer cancelled.
                if (pendingMessage != null)
                    dispatchPending(1);
                pendingMessage = message;
                JSONObject pkData = webBudelData.optJSONObject("pkData");
                if (pkData == null) {
                    return false;
                }
                JSONObject widget = new JSONObject();
                String mergeData = mergePkData(pkData, data);
                // The controller gets both the merged PK data and the unmerged message data.
                controller.optPlugin(message.sign_no, message.msg_id, mergeData, message.data);
                RoomBaseActivity.L.e("smallClass","打开pk页 , 访问数据 data:"+mergeData);
                scheduleAutoDispatch();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param from 2: 延时自动分发; 为1时同时移除待发的延时消息
     */
    public synchronized void dispatchPending(int from) {
        if (pendingMessage == null)
            return;
        RoomBaseActivity.L.e("smallClass","dispatchMsg分发信令"+pendingMessage.toString());

        LcsModel message = clearNeedPk(pendingMessage);
        if (message != null)
            SignalMessageDispatcher.getInstance().dispatch(message);
        if (from == 1) {
            if (handler != null) {
                handler.removeMessages(getDelayMessageType(pendingMessage));
            }
        }
        pendingMessage = null;
    }
}
