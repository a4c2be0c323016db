package com.baidu.homework.lcs;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.imsdk.LcsCfgResetService;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import lcsconfig.LcsConfigHolder;

/**
 * Keeps the long connection's config that the room (or the connection itself) hands on, where
 * LcsRouterServiceImpl reads it for the next connect.
 */
@Route(path = "/app/fudao/lcsCfgResetService")
public class LcsCfgResetServiceImpl implements LcsCfgResetService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void resetConfig(LcsConfigModel config) {
        LcsConfigHolder.getInstance().setModel(config);
    }
}
