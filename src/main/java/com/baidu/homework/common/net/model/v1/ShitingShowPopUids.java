package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;

/**
 * For each user, the trial courses whose pop-up was shown.
 */
public class ShitingShowPopUids implements Serializable {
    public Map<Long, HashSet<Long>> uids = new HashMap<>();
}
