/*
 * Carries an id and optional data through EventBusHelper, where the id selects receivers by their
 * Subscribe eventId.
 */
package eventbus;

/** A numbered event with optional data, for receivers that listen by id. */
public class EventMessage<T> {
    private int eventId;
    private T data;

    /**
     * A message with id -1 reaches only receivers whose eventId is left at -1.
     */
    public EventMessage() {
        this(-1, null);
    }

    public EventMessage(int eventId) {
        this(eventId, null);
    }

    public EventMessage(int eventId, T data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EventMessage{" + eventId + ", " + data + '}';
    }
}
