package app.chat

import app.ui.WindowImeGeometry

/**
 * The IME geometry and the code block's height thresholds (in pixels) as SizeConfigFactory reads them from their states,
 * one value per change of any of them.
 */
data class SizeConfig(
    val imeGeometry: WindowImeGeometry?,
    val codeMinVisibleHeightPx: Int,
    val codeHeightEpsilonPx: Int,
    val codeMinLatchHeightPx: Int,
    val codeHideBreathCompletePx: Int,
)
