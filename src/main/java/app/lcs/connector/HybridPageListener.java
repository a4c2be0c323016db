package app.lcs.connector;

import java.util.List;

/** Hears the signals a connector receives: each batch as the signals' JSON texts, in order. */
public interface HybridPageListener {
    void onMessage(List<String> messages);
}
