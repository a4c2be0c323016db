package business;

import android.app.Activity;

import app.ui.settings.SettingsPage;

/**
 * The panel's business tab: the settings page with the current page's own business view.
 */
public class BusinessPage extends SettingsPage {

    public BusinessPage(Activity activity) {
        super(activity);
    }
}
