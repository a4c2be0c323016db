package com.homework.abtest.model

/**
 * One experiment the user is in: its key, the value of the group the user fell into and the id of
 * the experiment version. A key the user is in no experiment for reads as an empty value.
 */
data class ABItemBean(
    val key: String = "",
    val value: String = "",
    val itemId: String = ""
)
