/*
 * Singleton store that listens for message type 15, turns the incoming ActionRequest into one
 * ActionItem and pushes it to the registered observer. Requests that arrive while isPageVisible()
 * reports true are dropped, so a visible page keeps its current contents.
 */
package action;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseStore;
import app.message.Message2;
import app.message.request.ActionRequest;
import message.webaction.ActionItem;

public class ActionRequestManager extends BaseStore<ActionItem> {
    /**
     * Holds at most one item: each accepted request clears it first, so observers always receive a
     * one-element list.
     */
    private ArrayList<ActionItem> requests = new ArrayList<>();

    public static ActionRequestManager getInstance(){
        return ActionManagerHolder.instance;
    }

    @Override
    public void onMessage(Message2 message) {
        int type = message.getType();
        switch (type){
            case 15: // action request received
                if (isPageVisible()){
                    return;
                }
                requests.clear();
                ActionRequest actionRequest = (ActionRequest) message.getData();
                ActionItem item = new ActionItem(actionRequest.getActionName(), actionRequest.getRequestParams());
                requests.add(item);
                notifyObservers(requests);
                break;
        }
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(15);
    }

    @Override
    public void clear() {
        if (requests != null){
            requests.clear();
        }
    }

    /**
     * Holder class is initialised on the first getInstance() call, which creates the single
     * instance lazily.
     */
    public static class ActionManagerHolder{
        static ActionRequestManager instance = new ActionRequestManager();
    }

    private ActionRequestManager(){
    }
}
