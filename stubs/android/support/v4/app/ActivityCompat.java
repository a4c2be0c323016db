// Stand-in for the Android support library's ActivityCompat: ARouter 1.5.2 calls it to start
// screens, and this AndroidX build has neither the support library nor Jetifier to rename the
// calls; it forwards to androidx.core's ActivityCompat, as the renamed calls would.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
