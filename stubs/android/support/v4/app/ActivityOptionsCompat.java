// Stand-in for the Android support library's ActivityOptionsCompat: ARouter 1.5.2's
// Postcard.withOptionsCompat takes one, and this AndroidX build has neither the support library
// nor Jetifier; it wraps androidx.core's ActivityOptionsCompat.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat options;

    public ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options == null ? null : options.toBundle();
    }
}
