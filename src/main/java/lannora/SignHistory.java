/*
 * In-memory list of sign records, loaded from JsonCache under the key sign_history and kept in
 * step with it. onMessage handles type 11 to add a record built from SignData, type 12 to clear
 * everything when canClear allows, and type 13 to delete one record. Each change is dispatched to
 * the observer and written back to the cache. The single instance is reached through getInstance.
 */
package lannora;

import java.util.ArrayList;

import com.work.debugplugin.util.JsonCache;
import com.work.debugplugin.base.BaseStore;
import app.message.Message2;
import app.console.SignalMessage;
import signdata.SignData;

public class SignHistory extends BaseStore<SignalMessage> {
    private ArrayList<SignalMessage> history = new ArrayList<>();

    private SignHistory() {
        ArrayList<SignalMessage> cache = (ArrayList<SignalMessage>) JsonCache.getRecords("sign_history");
        if (cache != null) {
            history.addAll(cache);
        }
    }

    public static SignHistory getInstance() {
        return SignHistory.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance, and with it the cache read in the constructor, is created
         * the first time getInstance is called.
         */
        static SignHistory instance = new SignHistory();
    }

    private boolean containsRecord(SignalMessage record) {
        for (SignalMessage oRecord : history) {
            if (oRecord.equals(record)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessage(Message2 data) {
        switch (data.getType()) {
            case 11: {
                SignData signData = (SignData) data.getData();
                SignalMessage result = new SignalMessage(signData.getSign(), signData.getContent(), signData.getType());
                result.setShowDel(true);
                if (!containsRecord(result)) {
                    // Drops the oldest record only once the list holds more than 300. At 301
                    // records, one is removed and the new one is added, so the list stays at 301.
                    if (history.size() > 300) {
                        history.remove(0);
                    }
                    history.add(result);
                    dispatchData(history);
                    JsonCache.putJson("sign_history", history);
                }
                break;
            }
            case 12:
                if (canClear()) {
                    history.clear();
                    dispatchData(history);
                    JsonCache.putJson("sign_history", history);
                }
                break;
            case 13: {
                SignalMessage signalMessage = (SignalMessage) data.getData();
                // Removes the first element equal to the given record; the observer and cache are
                // updated even if nothing matched.
                history.remove(signalMessage);
                dispatchData(history);
                JsonCache.putJson("sign_history", history);
            }
            break;
        }
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(11);
        types.add(12);
        types.add(13);
    }

    @Override
    protected void clear() {
        // Empties memory only, without notifying the observer or writing the cache, so the cached
        // records stay in JsonCache.
        if (history != null) {
            history.clear();
        }
    }

    public ArrayList<SignalMessage> getHistory() {
        return history;
    }
}
