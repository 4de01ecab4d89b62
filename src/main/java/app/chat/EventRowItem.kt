package app.chat

import app.ui.IconGlyph

/**
 * One row of an event list ([ComposeRenderers.EventRowItemView] draws it, RenderLambda2 restarts that): its glyph and
 * its text. Written from that one caller, which names nothing past the type: a guess.
 */
data class EventRowItem(val glyph: IconGlyph, val text: String)
