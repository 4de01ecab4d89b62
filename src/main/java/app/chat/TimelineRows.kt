@file:JvmName("ConversationTimelineKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier

/**
 * The timeline's rows in the Java call form of their restart frame (ScreenContentLambda mode 6): one text row per
 * item of [rows]; a tap hands the item to [onClick] while [enabled]. Guess: no file shows the body; the [key] is
 * not read.
 */
@Suppress("UNUSED_PARAMETER")
fun renderRows(rows: List<*>, key: String?, onClick: (Any?) -> Any?, enabled: Boolean,
    composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f0b1a0a, changed, app.ui3.ScreenContentLambda(rows, key, onClick, enabled, changed, 6)) {
        Column {
            rows.forEach { row -> Text(row.toString(), Modifier.clickable(enabled = enabled) { onClick(row) }) }
        }
    }
