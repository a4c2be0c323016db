/*
 * The Builder collects the fields and build copies them into an immutable PerfStat. report then
 * appends it to one shared, bounded list and logs it, and getReported hands back a snapshot of
 * that list. All threads share the static list, and every access to it locks on the list itself.
 */
package perf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

/**
 * A performance measure of a page (request time, render time): built with {@link #builder()},
 * then {@link #report()}ed. Reports are logged and kept (the last ones) for whoever reads them.
 */
public class PerfStat {
    private static final Logger log = new Logger("PerfStat", true);
    /**
     * At most this many reports are kept: adding the 51st removes the oldest, so the list stays at
     * 50.
     */
    private static final int KEEP = 50;
    private static final List<PerfStat> reported = new ArrayList<>();

    public final String event;
    public final String page;
    public final String source;
    public final String url;
    public final long duration;

    private PerfStat(Builder b) {
        this.event = b.event;
        this.page = b.page;
        this.source = b.source;
        this.url = b.url;
        this.duration = b.duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void report() {
        // A measure with an empty or null event, or with a negative duration, is neither kept nor
        // logged; a duration of 0 is accepted.
        if (TextUtils.isEmpty(event) || duration < 0) {
            return;
        }
        synchronized (reported) {
            reported.add(this);
            if (reported.size() > KEEP) {
                // Index 0 is the oldest entry because reports are appended at the end.
                reported.remove(0);
            }
        }
        // For example, event "render", page "home", source "net", no url and duration 120 log as
        // "render page=home source=net 120ms"; the url part is added only when it is non-empty.
        log.i("report", event + " page=" + page + " source=" + source + (TextUtils.isEmpty(url) ? "" : " url=" + url) + " " + duration + "ms");
    }

    /** The measures reported so far (the last ones), oldest first. */
    public static List<PerfStat> getReported() {
        synchronized (reported) {
            // Copying under the lock means later reports don't change what the caller holds, and
            // the caller can't change the shared list.
            return Collections.unmodifiableList(new ArrayList<>(reported));
        }
    }

    public static class Builder {
        /**
         * The defaults are empty strings and 0, so a measure built without setEvent is dropped by
         * report.
         */
        private String event = "";
        private String page = "";
        private String source = "";
        private String url = "";
        private long duration;

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public PerfStat build() {
            return new PerfStat(this);
        }
    }
}
