package com.baidu.homework.common.work;

/**
 * A piece of work handed to {@link TaskUtils}.
 */
public abstract class Worker implements Runnable {

    public abstract void work();

    @Override
    public final void run() {
        work();
    }
}
