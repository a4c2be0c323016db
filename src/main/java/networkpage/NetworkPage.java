package networkpage;

import android.app.Activity;

import app.net.NetPage;

/**
 * The panel's network tab: the API calls NetPage lists.
 */
public class NetworkPage extends NetPage {

    public NetworkPage(Activity activity) {
        super(activity);
    }
}
