package com.syronix.common;

/**
 * Keys of the hybrid page layer's switches.
 */
public class HybridConstants {
    /** Switch (1 = on): pages' web content can be inspected with a remote debugger. */
    public static final String HYBRID_USE_DEBUGGING_ENABLED = "hybrid_use_debugging_enabled";
}
