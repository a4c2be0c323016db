package com.dradenor.yike.mvp.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The students of a mixed (mvp) class as the room knows them: each one's name, label, online and
 * stream state and score, the student's own entry, and the label pictures. Plugins listen for
 * changes (a student's state or score) and read the entries to draw avatars and streams.
 */
public class UserStatusManager {

    /** One student of the class. */
    public static class UserItem {
        public long uid;
        public String nickName = "";
        public String avatar = "";
        /** The student's label (its picture is {@link UserStatusManager#getLabelUrl}). */
        public int labelId;
        /** 1 online, 0 offline. */
        public int onlineStatus;
        /** 1 the student's stream is up, 0 not. */
        public int streamStatus;
        public String streamId = "";
        public int score;
        public int totalScore;
    }

    /** Hears changes of the class's students. */
    public interface UserStatusChangeListener {
        /** A student's state (online, stream) changed, or a student came. */
        void onUserStatusUpdate(UserItem item);

        /** A student's score changed. */
        void onUserScoreUpdate(UserItem item);
    }

    /** A listener that hears nothing until its subclass overrides what it wants. */
    public static class DefaultUserStatusChangeListenerImpl implements UserStatusChangeListener {
        @Override
        public void onUserStatusUpdate(UserItem item) {
        }

        @Override
        public void onUserScoreUpdate(UserItem item) {
        }
    }

    private final Map<Long, UserItem> users = new LinkedHashMap<>();
    private final Map<Integer, String> labelUrls = new LinkedHashMap<>();
    private final List<UserStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private long ownUid;

    public UserStatusManager(long ownUid) {
        this.ownUid = ownUid;
    }

    public long getOwnUid() {
        return ownUid;
    }

    /** The student's own entry, or null before the class's students are known. */
    public synchronized UserItem getOwnUserInfo() {
        return users.get(ownUid);
    }

    public synchronized UserItem getUser(long uid) {
        return users.get(uid);
    }

    /** The students, in the order they came. */
    public synchronized List<UserItem> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Takes a student's new state (or a new student) and tells the listeners. */
    public void updateUser(UserItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            users.put(item.uid, item);
        }
        for (UserStatusChangeListener l : listeners) {
            l.onUserStatusUpdate(item);
        }
    }

    /** A student's score changed (a score signal); unknown students are ignored. */
    public void updateUserScore(long uid, int score, int totalScore) {
        UserItem item;
        synchronized (this) {
            item = users.get(uid);
            if (item == null) {
                return;
            }
            item.score = score;
            item.totalScore = totalScore;
        }
        for (UserStatusChangeListener l : listeners) {
            l.onUserScoreUpdate(item);
        }
    }

    /** The class's label pictures, by label id. */
    public synchronized void setLabelUrls(Map<Integer, String> urls) {
        labelUrls.clear();
        if (urls != null) {
            labelUrls.putAll(urls);
        }
    }

    /** The picture of a label, "" for an unknown one. */
    public synchronized String getLabelUrl(int labelId) {
        String url = labelUrls.get(labelId);
        return url == null ? "" : url;
    }

    public void addChangeListener(UserStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(UserStatusChangeListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the students and the listeners (the room closed). */
    public synchronized void release() {
        users.clear();
        labelUrls.clear();
        listeners.clear();
    }
}
