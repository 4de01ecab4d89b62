package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

/** How the task sheet's surface is drawn around its content; the default is a plain box. */
val LocalTaskSheetDecoration: ProvidableCompositionLocal<@Composable (Modifier, @Composable () -> Unit) -> Unit> =
    staticCompositionLocalOf {
        { modifier, content -> Box(modifier) { content() } }
    }
