package signalinterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lcs.message.LcsModel;

/**
 * Process-wide signal interception: rules added here keep matching signals from every consumer of
 * the room's dispatcher (a rule is asked before the signal is cached or dispatched).
 */
public class SignalInterceptor {

    /** One rule: true keeps the signal from its consumers. */
    public interface Rule {
        boolean intercept(LcsModel model);
    }

    private static final SignalInterceptor INSTANCE = new SignalInterceptor();

    private final List<Rule> rules = new CopyOnWriteArrayList<>();

    public static SignalInterceptor getInstance() {
        return INSTANCE;
    }

    public void addRule(Rule rule) {
        if (rule != null && !rules.contains(rule)) {
            rules.add(rule);
        }
    }

    public void removeRule(Rule rule) {
        rules.remove(rule);
    }

    public boolean isIntercepted(LcsModel model) {
        if (model == null) {
            return false;
        }
        for (Rule rule : rules) {
            if (rule.intercept(model)) {
                return true;
            }
        }
        return false;
    }
}
