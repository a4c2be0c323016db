/*
 * Acquires and drops a power wake lock for one instance. toggleWakeLock(true) first calls
 * release(), so repeated opens replace the lock rather than stacking locks, then creates and
 * acquires a new one. toggleWakeLock(false) releases the lock but keeps the reference, while
 * release() also clears the field. Exceptions during toggling are printed and swallowed.
 */
package app.playback;

import android.content.Context;
import android.os.PowerManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WakeLockHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PowerManager.WakeLock wakeLock;

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16185, new Class[0], Void.TYPE).isSupported || this.wakeLock == null) {
            return;
        }
        // Releasing a lock that is not held makes Android throw a RuntimeException, so release()
        // checks first.
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        this.wakeLock = null;
    }

    public void toggleWakeLock(Context context, boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16184, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (isOpen) {
                release();
                // "power" is the value of Context.POWER_SERVICE.
                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                this.wakeLock = powerManager.newWakeLock(536870922, WakeLockHelper.class.getCanonicalName());
                if (this.wakeLock != null) {
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null) {
                // No isHeld check here, so any exception from releasing is caught and printed
                // below.
                this.wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
