@file:JvmName("DetailScreensKt")

package details

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import androidx.compose.runtime.MutableState
import labels.LabelStyle

/** A detail screen: the value its state holds. Guess: no file shows the body (ThemedLambda kind 17 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun DetailScreen(detailState: DetailState, actions: DetailActions, section: DetailSection, state: MutableState<*>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434049, changed, ThemedLambda(changed, 17, detailState, actions, section, state)) {
        Text(state.value.toString())
    }

/** A detail row: label and value, a tap runs its action. Guess: no file shows the body (ThemedLambda kind 18 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun DetailRow(label: String, style: LabelStyle, value: String, onClick: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434050, changed, ThemedLambda(changed, 18, label, onClick, style, value)) {
        TextButton(onClick = { onClick() }) { Text("$label: $value") }
    }
