/*
 * Turns incoming messages into a capped list of ActionItem entries and pushes list changes to an
 * observer through notifyChange. onMessage pairs a request (type 3) with its response (type 4) by
 * requestId in either arrival order, parking the unpaired side in pendingRequests or
 * unmatchedResponses. Types 8 and 9 set and clear a FilterBean that narrows what observers get to
 * filteredItems, and type 12 empties both lists; these three act only in DebugConfig modes 20 and
 * 21.
 */
package message.webaction;

import android.text.TextUtils;
import android.util.Log;

import com.work.debugplugin.util.DebugConfig;

import java.util.ArrayList;

import app.message.Message2;
import com.work.debugplugin.base.BaseStore;
import debug.filter.FilterBean;
import message.webaction.model.ActionRequest;
import message.webaction.model.ActionResponse;

public class ActionManager extends BaseStore<ActionItem> {
    private ArrayList<ActionItem> allItems = new ArrayList<>();
    private ArrayList<ActionItem> filteredItems = new ArrayList<>();
    private FilterBean filter;
    // 添加一个属性来存储每个 requestId 对应的 ActionRequest
    private ArrayList<ActionRequest> pendingRequests = new ArrayList<>();

    // 添加一个属性来存储尚未匹配的 ActionResponse
    private ArrayList<ActionResponse> unmatchedResponses =new ArrayList<>();

    /**
     * Static and emptied only on type 9; each matchesFilter call with a tag extra appends it
     * again, so repeats pile up and earlier tag extras keep excluding names.
     */
    private static ArrayList<String> filterKeywords =new ArrayList<>();
    private static void addFilterKeyword(String filterKeyword) {
        filterKeywords.add(filterKeyword);
    }
    private static void clearFilterKeywords() {
        filterKeywords.clear();
    }
    /**
     * The caller has already put the item in allItems; with a filter active only a matching item
     * also joins filteredItems and observers get the filtered list, otherwise the full list.
     */
    private void addItemAndNotify(ActionItem item) {
        // 添加并通知列表变化
        if (this.filter != null) {
            if (matchesFilter(item)) {
                filteredItems.add(item);
            }
            notifyChange(filteredItems);
        } else {
            notifyChange(allItems);
        }
    }

    /**
     * Loaded on the first getInstance call, which creates the single instance lazily.
     */
    public static class InstanceHolder {
        static ActionManager instance = new ActionManager();
    }

    private ActionManager() {}

    public static ActionManager getInstance() {
        return ActionManager.InstanceHolder.instance;
    }

    private void refreshFilteredItems() {
        filteredItems.clear();
        for (ActionItem item : allItems) {
            if (matchesFilter(item)) {
                filteredItems.add(item);
            }
        }
    }

    /**
     * Needs filter to be non-null. A non-empty tag extra wins: the item is rejected if its name
     * equals any stored keyword and accepted otherwise, whatever the custom tag. Without one, it
     * matches only when a custom tag is set and the name contains the keywords, e.g. keywords
     * "load" accepts "loadPage".
     */
    private boolean matchesFilter(ActionItem item) {
        boolean customTagMatch = !TextUtils.isEmpty(filter.getCustomTag()) && item.getActionName().contains(filter.getKeyWords());

        String filterKeyword = filter.getTagExtra();
        if (!TextUtils.isEmpty(filterKeyword)) {
            addFilterKeyword(filterKeyword);
            for (String keyword : filterKeywords) {
                if (!TextUtils.isEmpty(keyword) && item.getActionName().equals(keyword)) {
                    return false;
                }
            }
            return true;
        }
        return customTagMatch;
    }

