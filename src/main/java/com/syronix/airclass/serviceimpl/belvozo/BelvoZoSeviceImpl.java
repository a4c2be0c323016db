package com.syronix.airclass.serviceimpl.belvozo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.belvozo.BelvoZoSevice;

import java.io.File;

/** Start-up of the live module: its statistics session and its key-value store folder. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/belvozo/belvozoseviceimpl")
public class BelvoZoSeviceImpl implements BelvoZoSevice {
    private static volatile boolean statisticStarted;
    private static volatile File storeDir;

    @Override
    public void init(Context context) {
    }

    /** Opens the statistics session once per process with the app's version and channel. */
    @Override
    public void initLiveStatistic() {
        if (statisticStarted) {
            return;
        }
        statisticStarted = true;
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        if (app == null) {
            StatisticsBase.onNlogStatEvent("LIVE_STATISTIC_START");
            return;
        }
        StatisticsBase.onNlogStatEvent("LIVE_STATISTIC_START",
                "vc", String.valueOf(app.getVersionCode()), "channel", app.getChannel(), "cuid", app.getCuid());
    }

    /** The key-value store lives in files/mmkv of the app; made once per process. */
    @Override
    public void initMmkvStore(Application application) {
        if (application == null || storeDir != null) {
            return;
        }
        File dir = new File(application.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("BelvoZoSevice", "cannot make " + dir);
            return;
        }
        storeDir = dir;
    }

    /** The app's name as its manifest labels it. */
    @Override
    public String getAppName() {
        return BaseAppContext.getAppName();
    }

    public static File getStoreDir() {
        return storeDir;
    }
}
