package app.chat

import app.ui.IconGlyph
import app.annotation.Label

/**
 * Text and icon shown together for an archived thread's source.
 */
data class ArchiveThreadSourcePresentation(
    val text: Label,
    val glyph: IconGlyph,
)
