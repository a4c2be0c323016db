/*
 * Pairs request and response messages into NetEntry records for the network debug page. Type 1
 * messages carrying a RequestRecord wait in pending. A type 2 message carrying a ResponseRecord is
 * matched to the first pending request with the same API name; it is turned into an entry,
 * appended and pushed to observers, and the request is then dropped. Types 8 and 12 check the
 * filter level, and type 12 at level 3 empties the list.
 */
package app.net;

import android.util.Log;

import com.work.debugplugin.util.DebugConfig;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseStore;
import app.message.Message2;
import app.net.record.RequestRecord;
import app.net.record.ResponseRecord;

public class NetStore extends BaseStore<NetEntry> {

    /**
     * Ordered oldest first; it holds at most 51 entries, since one is removed only once the size
     * exceeds 50.
     */
    private ArrayList<NetEntry> entries = new ArrayList<>();
    // 存储请求的元数据
    private ArrayList<Message2> pending = new ArrayList<>();

    public static class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        static NetStore INSTANCE = new NetStore();
    }

    public static NetStore getInstance() {
        return Holder.INSTANCE;
    }

    private NetStore() {
    }

    public ArrayList<NetEntry> getEntries() {
        return entries;
    }

    @Override
    protected void addMessageTypes(ArrayList<Integer> types) {
        types.add(1);
        types.add(2);
        types.add(8);
        types.add(12);
    }

    @Override
    public void onMessage(Message2 message) {
        switch (message.getType()) {
            case 1:
                pending.add(message);
                break;
            case 2:
                ResponseRecord record = (ResponseRecord) message.getData();
                Message2 metadata = null;
                // 从pending中取相关请求参数，
                for (Message2 msg : pending) {
                    if (((RequestRecord) msg.getData()).getApiName().equals(record.getApiName())) {
                        metadata = msg;
                        break;
                    }
                }
                // A response with no pending request of the same name is dropped without creating
                // an entry.
                if (metadata != null) {
                    final NetEntry entry = new NetEntry(((RequestRecord) metadata.getData()).getApiName(), "post");
                    entry.setResponse(record.getResponse());
                    entry.setParamsMap(((RequestRecord) metadata.getData()).getParamsMap());
                    if (entries.size() > 50) {
                        entries.remove(0);
                    }
                    entry.setStatus(record.getStatus());
                    // Elapsed time is the current time minus the request's start time, e.g. 1500 -
                    // 1380 gives "120", which is shown as 120ms.
                    entry.setTime(System.currentTimeMillis() - ((RequestRecord) metadata.getData()).getStartTime() + "");
                    this.entries.add(entry);
                    notifyObservers(entries);
                    pending.remove(metadata);
                }
                break;
            case 8:
                int level = DebugConfig.getInstance().getFilterLevel();
                if(level == 3){
                    Log.e("debug_plugin_filter","Net view 可见，过滤");
                    return;
                }
                break;
            case 12:
                if(DebugConfig.getInstance().getFilterLevel() == 3){
                    this.entries.clear();
                    notifyObservers(entries);
                    return;
                }
                break;
        }
    }

    @Override
    public void clear() {
        if (entries != null) {
            entries.clear();
        }
    }

}
