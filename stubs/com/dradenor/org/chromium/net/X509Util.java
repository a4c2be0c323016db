// Stand-in for the Cronet network stack's certificate rules (com.dradenor.org.chromium.net, a renamed Cronet build): its native part cannot load on a JVM; the rules are only kept.
package com.dradenor.org.chromium.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class X509Util {
    private X509Util() {
    }

    /** Certificates of requestHost are checked against certHost's (with subdomains when asked). */
    public static final class Rule {
        public final String requestHost;
        public final String certHost;
        public final boolean includeSubdomains;

        public Rule(String requestHost, String certHost, boolean includeSubdomains) {
            this.requestHost = requestHost;
            this.certHost = certHost;
            this.includeSubdomains = includeSubdomains;
        }
    }

    public static final class RuleManager {
        private static final RuleManager INSTANCE = new RuleManager();
        private final List<Rule> rules = new ArrayList<>();

        public static RuleManager getInstance() {
            return INSTANCE;
        }

        /** A rule for a host already ruled replaces the earlier one. */
        public synchronized void addRules(Rule rule) {
            if (rule == null) {
                return;
            }
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).requestHost.equals(rule.requestHost)) {
                    rules.set(i, rule);
                    return;
                }
            }
            rules.add(rule);
        }

        public synchronized List<Rule> getRules() {
            return Collections.unmodifiableList(new ArrayList<>(rules));
        }
    }
}
