package layout

import androidx.compose.ui.unit.LayoutDirection

/**
 * A footer's measures, read on each call (app.chat's FooterPadding implements it): its height, the bottom part's
 * height and the start and end insets for a layout direction. Written from the one implementation's overrides.
 */
interface ColorSchemeHolder {
    fun height(): Float

    fun bottomHeight(): Float

    fun startInset(layoutDirection: LayoutDirection): Float

    fun endInset(layoutDirection: LayoutDirection): Float
}
