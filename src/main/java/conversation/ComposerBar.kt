@file:JvmName("ComposerBarKt")

package conversation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import input.InputController
import model.ComposerState

/** The conversation's composer bar: Send. Guess: no file shows the body (ThemedLambda kind 10 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ComposerBar(controller: InputController, composerState: ComposerState, onChange: (Any?) -> Any?, onSend: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434042, changed, ThemedLambda(changed, 10, controller, onSend, composerState, onChange)) {
        TextButton(onClick = { onSend() }) { Text("Send") }
    }
