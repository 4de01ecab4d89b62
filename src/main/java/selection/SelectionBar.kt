@file:JvmName("SelectionBarKt")

package selection

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import items.ItemFilter

/** A selection bar: the count selected, its content and Done. Guess: no file shows the body (ThemedLambda kind 3 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun SelectionBar(selected: Set<*>, filter: ItemFilter, onDismiss: () -> Any?, body: Function2<*, *, *>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434035, changed, ThemedLambda(changed, 3, selected, onDismiss, filter, body)) {
        Column {
            Text("${selected.size} selected")
            (body as @Composable () -> Unit)()
            TextButton(onClick = { onDismiss() }) { Text("Done") }
        }
    }
