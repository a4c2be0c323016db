package com.dradenor.yike.mvp.commoninteract.model

/** What one interaction view hands on to the next view of the same plugin id. */
class CommonInteractExtraData
