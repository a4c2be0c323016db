package com.dradenor.course_ai.player.data

/** One row of the player's clarity list: its clarity key, its label, whether it is chosen. */
class DefinitionListItem {
    var definitionType: String = ""
    var title: String = ""
    var isSelected: Boolean = false
}
