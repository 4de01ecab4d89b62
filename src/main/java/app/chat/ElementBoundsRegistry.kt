package app.chat

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect

/**
 * The root-relative bounds of laid-out elements by key, as ElementBoundsCallback records them
 * (grown to the minimum touch size where asked). A snapshot map, so readers recompose when an
 * element moves.
 */
class ElementBoundsRegistry {
    val bounds = mutableStateMapOf<String, Rect>()
}
