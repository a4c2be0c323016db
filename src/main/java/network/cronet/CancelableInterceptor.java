/*
 * OkHttp interceptor that fails every request once cancel has been called. Cancellation only goes
 * one way and is announced to the listeners inherited from EventSource.
 */
package network.cronet;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CancelableInterceptor extends EventSource implements Interceptor {

    /**
     * Volatile so that a cancel made on one thread is seen by intercept running on another.
     */
    private volatile boolean canceled = false;

    public void cancel() {
        if (canceled)
            return;
        canceled = true;
        notifyListeners(canceled);
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (canceled)
            throw new IOException("Canceled");
        return chain.proceed(chain.request());
    }
}
