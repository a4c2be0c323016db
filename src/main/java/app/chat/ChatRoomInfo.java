/*
 * Holds one lesson's chat settings on top of LiveLessonContext and turns incoming or submitted
 * chat data into Pullmessage.ListItem entries. The long constructor fills every chat setting,
 * converting the interval to milliseconds for live lessons, and logs the result. The short
 * constructor sets only lesson, class and hot-word data and leaves the rest at field defaults. The
 * interval and word-count getters replace non-positive values with defaults when read. Each
 * converter method and toString first asks PatchProxy, and returns the proxy's result in place of
 * its own body whenever isSupported is set.
 */
package app.chat;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.common.net.model.v1.SubmitmessageV2;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;
import logging.Logger;

public class ChatRoomInfo extends LiveLessonContext implements Serializable {
    public static final int LIVE_ROOM = 1;
    public static final int PLAY_BACK = 2;
    public static final Logger L = new Logger("chat", true);
    public static final String TAG = "chat_info";
    /**
     * Passed to every PatchProxy.proxy call below; the returned isSupported flag decides whether
     * the local method body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long assistantId;
    /**
     * Milliseconds between chats, read through getChatInterval, which restores 5000 when this is
     * zero or negative.
     */
    public int chatInterval = 5000;
    public Lessonstatus.NodeData nodeData;
    public int courseType;
    public ArrayList<String> danmuhotword;
    public int isFoucusStudent;
    public int isNewStudent;
    public LessonType pluginType;
    public long policyId = 0;
    public long mClassId = 0;
    /**
     * Only the value 1 turns on the mode reported by isNewChat; the short constructor leaves it at
     * 0, so isNewChat is false there.
     */
    private int chatSwitch = 0;
    /**
     * Stays 0 unless the long constructor sets it; getChatWordCount reports 50 for any
     * non-positive value.
     */
    private int chatWordCount = 0;
    public long liveRoomId = 0;
    public ArrayList<String> hotword = null;
    public String newExtData = null;
    public long liveStage = 0;
    public int scene = 1;

    public int getChatInterval() {
        // Writes the default back into the field, so after one read of a non-positive value, later
        // reads and toString also show 5000.
        if (this.chatInterval <= 0) {
            this.chatInterval = 5000;
        }
        return this.chatInterval;
    }

    public int getChatWordCount() {
        // Example: the short constructor leaves this at 0, so the first call stores and returns
        // 50.
        if (this.chatWordCount <= 0) {
            this.chatWordCount = 50;
        }
        return this.chatWordCount;
    }

    public boolean isNewChat() {
        return this.chatSwitch == 1;
    }

    /**
     * Leaves nodeData null, chatSwitch, chatWordCount, policyId, liveStage and liveRoomId at 0,
     * scene at 1 and chatInterval at its 5000 ms default.
     */
    public ChatRoomInfo(LiveBaseActivity liveBaseActivity, long courseId, long lessonId, LessonType lessonType, long classId, int courseType, long assistantId, int isNewStudent, int isFoucusStudent, ArrayList<String> hotword, String newExtData, ArrayList<String> danmuhotword) {
        super(liveBaseActivity, lessonId, courseId, lessonType);
        this.mClassId = classId;
        this.courseType = courseType;
        this.assistantId = assistantId;
        this.pluginType = lessonType;
        this.isNewStudent = isNewStudent;
        this.isFoucusStudent = isFoucusStudent;
        this.hotword = hotword;
        this.newExtData = newExtData;
        this.danmuhotword = danmuhotword;
    }

    /**
     * Does not take or set danmuhotword, which stays null. Interval example: a live lesson given 3
     * stores 3000, while a playback lesson given 3000 keeps 3000. A live interval above 2147483
     * overflows int when multiplied; getChatInterval resets only a non-positive result to 5000.
     */
    public ChatRoomInfo(LiveBaseActivity liveBaseActivity, long courseId, long lessonId, LessonType lessonType, long classId, int courseType, long assistantId, int isNewStudent, int isFoucusStudent, ArrayList<String> hotword, String newExtData, Lessonstatus.NodeData nodeData, int chatSwitch, int chatWordCount, int interval, long policyId, long liveStage, long liveRoomId, int scene) {
        super(liveBaseActivity, lessonId, courseId, lessonType);
        this.mClassId = classId;
        this.courseType = courseType;
        this.assistantId = assistantId;
        this.isNewStudent = isNewStudent;
        this.isFoucusStudent = isFoucusStudent;
        this.hotword = hotword;
        this.newExtData = newExtData;
        this.nodeData = nodeData;
        this.chatSwitch = chatSwitch;
        this.chatWordCount = chatWordCount;
        this.pluginType = lessonType;
        // Playback already gives milliseconds; live rooms give seconds.
        this.chatInterval = (lessonType == LessonType.PLAY_BACK) ? interval : (interval * 1000);
        this.liveStage = liveStage;
        this.policyId = policyId;
        this.liveRoomId = liveRoomId;
        this.scene = scene;
        // Logged last, so the line shows every field already assigned.
        L.e(TAG, "聊天数据 [ " + toString() + " ]");
    }

    /**
     * Builds a local entry notice whose content is the sender's uname, with type 4, id
     * Integer.MAX_VALUE and the current clock as createTime. If uname is absent, getString throws
     * before any other field is set, and the returned item carries only ListItem defaults.
     */
    public Pullmessage.ListItem getSmallClassToEntryMsg(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 18987, new Class[]{JSONObject.class}, Pullmessage.ListItem.class);
        if (proxyResult.isSupported) {
            return (Pullmessage.ListItem) proxyResult.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        try {
            listItem.content = jsonObject.getString("uname");
            listItem.type = 4;
            listItem.id = 2147483647L;
            listItem.createTime = System.currentTimeMillis();
            return listItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return listItem;
        }
    }

