package com.dradenor.imp.router

/** Hears how a login started from an IMP page ended: 1 signed in, 2 failed. */
interface ILoginState {
    fun onLoginState(state: Int)
}
