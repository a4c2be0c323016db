package floatconfig

/**
 * Where a floating window may rest after a drag.
 */
enum class FloatLayoutType {
    /** Stays where it is dropped. */
    DEFAULT,
    /** Snaps to the nearer left or right screen edge. */
    RESULT_HORIZONTAL,
    /** Snaps to the nearer top or bottom screen edge. */
    RESULT_VERTICAL
}
