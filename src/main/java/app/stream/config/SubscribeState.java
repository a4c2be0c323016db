/*
 * Three subscription states, ordered from unsubscribed through subscribed to first frame.
 */
package app.stream.config;

import com.meituan.robust.ChangeQuickRedirect;

public enum SubscribeState {

    UNSUBSCRIBE,
    SUBSCRIBED,
    SUBSCRIBED_FIRST_FRAME;

    public static ChangeQuickRedirect changeQuickRedirect;
}
