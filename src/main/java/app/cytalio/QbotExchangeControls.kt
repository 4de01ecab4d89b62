/*
 * Holds close and expand labels, an expand icon, and the expand callback.
 */
package app.cytalio

import androidx.compose.ui.graphics.painter.Painter

internal data class QbotExchangeControls(
    val closeLabel: String,
    val expandLabel: String,
    val expandIcon: Painter,
    val expand: () -> Unit,
)
