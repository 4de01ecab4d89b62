package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** The item list app.cytalio.DeferredActionTask (kind 3) draws. */
object ChatLayout {
    /** Each of [items] as a line in [style]; a tap hands the item to [onSelect] while [enabled]. A guess from its arguments. */
    @Composable
    @JvmStatic
    fun renderItems(items: List<*>, onSelect: (Any?) -> Unit, enabled: Boolean, style: TextStyle, modifier: Modifier = Modifier) {
        Column(modifier) {
            items.forEach { item ->
                Text(item.toString(), Modifier.clickable(enabled = enabled) { onSelect(item) }.padding(vertical = 4.dp), style = style)
            }
        }
    }
}
