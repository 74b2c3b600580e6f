// Stand-in for Fabric's ExecutorUtils$1 (io.fabric, not served here): a ThreadFactory naming each
// thread with the given name and the next value of the shared counter.
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ExecutorUtils$1 implements ThreadFactory {
    public final String name;
    public final AtomicLong count;

    public ExecutorUtils$1(String name, AtomicLong count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Plain thread here; Fabric's version runs each task at background priority.
        Thread thread = new Thread(runnable, name + count.getAndIncrement());
        return thread;
    }
}
