package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * Written from app.ui3.TaskDetailOverlay's calls (guesses): the compact sheet's top bar
 * (its labels, icon and control), handed to the sheet's content through [TopBarLocals].
 */
data class QbotTopBarConfig(val title: String, val subtitle: String, val icon: Painter, val onBack: () -> Any?)

object TopBarLocals {
    val LocalTopBar = staticCompositionLocalOf<QbotTopBarConfig?> { null }
}

object ResourcePainters {
    @Composable
    fun painter(id: Int): Painter = painterResource(id)
}
