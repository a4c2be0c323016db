package app.console;

import android.text.TextUtils;

import com.work.debugplugin.base.FilteredListStore;

import java.util.ArrayList;

import debug.filter.FilterBean;

/**
 * The signals the classroom received (message 7), newest last, at most 300. While the signal
 * console shows, a filter (8) keeps the signals with the given sign number and/or containing the
 * keyword, 9 drops the filter and 12 empties the list.
 */
public class SignalConsoleStore extends FilteredListStore<SignalMessage> {

    public static SignalConsoleStore getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final SignalConsoleStore INSTANCE = new SignalConsoleStore();
    }

    private SignalConsoleStore() {
        super(300);
    }

    @Override
    protected int addType() {
        return 7;
    }

    @Override
    protected boolean accepts(SignalMessage message, FilterBean filter) {
        if (filter.getSign() >= 0 && message.getSign() != filter.getSign()) {
            return false;
        }
        String key = filter.getKeyWords();
        return TextUtils.isEmpty(key) || message.getContent().contains(key);
    }

    @Override
    protected void onAdded(SignalMessage signal) {
        signal.setShowSave(true);
    }

    /**
     * What the console shows now: the filtered signals while a filter is set, else all.
     */
    public ArrayList<SignalMessage> getSignals() {
        return shown();
    }
}
