package com.baidu.homework.livecommon.work;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work for {@link TaskScheduler}. Among tasks that are due at the same time, the one
 * with the higher priority runs first; tasks of equal priority run in the order they were made
 * ready.
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 5;
    public static final int PRIORITY_HIGH = 10;

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int priority;
    /** Order of becoming ready, set by the scheduler; breaks ties between equal priorities. */
    volatile long sequence;

    public PriorityTask() {
        this(PRIORITY_NORMAL);
    }

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract void work();

    @Override
    public final void run() {
        work();
    }

    void markReady() {
        sequence = SEQUENCE.incrementAndGet();
    }

    @Override
    public int compareTo(PriorityTask other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
