// Stand-in for the ad ("cube") SDK behind ImpService: no ad network can be reached here, so there
// is never an ad to show and every request ends with close.
package com.syronix.airclass.serviceimpl.imp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.imp.ImpService;

@Route(path = "/app/com/syronix/airclass/serviceimpl/imp/impserviceimpl")
public class ImpServiceImpl implements ImpService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void requestCubeAd(Callback callback) {
        if (callback != null) {
            callback.close("no ad");
        }
    }

    @Override
    public void requestLoginAd(Callback callback) {
        requestCubeAd(callback);
    }

    /** The device id and app version the ad pages read, added when missing. */
    @Override
    public String addParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        if (app == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder b = uri.buildUpon();
        if (uri.getQueryParameter("cuid") == null) {
            b.appendQueryParameter("cuid", app.getCuid());
        }
        if (uri.getQueryParameter("vc") == null) {
            b.appendQueryParameter("vc", String.valueOf(app.getVersionCode()));
        }
        return b.build().toString();
    }
}
