/*
 * Keeps a persisted history of web-action requests as a single shared store. Saved items are
 * loaded from JsonCache when the instance is created. After that, bus events of type 10 add an
 * entry, 14 removes one and 12 clears the list. Each change notifies the observer with the list
 * and writes the whole list back under the same cache key.
 */
package app.debugplugin.history;

import java.util.ArrayList;

import app.message.Message2;
import app.message.request.ActionRequest;
import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.util.JsonCache;
import message.webaction.ActionItem;

/**
 * 网页通信事件的事件历史管理器
 */
public class ActionHistoryManager extends BaseStore<ActionItem> {


    /**
     * The nested holder creates the single instance lazily, on the first getInstance call.
     */
    public static class InstanceHolder {
        static ActionHistoryManager instance = new ActionHistoryManager();
    }

    public static ActionHistoryManager getInstance() {
        return InstanceHolder.instance;
    }

    private ArrayList<ActionItem> history = new ArrayList<>();

    private ArrayList<Message2> events = new ArrayList<>();


    private ActionHistoryManager() {
        super();
        // A null result, such as when nothing was saved yet, leaves the history empty.
        ArrayList<ActionItem> items = (ArrayList<ActionItem>) JsonCache.getItems("action_history");
        if (items != null) {
            history.addAll(items);
        }
    }

    @Override
    protected void addSubscribedTypes(ArrayList<Integer> eventObjects) {
        // Subscribes to exactly the three event types that onEvent handles.
        eventObjects.add(10);
        eventObjects.add(12);
        eventObjects.add(14);
    }

    // 自定义事件处理
    @Override
    public void onEvent(Message2 event) {
        switch (event.getType()) {
            // 新的 action 请求，加入历史
            case 10:
                events.add(event);
                ActionRequest object = (ActionRequest) event.getData();
                ActionItem se = new ActionItem(object.getActionName(), object.getActionParams());
                // Enabling delete and edit makes ActionItemPopup show those buttons for history
                // entries.
                se.setShowDel(true);
                se.setShowEdit(true);
                se.setResponse("");
                // An entry equal to an existing one is skipped, with no notify and no save.
                if (!containsAction(se)) {
                    // Once the list holds 51 entries, a new one removes index 0 and is then
                    // appended, so the list stays at 51.
                    if (history.size() > 50) {
                        history.remove(0);
                    }
                    history.add(se);
                    notifyChanged(history);
                    JsonCache.putJson("action_history", history);
                }
                break;
            // 删除单条历史
            case 14:
                ActionItem actionItem = (ActionItem) event.getData();
                // ArrayList.remove uses equals, so the posted item need not be the same object as
                // the stored one.
                history.remove(actionItem);
                notifyChanged(history);
                JsonCache.putJson("action_history", history);
                break;
            // 清空历史
            case 12:
                // Clearing only happens while the store is enabled.
                if (isEnabled()) {
                    history.clear();
                    notifyChanged(history);
                    JsonCache.putJson("action_history", history);
                    break;
                }
        }

    }

    /**
     * 判断列表中是否包含当前数据
     *
     * @param action 需要检查的action
     * @return true 包含，false 不包含
     */
    private boolean containsAction(final ActionItem action) {
        for (ActionItem se : history) {
            if (se.equals(action))
                return true;
        }
        return false;
    }


    @Override
    public void clearHistory() {
        // Clears memory only; unlike onEvent it neither notifies the observer nor rewrites the
        // cache.
        if (history != null) history.clear();
    }

    public ArrayList<ActionItem> getHistory() {
        return history;
    }

}
