package pairs

/** Builds the key/value pairs of a page answer. */
object PairBuilder {
    @JvmStatic
    fun build(key: String, value: Any?): Pair<String, Any?> = Pair(key, value)
}
