// Stand-in for the Android support library's Fragment: ARouter 1.5.2 tests a routed fragment
// against it before handing over its arguments, and this AndroidX build has neither the support
// library nor Jetifier. Nothing extends it, so the test is simply false for AndroidX fragments.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment extends androidx.fragment.app.Fragment {
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
