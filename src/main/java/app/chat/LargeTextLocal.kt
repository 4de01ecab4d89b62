package app.chat

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether the text below is shown as a large document (a reader page): highlighted text then keeps its
 * links and highlights near the visible lines only, whatever its length (searchHighlightText). Off unless
 * a screen provides it.
 */
val LargeTextLocal = staticCompositionLocalOf { false }
