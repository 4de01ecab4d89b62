@file:JvmName("SelectableListKt")

package app.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import app.auth3.AuthOption

/** A selectable list: one line per item, a tap selects it while enabled. Guess: no file shows the body (RecomposeLambda variant 1 restarts it). */
@Suppress("UNUSED_PARAMETER")
fun SelectableList(items: List<*>, selected: AuthOption, enabled: Boolean, onSelect: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434065, changed, RecomposeLambda(items, onSelect, selected, enabled, 0, 1)) {
        SelectableLines(items, enabled, onSelect)
    }

/** One line per item; a tap hands the item to [onSelect] while [enabled] (SelectableList, OptionList). */
@Composable
fun SelectableLines(items: List<*>, enabled: Boolean, onSelect: (Any?) -> Any?) {
    Column { items.forEach { item -> Text(item.toString(), Modifier.clickable(enabled = enabled) { onSelect(item) }) } }
}
