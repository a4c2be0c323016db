/*
 * Process-wide singleton that collects distinct long ids and renders them as one comma-separated
 * string. It also holds two independent boolean switches that callers set and read, and neither
 * switch affects addId. The order in the string follows HashSet iteration, not insertion order.
 * The building and adding methods first defer to a PatchProxy redirect when it reports support.
 */
package app.idtrack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public class IdSetRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static IdSetRecorder instance = new IdSetRecorder();
    /**
     * A set, so adding an id already present changes nothing.
     */
    private Set<Long> ids = new HashSet();
    private boolean flag = false;
    /**
     * Starts true, while flag starts false.
     */
    private boolean enabled = true;

    private IdSetRecorder() {
    }

    /**
     * Appends a comma after every id, so {3, 7} yields "3,7," (in set order) and an empty set
     * yields "".
     */
    private String buildIdString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1664, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder builder = new StringBuilder();
        for (Long l : ids) {
            builder.append(l);
            builder.append(",");
        }
        return builder.toString();
    }

    public static IdSetRecorder getInstance() {
        return instance;
    }

    public void addId(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1663, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ids.add(Long.valueOf(id));
    }

    public String getIds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1662, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String idString = buildIdString();
        // Drops the single trailing comma, turning "3,7," into "3,7"; an empty string is returned
        // as is.
        return idString.endsWith(",") ? idString.substring(0, idString.length() - 1) : idString;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setFlag(boolean value) {
        flag = value;
    }
}
