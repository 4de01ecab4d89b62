package app.chat

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A listener that the composer's text field reports its layout coordinates to (each time it is
 * placed), when a host provides one; null leaves the field unobserved.
 */
val LocalLayoutListener = compositionLocalOf<((LayoutCoordinates) -> Unit)?> { null }
