package app.theme

import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The keyboard insets the composer sits on (API 30 and up, where the IME animation is reported): while the keyboard
 * opens ([source] below [target]) the bottom is the height it opens to, so the composer moves with it at once; else it
 * follows the animated [ime] insets, down to zero once [view]'s window has no keyboard.
 */
class ViewInsetsContainer(
    private val view: View,
    private val ime: WindowInsets,
    private val source: WindowInsets,
    private val target: WindowInsets,
) : WindowInsets {
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = ime.getLeft(density, layoutDirection)

    override fun getTop(density: Density): Int = ime.getTop(density)

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int = ime.getRight(density, layoutDirection)

    override fun getBottom(density: Density): Int {
        val keyboardShown = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
        val animated = ime.getBottom(density)
        if (!keyboardShown) return animated
        val opensTo = target.getBottom(density)
        return if (source.getBottom(density) < opensTo) maxOf(animated, opensTo) else animated
    }
}
