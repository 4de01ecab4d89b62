/*
 * Pairs an icon glyph with the title shown in the voice header.
 */
package app.voice4

import app.ui.IconGlyph

data class VoiceHeaderScope(
    val glyph: IconGlyph,
    val title: String,
)
