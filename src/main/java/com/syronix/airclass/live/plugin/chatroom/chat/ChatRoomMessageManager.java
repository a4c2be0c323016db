/*
 * Keeps the chat room's message lists and mute state, and pushes both into a ChatRoomView. Single
 * incoming messages go through addMessageToView, which skips duplicates and posts to the view
 * thread. onMessage then checks id, content and type before addMessage stores the item. Batches go
 * through removeBlockedMessages, onMessageList and addMessages. Two shared lists hold the data:
 * messages, and assistantMessages with only items of utype 2 or 3 or from the current uid;
 * getDisplayMessages picks one of them. Mute signals update a SlotManager and then refresh the
 * view, and release must come last because it nulls the view and messages.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.common.net.model.v1.SubmitmessageV2;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatRoomCallback;
import app.chat.ChatRoomInfo;
import app.context.BelvoZoManager;
import app.danmu.DanmuMessage;
import logging.DebugLogger;
import mute.ShutUpHelper;
import presenter.ChatPresenter;
import app.selection.SlotManager;
import shutup.ChatShutUpPresenter;

public class ChatRoomMessageManager extends ChatPresenter {

    /**
     * Static Robust hook read by every PatchProxy.proxy call in this class; when a patch reports
     * isSupported, the method returns at once, using the patch's result where it returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChatShutUpPresenter chatPresenter;

    /**
     * Holds the mute state. In new-chat mode it keeps slots keyed by slot id and scene (1 live
     * room, 2 individual, 3 single class, as onChatStatusUpdate uses them); in old-chat mode it
     * keeps one current id. getShutUpMode reads it back.
     */
    private final SlotManager chatStatusController;

    private ChatRoomView chatRoomView;

    /**
     * Full chat list; in assistant-only mode it receives only filtered items, and release sets it
     * to null.
     */
    private ArrayList<Pullmessage.ListItem> messages = new ArrayList();

    /**
     * Items with utype 2 or 3 or sent by the current uid, shown in assistant-only mode; release
     * leaves this list in place.
     */
    private ArrayList<Pullmessage.ListItem> assistantMessages = new ArrayList();

    /**
     * chatRoomView must exist before the two status calls, since updateShutUpView skips the
     * refresh while the view is null. The callback's stored status is replayed through the same
     * handlers that live signals use.
     */
    public ChatRoomMessageManager(ChatRoomInfo chatRoomInfo, ChatRoomCallback chatRoomCallback) {
        super(chatRoomInfo, chatRoomCallback);
        chatStatusController = new SlotManager(chatRoomInfo.isNewChat());
        chatPresenter = new ChatShutUpPresenter(this);
        chatRoomView = new ChatRoomView(this);
        onShutUpStatus(chatRoomCallback.getShutupStatus());
        onChatStatusUpdate(chatRoomCallback.getShutUp());

    }

    /**
     * 添加消息到list
     *
     * @param listItem
     */
    private void addMessage(Pullmessage.ListItem listItem) {
        if (PatchProxy.proxy(new Object[]{listItem}, this, changeQuickRedirect, false, 18869, new Class[]{Pullmessage.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // In assistant-only mode, items that fail the filter are dropped outright and never enter
        // messages; in full mode assistantMessages is not touched, which is why
        // rebuildAssistantMessages exists.
        if (chatRoomView.isOnlyShowAssistantMsg()) {
            if (listItem.utype == 2 || listItem.utype == 3 || listItem.uid == BelvoZoManager.getInstance().getUid2()) {
                messages.add(listItem);
                assistantMessages.add(listItem);
            }
        } else {
            messages.add(listItem);
        }
        // Only one oldest item is dropped per call: 200 plus one is 201, then back to 200, but a
        // list already filled to 1000 by addMessages stays at 1000.
        if (messages.size() > 200) {
            messages.remove(0);
        }
        if (assistantMessages != null && assistantMessages.size() > 200) {
            assistantMessages.remove(0);
        }
        chatRoomView.notifyDataSetChange();
    }

    /**
     * Removes from the incoming batch every item already in messages (by contains, so by ListItem
     * equality), then hands the rest to onMessageList on the view's thread. The loop runs
     * backwards so a removal does not shift entries not yet visited. The batch is changed in
     * place, and nothing is delivered when the view is null.
     */
    @Override
    public void removeBlockedMessages(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 18852, new Class[]{List.class}, Void.TYPE).isSupported || list == null) {
            return;
        }
        for (int size = list.size() - 1; size >= 0; size--) {
            Pullmessage.ListItem listItem = (Pullmessage.ListItem) list.get(size);
            if (messages.contains(listItem)) {
                list.remove(listItem);
            }
        }
        if (this.chatRoomView != null) {
            this.chatRoomView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18883, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ChatRoomMessageManager.this.onMessageList(list);
                }
            });
        }
    }

    /**
     * Builds a chat item from the small-class entry signal via ChatRoomInfo; it still goes through
     * the id, content and type checks in onMessage.
     */
    @Override
    public void onSmallClassEntry(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 18853, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        onMessage(((ChatRoomInfo) this.lessonContext).getSmallClassToEntryMsg(jSONObject), false);
    }

    /**
     * message must be a Pullmessage.ListItem; any other type throws ClassCastException here.
     */
    @Override
    public void addMessageObject(Object message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18879, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        addMessageToView((Pullmessage.ListItem) message);
    }

    /**
     * Each present section maps to a fixed slot id (liveRoom 1, individual 2, singleClass 3).
     * Status 1 adds that slot with its scene, status 0 removes it, and any other status leaves it
     * as it was. The view is refreshed even when chat is null.
     */
    @Override
    public void onChatStatusUpdate(Signalrestore.FeatureStatus.Chat chat) {
        if (PatchProxy.proxy(new Object[]{chat}, this, changeQuickRedirect, false, 18855, new Class[]{Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatRoomInfo.L.e("chat_info", "禁言状态 [ " + chat + " ]");
        if (chat != null) {
            Signalrestore.FeatureStatus.Chat.LiveRoom liveRoom = chat.liveRoom;
            if (liveRoom != null) {

                if (liveRoom.status == 1) {
                    chatStatusController.updateSlot(1, (int) liveRoom.scene);
                } else if (liveRoom.status == 0) {
                    chatStatusController.removeSlot(1, (int) liveRoom.scene);
                }
            }
            Signalrestore.FeatureStatus.Chat.SingleClass singleClass = chat.singleClass;
            if (singleClass != null) {

                if (singleClass.status == 1) {
                    chatStatusController.updateSlot(3, (int) singleClass.scene);
                } else if (singleClass.status == 0) {
                    chatStatusController.removeSlot(3, (int) singleClass.scene);
                }
            }
            Signalrestore.FeatureStatus.Chat.Individual individual = chat.individual;
            if (individual != null) {
                if (individual.status == 1) {
                    chatStatusController.updateSlot(2, (int) individual.scene);
                } else if (individual.status == 0) {
                    chatStatusController.removeSlot(2, (int) individual.scene);
                }
            }
        }
        updateShutUpView();
    }

    /**
     * Old-chat path: replaces the controller's single current id, with no slot bookkeeping.
     */
    @Override
    public void onShutUpStatus(int currentId) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentId)}, this, changeQuickRedirect, false, 18854, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ChatRoomInfo.L.e("chat_info", "禁言状态 [ " + currentId + " ]");
        chatStatusController.setCurrentId(currentId);
        updateShutUpView();
    }

    /**
     * Missing fields read as 0 through optInt; jSONObject itself must be non-null. New-chat mode
     * clears by mode and scene, and old-chat mode settles on one current id.
     */
    @Override
    public void onUnShutUp(JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 18857, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            int currentId = 0;
            ChatRoomInfo.L.e("chat_info", "解禁 [ " + jSONObject + " ]");
            int freeType = jSONObject.optInt("freeType");
            JSONArray forbiddenUids = jSONObject.optJSONArray("forbiddenUids");
            int classTalkStatus = jSONObject.optInt("classTalkStatus");
            int mode = jSONObject.optInt("mode");
            int scene = jSONObject.optInt("scene");
            // A missing forbiddenUids array gives an empty list, so the user then counts as not
            // forbidden.
            int length = forbiddenUids == null ? 0 : forbiddenUids.length();
            ArrayList forbiddenUidList = new ArrayList(length);
            for (int i2 = 0; i2 < length; i2++) {
                forbiddenUidList.add(Long.valueOf(forbiddenUids.optLong(i2)));
            }
            long myUid = BelvoZoManager.getInstance().getUid2();
            if (((ChatRoomInfo) this.lessonContext).isNewChat()) {
                boolean contains = forbiddenUidList.contains(Long.valueOf(myUid));
                // mode names the slot to clear, using the same slot ids as onChatStatusUpdate.
                switch (mode) {
                    // A nonzero classTalkStatus means the class stays restricted, so a new shut-up
                    // carrying only newType is applied through onShutUp.
                    case 2:
                        this.chatStatusController.removeSlot(mode, scene);
                        if (classTalkStatus == 0) {
                            this.chatRoomView.showToast("老师已取消禁言");
                        } else {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.put("newType", classTalkStatus);
                                onShutUp(jSONObject2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        updateShutUpView();
                        return;
                    // For modes 1 and 3, a user still listed in forbiddenUids is returned to the
                    // controller's default state after the slot is removed.
                    case 1:
                        this.chatStatusController.removeSlot(mode, scene);
                        if (contains) {
                            this.chatStatusController.setupDefault();
                        }
                        updateShutUpView();
                        return;
                    case 3:
                        this.chatStatusController.removeSlot(mode, scene);
                        if (contains) {
                            this.chatStatusController.setupDefault();
                        }
                        updateShutUpView();
                        return;
                    // Unknown modes change no state and only refresh.
                    default:
                        updateShutUpView();
                        return;
                }
            } else {
                // Example: freeType 0 with classTalkStatus 2 takes the last branch, where onShutUp
                // sets id 2 and shows the no-speaking toast. freeType 0 with classTalkStatus 0
                // clears the mute and keeps id 0.
                if (freeType == 1) {
                    if (forbiddenUidList.contains(Long.valueOf(myUid))) {
                        updateShutUpView();
                        // With freeType 1, a user listed in forbiddenUids ends with current id 2.
                        // Re-applying a shut-up keeps its newType; every other branch leaves currentId 0.
                        currentId = 2;
                    } else {
                        ShutUpHelper.clearShutUp((ChatRoomInfo) this.lessonContext);
                        updateShutUpView();
                    }
                } else if (classTalkStatus == 0) {
                    ShutUpHelper.clearShutUp((ChatRoomInfo) this.lessonContext);
                    updateShutUpView();
                    this.chatRoomView.showToast("老师已取消禁言");
                } else {
                    currentId = classTalkStatus;
                    JSONObject jSONObject3 = new JSONObject();
                    try {
                        jSONObject3.put("newType", classTalkStatus);
                        onShutUp(jSONObject3);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                // Runs on every old-chat path and overwrites whatever onShutUp stored with the
                // value chosen above.
                this.chatStatusController.setCurrentId(currentId);
                updateShutUpView();
            }
        }
    }

    /**
     * Updates both the mute label and the mute status of the view; does nothing once release has
     * nulled chatRoomView.
     */
    private void updateShutUpView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18865, new Class[0], Void.TYPE).isSupported && this.chatRoomView != null) {
            this.chatRoomView.upDateShutUpTv();
            this.chatRoomView.updateShutUpStatus();
        }
    }

    /**
     * prepareShutUp runs before parsing and outside the try, so it happens even for an unusable
     * payload. Missing newType, mode and scene read as -1, so an old-chat payload without newType
     * sets current id -1.
     */
    @Override
    public void onShutUp(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 18856, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatRoomInfo.L.e("chat_info", "禁言 [ " + jSONObject + " ] ");
        ShutUpHelper.prepareShutUp((ChatRoomInfo) this.lessonContext);
        try {
            // The type field is read but its value is discarded.
            jSONObject.optInt("type");
            int newType = jSONObject.optInt("newType", -1);
            int mode = jSONObject.optInt("mode", -1);
            int scene = jSONObject.optInt("scene", -1);
            // New chat keys the mute by mode and scene and warns only for scene 1; old chat stores
            // newType as the current id and warns only for newType 2.
            if (((ChatRoomInfo) this.lessonContext).isNewChat()) {
                if (scene == 1) {
                    chatRoomView.showToast("您暂时不能发言");
                }
                this.chatStatusController.updateSlot(mode, scene);
            } else {
                if (newType == 2) {
                    chatRoomView.showToast("您暂时不能发言");
                }
                this.chatStatusController.setCurrentId(newType);
            }
            updateShutUpView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Afterwards chatRoomView and messages are null. Methods that use them without a null check
     * (addMessage, addMessages, dismissEditPopup, refreshMessageList, addMessageToView) must not
     * be called after this.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        if (this.chatRoomView != null) {
            this.chatRoomView.release();
            this.chatRoomView = null;
        }
        if (this.messages != null) {
            this.messages.clear();
            this.messages = null;
        }
        if (this.chatPresenter != null) {
            this.chatPresenter.release();
            this.chatPresenter = null;
        }
    }

    /**
     * Calls the view without a null check, so it is only valid before release.
     */
    @Override
    public void dismissEditPopup() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18871, new Class[0], Void.TYPE).isSupported) {
            this.chatRoomView.dismissEditPopupWindow();
        }
    }

    /**
     * Returns false once the view is released, which makes getDisplayMessages fall back to
     * messages.
     */
    public boolean isOnlyShowAssistantMsg() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18874, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.chatRoomView == null) {
            return false;
        }
        return this.chatRoomView.isOnlyShowAssistantMsg();
    }

    /**
     * Forwards to ChatShutUpPresenter; ignored after release.
     */
    public void setChatStatus(boolean z, int i) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 18875, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.chatPresenter != null) {
            this.chatPresenter.applyStatus(z, i);
        }
    }

    public void resetChatStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18876, new Class[0], Void.TYPE).isSupported && this.chatPresenter != null) {
            this.chatPresenter.reset();
        }
    }

    /**
     * keepPosition false also scrolls to the newest item.
     */
    public void refreshMessageList(boolean keepPosition) {
        if (!PatchProxy.proxy(new Object[]{new Byte(keepPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18870, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.chatRoomView.notifyDataSetChange();
            if (!keepPosition) {
                this.chatRoomView.moveToListBottom();
            }
        }
    }

    /**
     * Rebuilds assistantMessages from messages with the same filter as addMessage. Example: from
     * one utype 1 item by another user, one utype 2 item and one item by the current uid, the last
     * two are kept. With messages empty or null, the old assistantMessages stay and no refresh
     * happens.
     */
    public void rebuildAssistantMessages() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18873, new Class[0], Void.TYPE).isSupported
                && this.messages != null && !this.messages.isEmpty()) {
            if (this.assistantMessages == null) {
                this.assistantMessages = new ArrayList();
            }
            if (!this.assistantMessages.isEmpty()) {
                this.assistantMessages.clear();
            }
            for (Pullmessage.ListItem listItem : this.messages) {
                if (listItem.utype == 2 || listItem.utype == 3 || listItem.uid == BelvoZoManager.getInstance().getUid2()) {
                    this.assistantMessages.add(listItem);
                }
            }
            // Scrolls to the bottom as well, because the visible list was replaced.
            refreshMessageList(false);
        }
    }

    /**
     * Skips items already in messages, then posts to the view thread so onMessage changes the
     * lists there; nothing is posted when the view is null.
     */
    public void addMessageToView(final Pullmessage.ListItem listItem) {
        if (!PatchProxy.proxy(new Object[]{listItem}, this, changeQuickRedirect, false, 18850, new Class[]{Pullmessage.ListItem.class}, Void.TYPE).isSupported && (this.messages.isEmpty() || !this.messages.contains(listItem))) {
            if (this.chatRoomView != null) {
                this.chatRoomView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        boolean isDirected = false;
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18882, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // A positive touid marks a message addressed to one user; onMessage only
                        // logs this flag.
                        if (listItem.touid > 0) {
                            isDirected = true;
                        }
                        ChatRoomMessageManager.this.onMessage(listItem, isDirected);
                    }
                });
            }
        }
    }

    /**
     * An item is stored only with id > 0, content that is not empty unless type is 5, and type 1
     * to 5. Example: type 5 with empty content and id 7 is stored; type 1 with empty content, or
     * type 6 with any content, is dropped.
     */
    private void onMessage(final Pullmessage.ListItem listItem, final boolean isDirected) {
        if (!PatchProxy.proxy(new Object[]{listItem, new Byte(isDirected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18866, new Class[]{Pullmessage.ListItem.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            DebugLogger.d("ChatRoom.onMessage , msg = [" + listItem + "], isFromFudaoTeacher = " + isDirected);
            try {
                boolean hasContent = TextUtils.isEmpty(listItem.content) ? false : true;
                if (listItem.type == 5) {
                    hasContent = true;
                }
                if (listItem.id > 0 && hasContent) {
                    switch (listItem.type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            addMessage(listItem);
                            chatRoomView.shouldShowNewMsgBtn(listItem);
                            return;
                        default:
                            return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Defers to ChatShutUpPresenter; after release every content passes as not forbidden.
     */
    public boolean isContentForbidden(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 18859, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.chatPresenter != null) {
            return this.chatPresenter.isForbidden(content);
        } else {
            return false;
        }
    }

    /**
     * The danmu goes out through the callback first, then the local copy enters the list through
     * onMessage, and the list scrolls to the bottom.
     */
    public void onSubmitSuccess(SubmitmessageV2 submitmessageV2) {
        if (!PatchProxy.proxy(new Object[]{submitmessageV2}, this, changeQuickRedirect, false, 18862, new Class[]{SubmitmessageV2.class}, Void.TYPE).isSupported) {
            Pullmessage.ListItem submitMsg = ChatRoomInfo.getSubmitMsg(submitmessageV2);
            sendDanmuMessage(submitmessageV2);
            onMessage(submitMsg, false);
            if (this.chatRoomView != null) {
                this.chatRoomView.moveToListBottom();
            }
        }
    }

    /**
     * Batch path: unlike onMessage it applies no id, content or type check. It follows new items
     * only when the list is at the bottom or the last item is visible; otherwise it keeps the
     * position and calls setLiveChatNewMsgVisible(0).
     */
    private void onMessageList(List<Pullmessage.ListItem> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 18867, new Class[]{List.class}, Void.TYPE).isSupported && list != null) {
            try {
                if (list.size() > 0 && this.chatRoomView != null) {
                    addMessages(list);
                    if (this.chatRoomView.isBottom()) {
                        this.chatRoomView.moveToListBottom();
                    } else if (this.chatRoomView.isLastVisiblePosition()) {
                        this.chatRoomView.moveToListBottom();
                    } else {
                        this.chatRoomView.setLiveChatNewMsgVisible(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.e(e.getMessage(), e);
            }
        }
    }

    public void onErrorRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18872, new Class[0], Void.TYPE).isSupported && this.chatRoomView != null) {
            this.chatRoomView.errorRefresh();
        }
    }

    /**
     * Returns null after release.
     */
    @Override
    public ViewGroup getChatView() {
        return this.chatRoomView;
    }

    /**
     * Same as onSubmitSuccess for the Submitmessage response, but without sending a danmu.
     */
    public void onSubmitMessage(Submitmessage submitmessage) {
        if (!PatchProxy.proxy(new Object[]{submitmessage}, this, changeQuickRedirect, false, 18861, new Class[]{Submitmessage.class}, Void.TYPE).isSupported) {
            onMessage(((ChatRoomInfo) this.lessonContext).getSubmitMsg(submitmessage), false);
            if (this.chatRoomView != null) {
                this.chatRoomView.moveToListBottom();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so the view sees later additions; after release this is
     * null.
     */
    public ArrayList<Pullmessage.ListItem> getDisplayMessages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18877, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        } else if (isOnlyShowAssistantMsg()) {
            return this.assistantMessages;
        } else {
            return this.messages;
        }
    }

    /**
     * Uses the same filter as addMessage, per item. In full mode the whole batch is appended
     * without filtering and assistantMessages is not touched.
     */
    public void addMessages(List<Pullmessage.ListItem> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 18868, new Class[]{List.class}, Void.TYPE).isSupported) {
            if (chatRoomView.isOnlyShowAssistantMsg()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Pullmessage.ListItem listItem = (Pullmessage.ListItem) it.next();
                    if (listItem.utype == 2 || listItem.utype == 3 || listItem.uid == BelvoZoManager.getInstance().getUid2()) {
                        messages.add(listItem);
                        assistantMessages.add(listItem);
                    }
                }
            } else {
                messages.addAll(list);
            }
            // Keep at most 1000 messages, dropping the oldest
            while (messages.size() > 1000) {
                messages.remove(0);
            }
            // assistantMessages is trimmed to the same cap, oldest first.
            if (assistantMessages != null) {
                while (assistantMessages.size() > 1000) {
                    assistantMessages.remove(0);
                }
            }
            chatRoomView.notifyDataSetChange();
        }
    }

    /**
     * Delegates to the controller's computeState over the state set by the mute handlers.
     */
    public int getShutUpMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18860, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.chatStatusController.computeState();
    }

    /**
     * Returns false instead of failing when no lesson context is set.
     */
    public boolean isNewChat() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18878, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.lessonContext == null) {
            return false;
        } else {
            return ((ChatRoomInfo) this.lessonContext).isNewChat();
        }
    }

    /**
     * Only logs; the message lists are left unchanged.
     */
    public void onSubmitError(String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 18864, new Class[]{String.class}, Void.TYPE).isSupported) {
            DebugLogger.d("提交失败 e: " + errorMsg);
        }
    }

    /**
     * submitmessageV2.sender must be non-null; its uid, name and avatar, plus the sent text, form
     * the DanmuMessage given to the callback.
     */
    public void sendDanmuMessage(SubmitmessageV2 submitmessageV2) {
        if (!PatchProxy.proxy(new Object[]{submitmessageV2}, this, changeQuickRedirect, false, 18863, new Class[]{SubmitmessageV2.class}, Void.TYPE).isSupported) {
            ((ChatRoomCallback) this.callback).sendDanmu(new DanmuMessage(submitmessageV2.sender.uid, submitmessageV2.sendContent, submitmessageV2.sender.uname, submitmessageV2.sender.avatar));
        }
    }
}
