package com.dradenor.yike.mvp.people

/**
 * One package of the digital human's model: where it is fetched from (url, else the cdn
 * mirrors), its digest to check it by, and what kind of package it is.
 */
data class Resource(
    val digest: String? = null,
    val url: String = "",
    val sourceType: Int = 0,
    val upgrade: Int = 0,
    val h5AppVersion: Long = 0L,
    val appType: Int = 0,
    val cdnUrlList: List<CdnUrlItem> = emptyList(),
    val pkgName: String = "",
    val resourceSize: Long = 0L,
)

/** A mirror of a package. */
data class CdnUrlItem(
    val url: String? = null,
)
