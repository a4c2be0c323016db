package debugconfig;

import android.view.View;

/**
 * A page's own settings view, shown in the panel's business tab.
 */
public interface BusinessView {

    View getBusinessView();
}
