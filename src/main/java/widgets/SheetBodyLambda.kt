package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cytalio.SheetOptions
import app.overlay.SheetController

/**
 * A sheet's own body (SheetContentLambda kind 0, when the sheet gets no content of its own): the [options]' entries in
 * a list scrolled by [listState], the picked one kept in [selection] and handed to [onSelect]. A guess from its one
 * caller (no file holds the body); [controller] is the screen's sheet controller, passed on only.
 */
class SheetBodyLambda(
    val scope: ColumnScope,
    val controller: SheetController,
    val options: SheetOptions,
    val onSelect: (Any?) -> Unit,
    val listState: LazyListState,
    val selection: MutableState<Any?>,
    val kind: Int,
) {
    @Composable
    fun Content() {
        with(scope) {
            LazyColumn(Modifier.fillMaxWidth().weight(1f, fill = false), state = listState) {
                items(options.entries) { entry ->
                    Text(
                        (if (entry == selection.value) "• " else "") + entry.toString(),
                        Modifier.fillMaxWidth().clickable {
                            selection.value = entry
                            onSelect(entry)
                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
            }
        }
    }
}
