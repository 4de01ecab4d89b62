/*
 * Footer padding with a fixed height and a bottom read again from the callback on each call. Both
 * sides get 20 in either layout direction.
 */
package app.chat

import androidx.compose.ui.unit.LayoutDirection
import callback.ActionCallback
import layout.ColorSchemeHolder

private class FooterPadding(
    val size: Float,
    private val bottom: ActionCallback,
) : ColorSchemeHolder {
    override fun height(): Float = size

    override fun bottomHeight(): Float = bottom().value

    override fun startInset(layoutDirection: LayoutDirection): Float {
        return 20f
    }

    override fun endInset(layoutDirection: LayoutDirection): Float {
        return 20f
    }
}
