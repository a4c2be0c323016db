/*
 * Singleton store holding recent web console log records and an optional filter, pushing either
 * the full or the filtered list to its observer. New logs (type 5) are always stored and
 * dispatched; filter apply (8), filter drop (9) and clear (12) only take effect when
 * isPageVisible() reports true. While a filter is set, filteredLogs holds the subset of logs that
 * pass matchesFilter, and that subset is what observers receive.
 */
package console;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.LogRecord;
import debug.filter.FilterBean;
import app.message.Message2;
import payload.ConsoleMessage;

public class ConsoleLogManager extends BaseStore<LogRecord> {
    private ArrayList<LogRecord> logs = new ArrayList<>();
    private FilterBean filterBean;
    private ArrayList<LogRecord> filteredLogs = new ArrayList<>();
    /**
     * Static list of tags to exclude; every matchesFilter call with a non-empty tagExtra appends
     * to it, and only message type 9 empties it.
     */
    private static ArrayList<String> hiddenTags = new ArrayList<>();

    private static void addHiddenTag(String tag){
        hiddenTags.add(tag);
    }

    private static void clearHiddenTags(){
        hiddenTags.clear();
    }

    /**
     * Only the new record is tested, so filteredLogs keeps up with logs without a full refilter;
     * observers are notified even when the record did not pass.
     */
    private void dispatchLog(LogRecord lr){
        //需要过滤
        if (filterBean != null){
            if (matchesFilter(lr)){
                filteredLogs.add(lr);
            }
            notifyObservers(filteredLogs);
        }else {
            //不需要过滤
            notifyObservers(logs);
        }
    }

    public static ConsoleLogManager getInstance(){
        return ConsoleManagerHolder.instance;
    }

    private void refilterLogs() {
        filteredLogs.clear();
        for (LogRecord lr : logs) {
            if (matchesFilter(lr)) {
                filteredLogs.add(lr);
            }
        }
    }

    /**
     * Tag, keyword and custom-tag tests are ORed: the type test sets the result, then a keyword or
     * custom-tag substring can only turn it true. A non-empty tagExtra overrides all of them: the
     * record passes unless its tag equals any hidden tag. Example: filter tag 2 and keyword err, a
     * type-1 record containing err passes.
     */
    private boolean matchesFilter(LogRecord lr) {
        boolean match = false;

        if (filterBean.getTag() > 0) {
            match = lr.getLogType() == filterBean.getTag();
        }
        if (!TextUtils.isEmpty(filterBean.getKeyWords()) && lr.getContent().contains(filterBean.getKeyWords())) {
            match = true;
        }
        if (!TextUtils.isEmpty(filterBean.getCustomTag()) && lr.getTag().contains(filterBean.getCustomTag())) {
            match = true;
        }

        //判断是否有需要隐藏的tag
        String tagExtra = filterBean.getTagExtra();
        if (!TextUtils.isEmpty(tagExtra)){
            addHiddenTag(tagExtra);
            for (String hiddenTag : hiddenTags) {
                if (!TextUtils.isEmpty(hiddenTag) && lr.getTag().equals(hiddenTag)){
                    return false;
                }
            }
            return true;
        }
        return match;
    }

    @Override
    public void onMessage(Message2 message) {
        int type = message.getType();
        switch (type){
            case 5: // new console log
                ConsoleMessage logRecord = (ConsoleMessage) message.getData();
                String content = logRecord.getContent();
                LogRecord lr = new LogRecord(logRecord.getLogType(), logRecord.getTime(), content);
                if (!TextUtils.isEmpty(content) && content.contains(":")){
                    // Tag is the text before the first colon, e.g. content "net: timeout" gives
                    // tag "net"; content without a colon leaves the tag as the constructor set it.
                    String tag = content.substring(0, content.indexOf(":"));
                    lr.setTag(tag);
                }
                // Once more than 100 records are held, the oldest is dropped from both lists
                // before adding, so logs holds at most 101.
                if (logs.size() > 100){
                    filteredLogs.remove(logs.remove(0));
                }
                logs.add(lr);
                dispatchLog(lr);
                break;
            case 9: // drop the filter
                if (isPageVisible()) {
                    filterBean = null;
                    filteredLogs.clear();
                    clearHiddenTags();
                    notifyObservers(logs);
                }
                break;
            case 8: // apply a filter
                if (isPageVisible()) {
                    FilterBean filterBean = (FilterBean) (message.getData());
                    this.filterBean = filterBean;
                    Log.e("debug_plugin_filter", "webConsole view 可见 bean " + filterBean);
                    refilterLogs();
                    notifyObservers(filteredLogs);
                }
                break;
            case 12: // clear all logs
                if (isPageVisible()){
                    logs.clear();
                    filteredLogs.clear();
                    notifyObservers(logs);
                }
                break;
        }
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(5);
        types.add(8);
        types.add(9);
        types.add(12);
    }

    @Override
    public void clear() {
        if (logs != null){
            logs.clear();
        }
    }

    public ArrayList<LogRecord> getLogs() {
        return logs;
    }

    public static class ConsoleManagerHolder{
        static ConsoleLogManager instance = new ConsoleLogManager();
    }

    private ConsoleLogManager(){
    }
}
