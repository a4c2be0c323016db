package com.dradenor.yike.screen.window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The windows the live room shows over its screen. Plugins add theirs when they open them; the
 * room closes them by kind (a page action closing the lesson recommendation) or all together
 * when it changes lesson or leaves. Windows whose target has gone are dropped as the list is read.
 */
public class LiveRoomWindowManager {
    private static final LiveRoomWindowManager INSTANCE = new LiveRoomWindowManager();

    private final List<LiveRoomWindow> windows = new ArrayList<>();

    public static LiveRoomWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(LiveRoomWindow window) {
        if (window == null || !window.isAlive()) {
            return;
        }
        for (LiveRoomWindow w : windows) {
            if (w.getClass() == window.getClass() && w.get() == window.get()) {
                return;
            }
        }
        windows.add(window);
    }

    public synchronized void remove(Object target) {
        Iterator<LiveRoomWindow> it = windows.iterator();
        while (it.hasNext()) {
            LiveRoomWindow w = it.next();
            if (!w.isAlive() || w.get() == target) {
                it.remove();
            }
        }
    }

    /** The live windows, oldest first. */
    public synchronized List<LiveRoomWindow> getWindows() {
        prune();
        return new ArrayList<>(windows);
    }

    /** Whether any window of the room is on screen. */
    public synchronized boolean hasShowingWindow() {
        for (LiveRoomWindow w : getWindows()) {
            if (w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Closes the windows of one kind and forgets them. */
    public void close(Class<? extends LiveRoomWindow> kind) {
        List<LiveRoomWindow> closing = new ArrayList<>();
        synchronized (this) {
            Iterator<LiveRoomWindow> it = windows.iterator();
            while (it.hasNext()) {
                LiveRoomWindow w = it.next();
                if (kind.isInstance(w)) {
                    closing.add(w);
                    it.remove();
                }
            }
        }
        for (LiveRoomWindow w : closing) {
            w.close();
        }
    }

    /** Closes every window (newest first) and forgets them. */
    public void clear() {
        List<LiveRoomWindow> closing;
        synchronized (this) {
            closing = new ArrayList<>(windows);
            windows.clear();
        }
        for (int i = closing.size() - 1; i >= 0; i--) {
            closing.get(i).close();
        }
    }

    private void prune() {
        Iterator<LiveRoomWindow> it = windows.iterator();
        while (it.hasNext()) {
            if (!it.next().isAlive()) {
                it.remove();
            }
        }
    }
}
