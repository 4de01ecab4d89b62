package app.voice4

import app.ui.IconGlyph

/**
 * Pairs a header icon glyph with its title text.
 */
data class RealtimeVoiceHeaderScope(
    val glyph: IconGlyph,
    val title: String,
)
