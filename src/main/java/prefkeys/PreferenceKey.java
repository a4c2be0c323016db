package prefkeys;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * A preference entry: its default value, its namespace and its key (an enum constant's name).
 */
public interface PreferenceKey extends LivePreferenceUtils.DefaultValueInterface {
}
