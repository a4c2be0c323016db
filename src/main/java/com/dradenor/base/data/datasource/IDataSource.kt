package com.dradenor.base.data.datasource

/** A source of data that holds requests or listeners, released when its owner is cleared. */
interface IDataSource {
    fun onCleared()
}
