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
) {
    /** The logged names of the four ints (logImeAvoidance reads them under these). */
    val actualComposerBottomDistanceFromVisibleBottom: Int get() = distance
    val baseImeAvoidanceDp: Int get() = base
    val effectiveImeAvoidanceDp: Int get() = target
    val resolvedImeAvoidanceDp: Int get() = resolved
}
