// Stand-in for Fabric's ExecutorUtils$2 (io.fabric, not served here): the shutdown-hook body that
// shuts the service down, waits up to the timeout and then forces it.
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils$2 implements Runnable {
    public final String serviceName;
    public final ExecutorService service;
    public final long timeout;
    public final TimeUnit unit;

    public ExecutorUtils$2(String serviceName, ExecutorService service, long timeout, TimeUnit unit) {
        this.serviceName = serviceName;
        this.service = service;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void run() {
        // serviceName goes unused here; Fabric's hook logs each shutdown step under it.
        try {
            service.shutdown();
            if (!service.awaitTermination(timeout, unit)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
        }
    }
}
