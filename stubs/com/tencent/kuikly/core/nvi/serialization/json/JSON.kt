// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
// Kuikly ships its own JSON types for multiplatform code; on Android they behave like org.json.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONObject internal constructor(internal val inner: org.json.JSONObject) {
    constructor() : this(org.json.JSONObject())
    constructor(json: String) : this(org.json.JSONObject(json))

    fun put(key: String, value: Any?): JSONObject {
        // A null is kept as JSON null, so has() stays true; org.json's put with null removes the
        // key.
        inner.put(key, unwrap(value))
        return this
    }

    fun has(key: String): Boolean = inner.has(key)
    fun keys(): Iterator<String> = inner.keys()
    fun length(): Int = inner.length()
    fun opt(key: String): Any? = wrap(inner.opt(key))
    fun optString(key: String, fallback: String = ""): String = inner.optString(key, fallback)
    fun optInt(key: String, fallback: Int = 0): Int = inner.optInt(key, fallback)
    fun optLong(key: String, fallback: Long = 0L): Long = inner.optLong(key, fallback)
    fun optDouble(key: String, fallback: Double = 0.0): Double = inner.optDouble(key, fallback)
    fun optBoolean(key: String, fallback: Boolean = false): Boolean = inner.optBoolean(key, fallback)
    fun optJSONObject(key: String): JSONObject? = inner.optJSONObject(key)?.let { JSONObject(it) }
    fun optJSONArray(key: String): JSONArray? = inner.optJSONArray(key)?.let { JSONArray(it) }
    fun remove(key: String): Any? = wrap(inner.remove(key))

    override fun toString(): String = inner.toString()
    /**
     * Equal when the printed text matches, so key order counts; org.json's JSONObject compares by
     * identity.
     */
    override fun equals(other: Any?): Boolean = other is JSONObject && other.toString() == toString()
    override fun hashCode(): Int = toString().hashCode()
}

class JSONArray internal constructor(internal val inner: org.json.JSONArray) {
    constructor() : this(org.json.JSONArray())
    constructor(json: String) : this(org.json.JSONArray(json))

    fun put(value: Any?): JSONArray {
        inner.put(unwrap(value))
        return this
    }

    fun length(): Int = inner.length()
    fun opt(index: Int): Any? = wrap(inner.opt(index))
    fun optString(index: Int, fallback: String = ""): String = inner.optString(index, fallback)
    fun optInt(index: Int, fallback: Int = 0): Int = inner.optInt(index, fallback)
    fun optLong(index: Int, fallback: Long = 0L): Long = inner.optLong(index, fallback)
    fun optJSONObject(index: Int): JSONObject? = inner.optJSONObject(index)?.let { JSONObject(it) }
    fun optJSONArray(index: Int): JSONArray? = inner.optJSONArray(index)?.let { JSONArray(it) }

    override fun toString(): String = inner.toString()
}

private fun unwrap(value: Any?): Any? = when (value) {
    null -> org.json.JSONObject.NULL
    is JSONObject -> value.inner
    is JSONArray -> value.inner
    else -> value
}

private fun wrap(value: Any?): Any? = when (value) {
    org.json.JSONObject.NULL -> null
    is org.json.JSONObject -> JSONObject(value)
    is org.json.JSONArray -> JSONArray(value)
    else -> value
}
