package com.syronix.spi.service.oldmessage;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The message center's unread counts. */
public interface OldMessageService extends AbsServiceProvider {
    int TYPE_SYSTEM = 1;

    interface Callback {
        void onChange(int type, int count);
    }

    void installMessageListeners(Callback callback);

    void uninstallMessageListeners();

    /** Fetches the counts again and tells the listeners. */
    void syncAll();

    /** Tells the listeners the counts as they are now. */
    void notifyUnreadListenerUserModal();

    int getUnreadSystem();

    void setUnread(int type, int count);
}
