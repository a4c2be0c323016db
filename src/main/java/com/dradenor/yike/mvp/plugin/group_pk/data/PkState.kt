package com.dradenor.yike.mvp.plugin.group_pk.data

/** States of the group PK: IDLE → PREPARING (matching) → ACTIVE (HUD) → SETTLED → DONE, or DISABLED. */
enum class PkState {
    IDLE,
    PREPARING,
    ACTIVE,
    SETTLED,
    DONE,
    DISABLED
}
