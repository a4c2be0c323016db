/*
 * Generic holder of a FirstElement and a SecondElement. The first can be cleared, after which
 * getFirst returns null while the second is kept.
 */
package app.util.pair;

import com.meituan.robust.ChangeQuickRedirect;

import pairelement.FirstElement;
import pairelement.SecondElement;

public class PairHolder<V extends FirstElement, T extends SecondElement> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private V first;
    private T second;

    public PairHolder(V first, T second) {
        this.first = first;
        this.second = second;
    }

    public V getFirst() {
        return first;
    }

    public void clearFirst() {
        this.first = null;
    }

    public T getSecond() {
        return second;
    }
}
