package app.voice

import app.ui.IconGlyph

/** The scope line under a voice conversation's title: an icon and its label. */
data class ScopeLabel(
    val icon: IconGlyph,
    val label: String,
)
