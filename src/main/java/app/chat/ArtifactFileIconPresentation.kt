/*
 * Holds the glyph and color that together draw one artifact file icon.
 */
package app.chat

import androidx.compose.ui.graphics.Color
import app.ui.IconGlyph

data class ArtifactFileIconPresentation(
    val glyph: IconGlyph,
    val color: Color,
)
