@file:JvmName("MessageHeaderKt")

package conversation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import model.SessionInfo

/** A message header: its title over its subtitle. Guess: no file shows the body (ThemedLambda kind 13 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun MessageHeader(title: String, session: SessionInfo, style: MessageStyle, subtitle: String,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434045, changed, ThemedLambda(changed, 13, title, session, style, subtitle)) {
        Column {
            Text(title)
            Text(subtitle)
        }
    }
