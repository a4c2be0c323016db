package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

/** Receives the signals of the classic channel from the long connection: each batch as texts. */
public interface LcsSignalCallback {
    void onMessage(RustSignalType type, List<Object> result);
}
