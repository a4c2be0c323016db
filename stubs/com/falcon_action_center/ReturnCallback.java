// Stand-in for the Falcon action center's answer callback (com.falcon_action_center, the Flutter bridge library): the library and its Flutter method channel are not served; the answer is handed to whoever called the action.
package com.falcon_action_center;

import org.json.JSONObject;

public interface ReturnCallback {
    void respond(JSONObject data);
}
