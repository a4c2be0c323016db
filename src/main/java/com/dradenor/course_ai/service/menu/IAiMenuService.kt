package com.dradenor.course_ai.service.menu

/** The AI room's catalogue menu. */
interface IAiMenuService {
    fun showMenu(show: Boolean)
}
