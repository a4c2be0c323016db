package logpage;

import android.text.TextUtils;

import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.LogRecord;

import java.util.ArrayList;

import app.message.Message2;
import debug.filter.FilterBean;

/**
 * The app's log lines (message 6), newest last, at most 500. While the log tab shows, a filter
 * (8) keeps the lines whose tag contains the custom tag or whose text contains the keyword,
 * 9 drops the filter and 12 empties the list.
 */
public class LogStore extends BaseStore<LogRecord> {

    private static final int MAX = 500;

    private final ArrayList<LogRecord> logs = new ArrayList<>();
    private final ArrayList<LogRecord> filtered = new ArrayList<>();
    private FilterBean filter;

    public static LogStore getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final LogStore INSTANCE = new LogStore();
    }

    private LogStore() {
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(6);
        types.add(8);
        types.add(9);
        types.add(12);
    }

    boolean matches(LogRecord record) {
        if (filter == null) {
            return true;
        }
        String tag = filter.getCustomTag();
        String key = filter.getKeyWords();
        boolean tagOk = TextUtils.isEmpty(tag) || record.getTag().contains(tag);
        boolean keyOk = TextUtils.isEmpty(key) || record.getContent().contains(key);
        return tagOk && keyOk;
    }

    @Override
    public void onMessage(Message2 message) {
        switch (message.getType()) {
            case 6: {
                LogRecord record = (LogRecord) message.getData();
                if (logs.size() >= MAX) {
                    LogRecord dropped = logs.remove(0);
                    filtered.remove(dropped);
                }
                logs.add(record);
                if (filter != null) {
                    if (matches(record)) {
                        filtered.add(record);
                    }
                    notifyObservers(filtered);
                } else {
                    notifyObservers(logs);
                }
                break;
            }
            case 8:
                if (isPageVisible()) {
                    filter = (FilterBean) message.getData();
                    filtered.clear();
                    for (LogRecord record : logs) {
                        if (matches(record)) {
                            filtered.add(record);
                        }
                    }
                    notifyObservers(filtered);
                }
                break;
            case 9:
                if (isPageVisible()) {
                    filter = null;
                    filtered.clear();
                    notifyObservers(logs);
                }
                break;
            case 12:
                if (isPageVisible()) {
                    logs.clear();
                    filtered.clear();
                    notifyObservers(filter != null ? filtered : logs);
                }
                break;
            default:
                break;
        }
    }

    public ArrayList<LogRecord> getLogs() {
        return filter != null ? filtered : logs;
    }

    @Override
    protected void clear() {
        logs.clear();
        filtered.clear();
    }
}
