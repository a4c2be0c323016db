package com.dradenor.base.data.repository

/** A repository over data sources, released when its owner (a view model) is cleared. */
interface IRepository {
    fun onCleared()
}
