// Stand-in for the BaseThread class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.base;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread with a blocking queue that its run method drains with take().
 */
public class BaseThread<T> extends Thread {
    public final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
    public volatile boolean canceled = false;

    public void addQueue(T item) {
        queue.add(item);
    }

    /**
     * Blocks for the next item; null once cancelled or interrupted.
     */
    public T take() {
        if (canceled) {
            return null;
        }
        try {
            return queue.take();
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void cancel(boolean interrupt) {
        canceled = true;
        if (interrupt) {
            interrupt();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
