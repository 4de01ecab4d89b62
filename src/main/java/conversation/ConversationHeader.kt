@file:JvmName("ConversationHeaderKt")

package conversation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda


/** The conversation's header: Back and Close. Guess: no file shows the body (ThemedLambda kind 11 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ConversationHeader(headerState: HeaderState, onBack: () -> Any?, actions: HeaderActions, onClose: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434043, changed, ThemedLambda(headerState, onBack, actions, onClose, changed)) {
        Column {
            TextButton(onClick = { onBack() }) { Text("Back") }
            TextButton(onClick = { onClose() }) { Text("Close") }
        }
    }
