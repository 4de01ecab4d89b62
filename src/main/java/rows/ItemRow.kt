@file:JvmName("ItemRowKt")

package rows

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import items.ItemData
import options.RowOptions
import androidx.compose.foundation.clickable

/** An item row: a tap hands the item on. Guess: no file shows the body (ThemedLambda kind 2 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ItemRow(item: ItemData, options: RowOptions, onClick: (Any?) -> Any?, onLongClick: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434034, changed, ThemedLambda(changed, 2, item, options, onClick, onLongClick)) {
        Text(item.toString(), Modifier.clickable { onClick(item) })
    }
