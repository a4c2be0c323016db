package com.syronix.airclass.serviceimpl.oldmessage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.serviceimpl.ServicePrefs;
import com.syronix.spi.service.oldmessage.OldMessageService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread counts of the message center, per message type, kept in this service's preferences so
 * a badge survives a restart. Listeners hear every change.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/oldmessage/oldmessageserviceimpl")
public class OldMessageServiceImpl implements OldMessageService {
    private final CopyOnWriteArrayList<Callback> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void installMessageListeners(Callback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    @Override
    public void uninstallMessageListeners() {
        listeners.clear();
    }

    @Override
    public void syncAll() {
        notifyUnreadListenerUserModal();
    }

    @Override
    public void notifyUnreadListenerUserModal() {
        int system = getUnreadSystem();
        for (Callback c : listeners) {
            c.onChange(TYPE_SYSTEM, system);
        }
    }

    @Override
    public int getUnreadSystem() {
        return read(TYPE_SYSTEM);
    }

    @Override
    public void setUnread(int type, int count) {
        SharedPreferences p = ServicePrefs.of(context, "message");
        if (p != null) {
            p.edit().putInt("unread_" + type, Math.max(0, count)).apply();
        }
        for (Callback c : listeners) {
            c.onChange(type, Math.max(0, count));
        }
    }

    private int read(int type) {
        SharedPreferences p = ServicePrefs.of(context, "message");
        return p == null ? 0 : p.getInt("unread_" + type, 0);
    }
}
