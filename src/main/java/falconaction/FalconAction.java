package falconaction;

import android.app.Activity;

import com.falcon_action_center.ReturnCallback;

import org.json.JSONObject;

/**
 * A native action a Flutter page calls through the Falcon action center: it gets the page's
 * activity and arguments and answers through the callback (some answer nothing).
 */
public interface FalconAction {
    void onAction(Activity activity, JSONObject jsonObject, ReturnCallback returnCallback);
}
