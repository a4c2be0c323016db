package com.dradenor.yike.mvp.plugin.group_pk

/** The room's group PK, for the page bridge (groupPkShowGuid) and the room. */
interface IGroupPkComponentService {
    /** A PK question is on: ends the matching if it still shows and plays the question intro. */
    fun onPkQuestion()

    /** The room's real-name dialog is gone (or none was needed): the PK may start its matching. */
    fun onRealNameDismissed()
}
