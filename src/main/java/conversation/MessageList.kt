@file:JvmName("MessageListKt")

package conversation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda


/** The conversation's message list. Guess: no file shows the body (ThemedLambda kind 12 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun MessageList(listState: MessageListState, style: MessageStyle, callbacks: MessageCallbacks, config: ListConfig,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434044, changed, ThemedLambda(changed, 12, listState, style, callbacks, config)) {
        Column { Text(listState.toString()) }
    }
