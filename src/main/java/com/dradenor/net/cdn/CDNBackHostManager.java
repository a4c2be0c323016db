package com.dradenor.net.cdn;

import com.dradenor.net.cdn.config.DefaultCDNConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the CDN back-host rules (for each CDN host, the hosts to try when it fails) under the
 * app's config. Rules kept on disk by an earlier run are read when a config is set.
 */
public class CDNBackHostManager {
    private static final CDNBackHostManager INSTANCE = new CDNBackHostManager();
    private static final Type RULES_TYPE = new TypeToken<Map<String, List<String>>>() { }.getType();

    private volatile DefaultCDNConfig config = new DefaultCDNConfig();
    private volatile Map<String, List<String>> rules = Collections.emptyMap();

    public static CDNBackHostManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(DefaultCDNConfig config) {
        this.config = config == null ? new DefaultCDNConfig() : config;
        rules = readRules(this.config.diskBackHostRulesPath());
    }

    public DefaultCDNConfig getConfig() {
        return config;
    }

    /** The back hosts of a CDN host; none while switching is off or no rule names it. */
    public List<String> getBackHosts(String host) {
        if (!config.enable() || host == null) {
            return Collections.emptyList();
        }
        List<String> hosts = rules.get(host);
        return hosts == null ? Collections.<String>emptyList() : hosts;
    }

    /** Replaces the rules and keeps them in the config's file. */
    public void updateRules(Map<String, List<String>> newRules) {
        rules = newRules == null ? Collections.<String, List<String>>emptyMap() : new HashMap<>(newRules);
        String path = config.diskBackHostRulesPath();
        if (path != null && !path.isEmpty()) {
            try {
                Files.write(new File(path).toPath(), new Gson().toJson(rules).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // Kept in memory only; the next run fetches them again.
            }
        }
    }

    private static Map<String, List<String>> readRules(String path) {
        if (path == null || path.isEmpty()) {
            return Collections.emptyMap();
        }
        File f = new File(path);
        if (!f.isFile()) {
            return Collections.emptyMap();
        }
        try {
            Map<String, List<String>> read = new Gson().fromJson(
                    new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), RULES_TYPE);
            return read == null ? Collections.<String, List<String>>emptyMap() : read;
        } catch (IOException | JsonParseException e) {
            return Collections.emptyMap();
        }
    }
}