    /**
     * Copies a received chat object field by field. Keys read with get are required; keys read
     * with opt fall back to 0 or an empty string. The first missing required key throws, the catch
     * prints it, and every later field keeps its default, yet the partly filled item is still
     * returned. Example: an object without privilegeType leaves privilegeType through isVip unset.
     */
    public Pullmessage.ListItem getReceiveMsg(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 18984, new Class[]{JSONObject.class}, Pullmessage.ListItem.class);
        if (proxyResult.isSupported) {
            return (Pullmessage.ListItem) proxyResult.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        try {
            // Read with optLong, so an absent id gives 0 instead of ending the copy.
            listItem.id = jsonObject.optLong("id");
            listItem.createTime = jsonObject.getLong("createTime");
            listItem.content = jsonObject.getString("content");
            listItem.uname = jsonObject.getString("uname");
            listItem.colorText = jsonObject.optString("colorText");
            listItem.uid = jsonObject.getLong("uid");
            listItem.type = jsonObject.getInt("type");
            listItem.utype = jsonObject.getInt("utype");
            listItem.privilegeType = jsonObject.getInt("privilegeType");
            listItem.privilegeSubtype = jsonObject.getInt("privilegeSubtype");
            listItem.hasChatColorPrivilege = jsonObject.getInt("hasChatColorPrivilege");
            listItem.nickPendantUrl = jsonObject.optString("nickPendantUrl");
            listItem.multiCorrectUrl = jsonObject.optString("multiCorrectUrl", "");
            listItem.isVip = jsonObject.optInt("isVip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * Copies a submit response into a ListItem; colorText, replyContent and rtfContent are not
     * carried over. A null argument throws NullPointerException at the first field read.
     */
    public Pullmessage.ListItem getSubmitMsg(Submitmessage submitmessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{submitmessage}, this, changeQuickRedirect, false, 18985, new Class[]{Submitmessage.class}, Pullmessage.ListItem.class);
        if (proxyResult.isSupported) {
            return (Pullmessage.ListItem) proxyResult.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        listItem.content = submitmessage.content;
        listItem.uname = submitmessage.uname;
        listItem.uid = submitmessage.uid;
        listItem.createTime = submitmessage.createTime;
        listItem.id = submitmessage.id;
        listItem.type = submitmessage.type;
        listItem.privilegeSubtype = submitmessage.privilegeSubtype;
        listItem.privilegeType = submitmessage.privilegeType;
        listItem.hasChatColorPrivilege = submitmessage.hasChatColorPrivilege;
        listItem.utype = submitmessage.utype;
        listItem.nickPendantUrl = submitmessage.nickPendantUrl;
        listItem.multiCorrectUrl = submitmessage.multiCorrectUrl;
        listItem.className = submitmessage.className;
        listItem.isVip = submitmessage.isVip;
        return listItem;
    }

    /**
     * Static, so it hands PatchProxy a null target and true as the static flag. It dereferences
     * sender, replyer and extData, so any of them being null throws NullPointerException.
     */
    public static Pullmessage.ListItem getSubmitMsg(SubmitmessageV2 submitmessageV2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{submitmessageV2}, null, changeQuickRedirect, true, 18986, new Class[]{SubmitmessageV2.class}, Pullmessage.ListItem.class);
        if (proxyResult.isSupported) {
            return (Pullmessage.ListItem) proxyResult.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        SubmitmessageV2.ExtData extData = submitmessageV2.extData;
        listItem.content = submitmessageV2.sendContent;
        SubmitmessageV2.Sender sender = submitmessageV2.sender;
        listItem.uname = sender.uname;
        listItem.uid = sender.uid;
        listItem.createTime = submitmessageV2.createTime;
        listItem.id = submitmessageV2.chatId;
        listItem.type = submitmessageV2.communicationType;
        listItem.replyContent = submitmessageV2.replyContent;
        listItem.replyuname = submitmessageV2.replyer.uname;
        listItem.replyChatId = submitmessageV2.replyChatId;
        listItem.hasChatColorPrivilege = extData.hasChatColorPrivilege;
        // Role is shifted by one: role 0 gives utype 1, and role 2 gives 3.
        listItem.utype = submitmessageV2.sender.role + 1;
        listItem.nickPendantUrl = extData.nickPendantUrl;
        listItem.multiCorrectUrl = extData.multiCorrectUrl;
        listItem.rtfContent = extData.rtfContent;
        listItem.className = extData.className;
        listItem.privilegeSubtype = extData.privilegeSubtype;
        listItem.privilegeType = extData.privilegeType;
        listItem.isVip = extData.isVip;
        // Logs the whole submit result after the item is built, through that object's own
        // toString.
        L.e(TAG, "发聊天结果 [ " + submitmessageV2 + " ]");
        return listItem;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18988, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Used by the long constructor's log line; pluginType and scene are not included.
        return "ChatRoomInfo{mClassId=" + this.mClassId + ", courseType=" + this.courseType + ", assistantId=" + this.assistantId + ", isNewStudent=" + this.isNewStudent + ", isFoucusStudent=" + this.isFoucusStudent + ", hotword=" + this.hotword + ", newExtData='" + this.newExtData + "', danmuhotword=" + this.danmuhotword + ", nodeData=" + this.nodeData + ", chatSwitch=" + this.chatSwitch + ", chatWordCount=" + this.chatWordCount + ", liveRoomId=" + this.liveRoomId + ", chatInterval=" + this.chatInterval + ", liveStage=" + this.liveStage + ", policyId=" + this.policyId + '}';
    }
}
