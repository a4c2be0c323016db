package logpage;

import android.text.TextUtils;

import com.work.debugplugin.base.FilteredListStore;
import com.work.debugplugin.base.LogRecord;

import java.util.ArrayList;

import debug.filter.FilterBean;

/**
 * The app's log lines (message 6), newest last, at most 500. While the log tab shows, a filter
 * (8) keeps the lines whose tag contains the custom tag or whose text contains the keyword,
 * 9 drops the filter and 12 empties the list.
 */
public class LogStore extends FilteredListStore<LogRecord> {

    public static LogStore getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final LogStore INSTANCE = new LogStore();
    }

    private LogStore() {
        super(500);
    }

    @Override
    protected int addType() {
        return 6;
    }

    @Override
    protected boolean accepts(LogRecord record, FilterBean filter) {
        String tag = filter.getCustomTag();
        String key = filter.getKeyWords();
        boolean tagOk = TextUtils.isEmpty(tag) || record.getTag().contains(tag);
        boolean keyOk = TextUtils.isEmpty(key) || record.getContent().contains(key);
        return tagOk && keyOk;
    }

    public ArrayList<LogRecord> getLogs() {
        return shown();
    }
}
