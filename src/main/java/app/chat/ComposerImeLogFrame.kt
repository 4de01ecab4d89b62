package app.chat

import app.ui.WindowImeGeometry

/**
 * distance, base, target and resolved are plain ints recorded next to the geometry for one log
 * entry.
 */
data class ComposerImeLogFrame(
    val geometry: WindowImeGeometry,
    val distance: Int,
    val base: Int,
    val target: Int,
    val resolved: Int,
)
