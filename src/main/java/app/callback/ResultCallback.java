package app.callback;

import com.baidu.homework.common.net.NetError;

/** The outcome of one step of a flow: its result, or an error text and the network error. */
public interface ResultCallback<T> {
    void onResult(T t);

    void onError(String error, NetError netError);
}
