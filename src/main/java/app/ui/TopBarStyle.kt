package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The top bar's size class: the home screen's larger icons, or the compact bar of the other screens, with the bar's
 * [horizontalPadding] and the back control's [iconPadding].
 */
enum class TopBarVariant(val horizontalPadding: Dp, val iconPadding: Dp) {
    Compact(8.dp, 0.dp),
    Home(16.dp, 4.dp),
}

/** Where the top bar puts its title: at the start, or centred between the icon slots. */
enum class TitleAlignment {
    Start,
    Center,
}

/** The top bar's default title colour: the theme's primary text. */
object TopBarDefaults {
    @Composable
    fun titleColor(): Color = getThemeLocals().textPrimary
}

/** The top bar's icon slot: the room a missing back control or action keeps, so a centred title stays centred. */
object TopBarIcons {
    val slotSize: Dp = 36.dp
}