    @Override
    public void onMessage(Message2 msg) {
        switch (msg.getType()) {
            case 3:
                ActionRequest request = (ActionRequest) msg.getData();
                ActionItem item = new ActionItem(request.getActionName(), request.getActionParams());
                // Empty until a response that arrived earlier is found below.
                item.setResponse("");
                item.setRequestParams(request.getRequestParams());

                // 检查是否已经收到响应消息
                ActionResponse matchingResponse = null;
                for (ActionResponse response : unmatchedResponses) {
                    if (response.getRequestId().equals(request.getRequestId())) {
                        matchingResponse = response;
                        break;
                    }
                }

                // A found response is used up; otherwise the request is parked, yet the item is
                // listed now with an empty response, so its later response adds a second item for
                // the same request.
                if (matchingResponse != null) {
                    // 已收到响应消息
                    item.setResponse(matchingResponse.getResponse());
                    unmatchedResponses.remove(matchingResponse);
                } else {
                    // 保留请求消息，等待响应消息
                    pendingRequests.add(request);
                }

                // Trims before adding, so the list holds at most 51: at size 51 the oldest goes
                // and the new item brings it back to 51. The dropped item also leaves
                // filteredItems if present.
                if (allItems.size() > 50) {
                    filteredItems.remove(allItems.remove(0));
                }
                allItems.add(item);
                addItemAndNotify(item);
                break;

            case 4:
                ActionResponse responseMsg = (ActionResponse) msg.getData();
                ActionRequest pendingRequest = null;
                for (ActionRequest req : pendingRequests) {
                    if (req.getRequestId().equals(responseMsg.getRequestId())) {
                        pendingRequest = req;
                        break;
                    }
                }

                if (pendingRequest != null) {
                    // Builds a fresh item instead of updating the one listed in case 3; removing
                    // the request afterwards makes a repeated response with this id get parked.
                    ActionItem responseItem = new ActionItem(pendingRequest.getActionName(), pendingRequest.getActionParams());
                    responseItem.setResponse(responseMsg.getResponse());
                    responseItem.setRequestParams(pendingRequest.getRequestParams());

                    if (allItems.size() > 50) {
                        filteredItems.remove(allItems.remove(0));
                    }
                    allItems.add(responseItem);
                    addItemAndNotify(responseItem);
                    pendingRequests.remove(pendingRequest);
                } else {
                    // 保留响应消息，等待请求消息
                    unmatchedResponses.add(responseMsg);
                }
                break;

            case 8:
                // Filter and clear messages do nothing outside debug modes 20 and 21.
                if(DebugConfig.getInstance().getMode()!= 21 && DebugConfig.getInstance().getMode()!= 20 ){
                    return;
                }
                this.filter = (FilterBean) msg.getData();
                Log.e("debug_plugin_filter", "Log view 可见，bean " + this.filter);
                // Rebuilds from every stored item so the new filter covers earlier entries too.
                refreshFilteredItems();
                notifyChange(filteredItems);
                break;
            case 9:
                if(DebugConfig.getInstance().getMode()!= 21 && DebugConfig.getInstance().getMode()!= 20 ){
                    return;
                }
                filter = null;
                // Clearing the stored tag extras here is the only way old exclusions stop
                // applying.
                clearFilterKeywords();
                filteredItems.clear();
                notifyChange(allItems);
                break;
            case 12:
                if(DebugConfig.getInstance().getMode()!= 21 && DebugConfig.getInstance().getMode()!= 20 ){
                    return;
                }
                //清除数据
                allItems.clear();
                filteredItems.clear();
                notifyChange(allItems);
                break;
            default:
                break;
        }
    }



    @Override
    protected void addMessageTypes(ArrayList<Integer> keys) {
        keys.add(3);
        keys.add(4);
        keys.add(8);
        keys.add(9);
        keys.add(12);
    }

    @Override
    public void clearItems() {
        // Empties only allItems; filteredItems and the pending and unmatched lists stay, and no
        // observer is notified.
        if (allItems != null) {
            allItems.clear();
        }
    }
    /**
     * Returns the field itself, so callers see every later change.
     */
    public ArrayList<ActionItem> getAllItems() {
        return allItems;
    }




}
