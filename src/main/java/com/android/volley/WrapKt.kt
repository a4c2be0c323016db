package com.android.volley

/**
 * T is inferred from the receiver's Request<T> type.
 */
fun <T, R : Request<T>> R.WppW11p(): Wppp11W_2<T, R> {
    return Wppp11W_2(this)
}
