package com.baidu.homework.base;

/**
 * Holder markers.
 */
public final class HolderBase {

    /** Marks a row holder that is also kept as its row view's tag. */
    public interface Tag {
    }

    private HolderBase() {
    }
}
