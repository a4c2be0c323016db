/*
 * filter returns true to reject the signal and stop the chain, and false to pass it on.
 */
package app.signal.filter;

import java.util.Map;

import lcs.message.LcsModel;

public interface SignalFilter {
    boolean filter(LcsModel lcsModel, Map<String, Object> map);
}
