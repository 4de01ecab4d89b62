@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * A message's action (ActionRunner kind 2 restarts it, in the Java call form): [label], tapped to
 * [onClick]; [position] is the action's place under the message, named in its test tag.
 */
fun MessageAction(changed: Int, position: Int, composer: Composer, label: String, onClick: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0c03, changed, app.cytalio.ActionRunner(label, onClick, changed, position)) {
        TextButton(onClick = onClick, modifier = Modifier.testTag("message.action.$position")) { Text(label) }
    }
