package dispatch;

import app.message.Message2;

/**
 * Sends a message (a filter, a clear, a record) to the debug stores that subscribed to its type.
 */
public interface FilterDispatcher {

    void post(Message2 message);

    void dispatch(Message2 message);
}
