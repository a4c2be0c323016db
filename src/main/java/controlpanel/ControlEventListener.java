/*
 * Store that listens for message types 16 and 17 and passes each on through dispatch, so an
 * observer such as ControlTabsView can react; it holds no data, so clear has nothing to empty.
 */
package controlpanel;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseStore;
import app.message.Message2;
import message.webaction.ActionItem;

public class ControlEventListener extends BaseStore<ActionItem> {
    public ControlEventListener() {
        initTypes();
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(16);
        types.add(17);
    }

    @Override
    public void onMessage(Message2 message) {
        int type = message.getType();
        if (type == 16 || type == 17) {
            dispatch(message.getType());
        }
    }

    @Override
    public void clear() {

    }
}
