/*
 * A lazily created singleton decides whether the test tab shows. A stored preference value of "1"
 * forces it on. Otherwise an in-memory mode, which starts at 1 and can be changed with
 * setHomeTabMode, decides.
 */
package app.hometab

import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils

/**
 * @Classname HomeTabConfig
 * @Description 测试tab展示配置信息
 */
class HomeTabConfig private constructor() {

    companion object {
        @Volatile
        private var instance: HomeTabConfig? = null

        @JvmStatic
        fun obtainInstance(): HomeTabConfig {
            // Double-checked locking on the volatile field means concurrent first callers still
            // end up sharing a single instance.
            return instance ?: synchronized(this) {
                instance ?: HomeTabConfig().also {
                    instance = it
                }
            }
        }
    }

    // 为 1 时展示测试tab
    private var homeTabMode = 1

    val isTestTabEnabled: Boolean
        get() {
            if (LivePreferenceUtils.getString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST) == "1") {
                return true
            }
            return homeTabMode == 1
        }

    fun setHomeTabMode(tabMode: Int) {
        homeTabMode = tabMode
    }
}
