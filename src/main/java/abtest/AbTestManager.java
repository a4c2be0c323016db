/*
 * One shared instance reports the study-page experiment, reading the server switch anew on every
 * call.
 */
package abtest;

import com.baidu.homework.belvozo.config.AppSwitchConfig;

import h5config.H5ConfigKey;

/**
 * 学习页实验的分组：服务端开关 studyTaskPage 为 1 时命中实验（学习标签用 Flutter 学习任务页）。
 */
public class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /** 是否命中实验；每次读取最新开关 */
    public boolean getMatch() {
        // Any match value other than 1, such as 0, means not in the experiment.
        return AppSwitchConfig.get(H5ConfigKey.studyTaskPage).match == 1;
    }
}
