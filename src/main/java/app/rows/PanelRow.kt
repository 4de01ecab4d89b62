@file:JvmName("PanelRowKt")

package app.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import app.panels.PanelItem
import app.panels.PanelStyle

/** A panel row: a tap runs its action while enabled. Guess: no file shows the body (RecomposeLambda variant 6 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PanelRow(item: PanelItem, style: PanelStyle, enabled: Boolean, onClick: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434070, changed, RecomposeLambda(item, style, onClick, enabled, 0, 6)) {
        Text(item.toString(), Modifier.clickable(enabled = enabled) { onClick() })
    }
