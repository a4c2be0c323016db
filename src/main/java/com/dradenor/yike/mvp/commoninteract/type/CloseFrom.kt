package com.dradenor.yike.mvp.commoninteract.type

/** Why a common interaction view closes. */
enum class CloseFrom {
    /** The room asked every popup to close (its force-finish event). */
    FORCE_CLOSE_BTN,
    /** The teacher's signal closed it (opType 5). */
    LCS,
    /** A new interaction (opType 1) replaced it. */
    NEW_INTERACT
}
