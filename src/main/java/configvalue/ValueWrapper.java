package configvalue;

/**
 * A room setting as it was read: its switch status and its value (the setting's configuration,
 * parsed into the type the reader asked for; null when there is none).
 */
public class ValueWrapper {
    public int status;
    public Object value;

    public ValueWrapper(int status, Object value) {
        this.status = status;
        this.value = value;
    }
}
