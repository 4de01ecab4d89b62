package app.chat

import app.ui.IconGlyph

/**
 * The trailing icon of an ask-user text answer field ([AskUserComposables.TextAnswerField]): its glyph and what a
 * screen reader says of it. (Written: no file declares it; its one caller passes it whole.)
 */
class InputIcon(@JvmField val glyph: IconGlyph, @JvmField val description: String? = null)
