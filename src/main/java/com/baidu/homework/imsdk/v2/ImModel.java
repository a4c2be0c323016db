package com.baidu.homework.imsdk.v2;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

/**
 * Receives the classroom's signals as the connection delivers them: a batch of signal texts and
 * the channel they came on.
 */
public interface ImModel {
    void onMessage(RustSignalType type, List<String> messages);
}
