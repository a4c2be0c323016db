package com.dradenor.imp.module

import com.dradenor.imp.models.NativeData

/** A module that shows part of the page data and redraws when the page data changes. */
interface IImpModule {
    fun refreshModuleData(pageData: NativeData.PageData)
}
