/*
 * Pairs a message id with its on-screen bounds, compared by value.
 */
package app.cytalio

import androidx.compose.ui.geometry.Rect

internal data class QbotMessageMenuTarget(
    val id: String,
    val bounds: Rect,
)
