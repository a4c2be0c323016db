package com.baidu.homework.belvozo.activity.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The probes of the network check pages: reaching a host (ping) and the routers on the way to it
 * (trace route, by pings with a growing time-to-live through the system's ping tool). Each result
 * line goes to a {@link LineListener}; the probes block, so they run off the main thread.
 */
class NetProbe {

    /** Receives the result lines of a probe, one at a time. */
    interface LineListener {
        void onLine(String line);
    }

    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    private NetProbe() {
    }

    /**
     * Tries to reach {@code host} {@code count} times ({@code timeoutMs} each) and reports the time
     * of each try and a summary.
     */
    static void ping(String host, int count, int timeoutMs, LineListener listener) {
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException | SecurityException e) {
            listener.onLine("ping: unknown host " + host);
            return;
        }
        listener.onLine("PING " + host + " (" + address.getHostAddress() + ")");
        int received = 0;
        long total = 0;
        for (int i = 1; i <= count; i++) {
            long start = System.nanoTime();
            boolean reached;
            try {
                reached = address.isReachable(timeoutMs);
            } catch (IOException e) {
                reached = false;
            }
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            if (reached) {
                received++;
                total += ms;
                listener.onLine("from " + address.getHostAddress() + ": seq=" + i + " time=" + ms + " ms");
            } else {
                listener.onLine("seq=" + i + " request timeout");
            }
        }
        int loss = (count - received) * 100 / Math.max(count, 1);
        listener.onLine(count + " sent, " + received + " received, " + loss + "% loss"
                + (received > 0 ? ", avg " + (total / received) + " ms" : ""));
    }

    /**
     * Lists the routers between this device and {@code host}: for each time-to-live from 1 to
     * {@code maxHops}, one ping that expires on the way names the router that answered; the trace
     * ends at the host. Without a usable ping tool it says so and stops.
     */
    static void traceRoute(String host, int maxHops, LineListener listener) {
        String target;
        try {
            target = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException | SecurityException e) {
            listener.onLine("traceroute: unknown host " + host);
            return;
        }
        listener.onLine("traceroute to " + host + " (" + target + "), " + maxHops + " hops max");
        for (int ttl = 1; ttl <= maxHops; ttl++) {
            long start = System.nanoTime();
            String output;
            try {
                output = run("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), target);
            } catch (IOException e) {
                listener.onLine("traceroute unavailable: " + e.getMessage());
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Matcher m = FROM.matcher(output);
            String hop = m.find() ? m.group(1).replaceAll(":$", "") : null;
            if (hop == null && output.contains("bytes from")) {
                hop = target;
            }
            listener.onLine(ttl + "  " + (hop == null ? "*" : hop + "  " + ms + " ms"));
            if (target.equals(hop)) {
                return;
            }
        }
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        if (!process.waitFor(5, TimeUnit.SECONDS)) {
            process.destroy();
        }
        return out.toString();
    }
}
