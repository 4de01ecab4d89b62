@file:JvmName("PendingEventsKt")

package app.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.notification.PendingEventQueue

/** The pending events' entry: while visible, a tap hands the queue on. Guess: no file shows the body (RecomposeLambda variant 0 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PendingEventsContent(queue: PendingEventQueue, visible: Boolean, onChange: (Any?) -> Any?, modifier: Modifier,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434064, changed, RecomposeLambda(queue, onChange, modifier, visible, 0, 0)) {
        if (visible) TextButton(onClick = { onChange(queue) }, modifier) { Text("Show events") }
    }
