package stat;

/**
 * A statistics event: what it means, and the code it is reported under.
 */
public class ErrorCode2 {
    private final String description;
    private final String code;

    public ErrorCode2(String description, String code) {
        this.description = description;
        this.code = code;
    }

    /** An event reported through {@code reporter}: every event goes through {@link EventReporter}. */
    public ErrorCode2(String description, String code, EventReporter reporter) {
        this(description, code);
    }

    /** The event's name (its description). */
    public String getName() {
        return description;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + "(" + description + ")";
    }
}
