package debugconfig;

import java.util.HashMap;

/**
 * Supplies the common request parameters listed first in the info tab.
 */
public interface HybridPageCleaner {

    HashMap<String, String> getCommonParams();
}
