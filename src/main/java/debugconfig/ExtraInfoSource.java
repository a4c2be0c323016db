package debugconfig;

import java.util.HashMap;

/**
 * Extra rows for the panel's info tab.
 */
public interface ExtraInfoSource {

    HashMap<String, String> getExtraInfo();
}
