package com.android.volley

/**
 * T is inferred from the receiver's WppWp1W_2<T> type.
 */
fun <T, R : WppWp1W_2<T>> R.WppW11p(): Wppp11W_2<T, R> {
    return Wppp11W_2(this)
}
