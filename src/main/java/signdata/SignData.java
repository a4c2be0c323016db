package signdata;

/**
 * A signal handed to the signal history: sign number, content and source (1 received,
 * 2 injected by the debug tool).
 */
public class SignData {

    private final int sign;
    private final String content;
    private final int type;

    public SignData(int sign, String content) {
        this(sign, content, 1);
    }

    public SignData(int sign, String content, int type) {
        this.sign = sign;
        this.content = content;
        this.type = type;
    }

    public int getSign() {
        return sign;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
