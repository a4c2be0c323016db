package app.console;

import android.text.TextUtils;

import com.work.debugplugin.base.BaseStore;

import java.util.ArrayList;

import app.message.Message2;
import debug.filter.FilterBean;

/**
 * The signals the classroom received (message 7), newest last, at most 300. While the signal
 * console shows, a filter (8) keeps the signals with the given sign number and/or containing the
 * keyword, 9 drops the filter and 12 empties the list.
 */
public class SignalConsoleStore extends BaseStore<SignalMessage> {

    private static final int MAX = 300;

    private final ArrayList<SignalMessage> signals = new ArrayList<>();
    private final ArrayList<SignalMessage> filtered = new ArrayList<>();
    private FilterBean filter;

    public static SignalConsoleStore getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final SignalConsoleStore INSTANCE = new SignalConsoleStore();
    }

    private SignalConsoleStore() {
    }

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(7);
        types.add(8);
        types.add(9);
        types.add(12);
    }

    boolean matches(SignalMessage message) {
        if (filter == null) {
            return true;
        }
        if (filter.getSign() >= 0 && message.getSign() != filter.getSign()) {
            return false;
        }
        String key = filter.getKeyWords();
        return TextUtils.isEmpty(key) || message.getContent().contains(key);
    }

    @Override
    public void onMessage(Message2 message) {
        switch (message.getType()) {
            case 7: {
                SignalMessage signal = (SignalMessage) message.getData();
                signal.setShowSave(true);
                if (signals.size() >= MAX) {
                    SignalMessage dropped = signals.remove(0);
                    filtered.remove(dropped);
                }
                signals.add(signal);
                if (filter != null) {
                    if (matches(signal)) {
                        filtered.add(signal);
                    }
                    notifyObservers(filtered);
                } else {
                    notifyObservers(signals);
                }
                break;
            }
            case 8:
                if (isPageVisible()) {
                    filter = (FilterBean) message.getData();
                    filtered.clear();
                    for (SignalMessage signal : signals) {
                        if (matches(signal)) {
                            filtered.add(signal);
                        }
                    }
                    notifyObservers(filtered);
                }
                break;
            case 9:
                if (isPageVisible()) {
                    filter = null;
                    filtered.clear();
                    notifyObservers(signals);
                }
                break;
            case 12:
                if (isPageVisible()) {
                    signals.clear();
                    filtered.clear();
                    notifyObservers(filter != null ? filtered : signals);
                }
                break;
            default:
                break;
        }
    }

    /**
     * What the console shows now: the filtered signals while a filter is set, else all.
     */
    public ArrayList<SignalMessage> getSignals() {
        return filter != null ? filtered : signals;
    }

    @Override
    protected void clear() {
        signals.clear();
        filtered.clear();
    }
}
