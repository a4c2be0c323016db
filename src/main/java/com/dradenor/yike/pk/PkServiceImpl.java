package com.dradenor.yike.pk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.IPkService;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.message.LcsModel;

/**
 * Class PK: an answer card signal runs with a PK when its body's "webBudelData" asks for one
 * (needPk 1).
 */
@Route(path = "/yike/pk/service")
public class PkServiceImpl implements IPkService {

    @Override
    public boolean checkClassPk(LcsModel message) {
        if (message == null || TextUtils.isEmpty(message.data)) {
            return false;
        }
        try {
            JSONObject bundle = new JSONObject(message.data).optJSONObject("webBudelData");
            return bundle != null && bundle.optInt("needPk") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void init(Context context) {
    }
}
