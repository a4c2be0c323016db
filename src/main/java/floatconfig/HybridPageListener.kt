package floatconfig

/**
 * Layers a floating window can live on.
 */
object HybridPageListener {
    /** Shown only while the app is in the foreground. */
    const val FOREGROUND = 0
    /** Shown while the app is in the background too. */
    const val BACKGROUND = 1
    /** Shown in both. */
    const val ALL_TIME = 2
}
