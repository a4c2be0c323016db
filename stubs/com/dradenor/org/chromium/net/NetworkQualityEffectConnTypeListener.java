// Stand-in for Cronet's network-quality listener (com.dradenor.org.chromium.net, a renamed Cronet build): its native estimator cannot load on a JVM, so no type change is ever reported.
package com.dradenor.org.chromium.net;

import java.util.concurrent.Executor;

public abstract class NetworkQualityEffectConnTypeListener {
    private final Executor executor;

    public NetworkQualityEffectConnTypeListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onEffectiveConnectionTypeChanged(int effectiveConnectionType);
}
