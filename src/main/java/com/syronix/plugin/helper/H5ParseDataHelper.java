package com.syronix.plugin.helper;

import android.text.TextUtils;

import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.model.AlriLixData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an interaction signal's body into the plugin command it carries: the step in
 * {@code optype}, the page and plugin id in {@code webBudelData} ({@code url}, {@code pid}), and
 * the whole body as the command's data.
 */
public final class H5ParseDataHelper {
    private H5ParseDataHelper() {
    }

    /** The command of a signal's body; null for an empty or non-JSON body. */
    public static AlriLixData parseH5Data(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            AlriLixData model = new AlriLixData();
            model.opType = json.optInt("optype", AlriLixController.OP_OPEN);
            JSONObject page = json.optJSONObject("webBudelData");
            if (page != null) {
                model.url = page.optString("url");
                model.pid = page.optInt("pid", -1);
            }
            model.data = data;
            return model;
        } catch (JSONException e) {
            return null;
        }
    }
}
