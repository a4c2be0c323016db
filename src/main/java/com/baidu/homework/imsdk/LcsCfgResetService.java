package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Takes a new long-connection configuration that the connection received from its server. */
public interface LcsCfgResetService extends AbsServiceProvider {
    void resetConfig(LcsConfigModel config);
}
