/*
 * Pairs a payload with an int type tag that receivers switch on before casting.
 */
package app.message;

public class Message2<T> {

    private T data;
    private int type;

    public Message2(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
