/*
 * Sends requests through Net.post for an owner object and keeps each request paired with that
 * owner, so cancel(owner) can stop all of the owner's open requests at once. The list belongs to
 * the single shared instance, and post and cancel both synchronize on it. Finished entries are
 * pruned only when a new request is added.
 */
package provider;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页请求的发出处：记下发出的请求，页面离开时按发起方一起取消。
 */
public class NavigatorProvider {
    private static final NavigatorProvider INSTANCE = new NavigatorProvider();

    private final List<Entry> pending = new ArrayList<>();

    private static class Entry {
        final Object owner;
        final Request<?> request;

        Entry(Object owner, Request<?> request) {
            this.owner = owner;
            this.request = request;
        }
    }

    public static NavigatorProvider getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void post(Object owner, Context context, InputBase input,
                                      Net.SuccessListener<T> success, Net.ErrorListener error) {
        Request<T> request = Net.post(context, input, success, error);
        // A null request from Net.post is not tracked.
        if (request != null) {
            // Pruning here keeps the list from growing by one entry for every request ever sent.
            purgeFinished();
            pending.add(new Entry(owner, request));
        }
    }

    /** 取消 owner 发出的、还没结束的请求 */
    public synchronized void cancel(Object owner) {
        Iterator<Entry> it = pending.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // Owners are compared by identity, so the same object passed to post must be passed
            // here.
            if (e.owner == owner) {
                e.request.cancel();
                it.remove();
            }
        }
    }

    private void purgeFinished() {
        Iterator<Entry> it = pending.iterator();
        while (it.hasNext()) {
            Request<?> r = it.next().request;
            // An entry is finished once it was canceled or its response was delivered.
            if (r.isCanceled() || r.hasHadResponseDelivered()) {
                it.remove();
            }
        }
    }
}
