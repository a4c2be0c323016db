/*
 * Receives effective connection type changes from the Cronet library. It keeps the latest value
 * for getEffectiveConnectionType, logs it, and forwards it to every observer registered with
 * CronetManager.
 */
package network.cronet;

import com.dradenor.org.chromium.net.NetworkQualityEffectConnTypeListener;

import java.util.concurrent.Executor;

public class EffectiveConnectionListener extends NetworkQualityEffectConnTypeListener {
    private int effectiveConnectionType;

    public EffectiveConnectionListener(Executor executor) {
        super(executor);
        // Holds 0 until the first change callback arrives.
        effectiveConnectionType = 0;
    }

    public int getEffectiveConnectionType() {
        return effectiveConnectionType;
    }

    @Override
    public void onEffectiveConnectionTypeChanged(int effectiveConnectionType) {
        this.effectiveConnectionType = effectiveConnectionType;
        android.util.Log.i("zybnetwork", "onEffectiveConnectionTypeChanged: " + effectiveConnectionType);
        // 通知所有观察者
        for(ConnectionObserver callback : CronetManager.getObservers()) {
            callback.onConnectionChanged(effectiveConnectionType);
        }
    }
}
