package debugconfig;

import java.util.HashMap;

/**
 * An extra-info source over a fixed map; a null map gives no rows.
 */
public class OfflineEvent implements ExtraInfoSource {

    private final HashMap<String, String> info;

    public OfflineEvent(HashMap<String, String> info) {
        this.info = info;
    }

    @Override
    public HashMap<String, String> getExtraInfo() {
        return info == null ? new HashMap<String, String>() : new HashMap<>(info);
    }
}
