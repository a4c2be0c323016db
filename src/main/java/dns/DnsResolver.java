package dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks up the addresses of a host name (the network check page lists them).
 */
public class DnsResolver {

    /** The host's addresses as text, or null when the name cannot be resolved. */
    public static String[] resolve(String hostName) {
        if (hostName == null || hostName.isEmpty()) {
            return null;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(hostName);
            String[] out = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                out[i] = addresses[i].getHostAddress();
            }
            return out;
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
    }
}
