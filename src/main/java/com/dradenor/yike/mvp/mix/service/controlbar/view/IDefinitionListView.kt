package com.dradenor.yike.mvp.mix.service.controlbar.view

import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo.DefinitionListItem

/** The definition picker's steps: mark the current item, lay out its rows, show its window. */
interface IDefinitionListView {
    fun initDefinitionDate(definitionList: ArrayList<DefinitionListItem>, currentShowText: String)
    fun initLayoutView(definitionList: ArrayList<DefinitionListItem>)
    fun initPopWindow()
}
