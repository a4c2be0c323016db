package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Domain rules of the app: the default domain, which hosts are rewritten to which (for requests
 * and for shared links) and which domains must be reported as non-compliant.
 */
public class HostRules implements Serializable {
    public String app_default_domain = "";
    public Map<String, String> domain_rewrite_rules = new HashMap<>();
    public Map<String, String> sharing_domain_rewrite_rules = new HashMap<>();
    public List<String> noncompliant_domains = new ArrayList<>();

    /** Rules read from {@link #toJsonStr()} text; null when the text is empty or unreadable. */
    public static HostRules fromJsonStr(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonBuilderFactory.createBuilder().fromJson(json, HostRules.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJsonStr() {
        return GsonBuilderFactory.createBuilder().toJson(this);
    }

    @Override
    public String toString() {
        return toJsonStr();
    }

    /**
     * Request of the rules. It is tried on each API host in turn: the primary one (the API host
     * setting) and then the backups of the setting {@value #BACKUP_HOSTS_PROPERTY} (comma separated).
     */
    public static class Input extends InputBase {
        public static final String URL = "/mcourse/app/hostrules";
        public static final String BACKUP_HOSTS_PROPERTY = "backend.backupHosts";
        /** The hosts tried, primary first. */
        public static final List<String> HOSTS = new ArrayList<>();
        private static int currentIndex = 0;

        public long uid;
        public long lessonId;

        private Input(long uid, long lessonId) {
            __aClass = HostRules.class;
            __url = getCurrentURL();
            __method = METHOD_POST;
            this.uid = uid;
            this.lessonId = lessonId;
        }

        /** Rules for a user; lessonId 0 asks for the rules outside a lesson. */
        public static Input buildInput(long uid, long lessonId) {
            return new Input(uid, lessonId);
        }

        private static synchronized void refreshHosts() {
            List<String> hosts = new ArrayList<>();
            String primary = RequestUtil.getHost();
            if (!primary.isEmpty()) {
                hosts.add(primary);
            }
            String backups = System.getProperty(BACKUP_HOSTS_PROPERTY, "");
            for (String h : backups.split(",")) {
                String host = h.trim();
                if (!host.isEmpty() && !hosts.contains(host)) {
                    hosts.add(host);
                }
            }
            HOSTS.clear();
            HOSTS.addAll(hosts);
            if (currentIndex >= HOSTS.size()) {
                currentIndex = 0;
            }
        }

        /** The host now in use; empty when no API host is set. */
        public static synchronized String getCurrentHost() {
            refreshHosts();
            return HOSTS.isEmpty() ? "" : HOSTS.get(currentIndex);
        }

        /** The full URL of the rules on the host now in use. */
        public static synchronized String getCurrentURL() {
            return getCurrentHost() + URL;
        }

        public static synchronized void resetToPrimaryHost() {
            currentIndex = 0;
        }

        /** Moves to the next host, back to the primary after the last. */
        public static synchronized void switchToNextHost() {
            refreshHosts();
            currentIndex = HOSTS.isEmpty() ? 0 : (currentIndex + 1) % HOSTS.size();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("lessonId", lessonId);
            return map;
        }

        @Override
        public String toString() {
            return __url + "?uid=" + uid + "&lessonId=" + lessonId;
        }
    }
}
