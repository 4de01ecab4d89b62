@file:JvmName("TaskComposablesKt")

package app.tasks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.chat.TaskItem

/**
 * A task's row in the Java call form of its restart frame (ScreenContentLambda mode 7): the task's title, bold while
 * [selected]; a tap runs [onClick]. Guess: no file shows the body; [onSelect] is not called.
 */
@Suppress("UNUSED_PARAMETER")
fun TaskRow(item: TaskItem, onClick: () -> Unit, selected: Boolean, onSelect: (Any?) -> Any?,
    composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f0b1a0b, changed, app.ui3.ScreenContentLambda(item, onClick, selected, onSelect, changed, 7)) {
        Row(Modifier.clickable(onClick = onClick)) {
            Text(item.thread.title, fontWeight = if (selected) FontWeight.Bold else null)
        }
    }

/**
 * The task list's shortcuts in the Java call form of their restart frame (ScreenContentLambda mode 8, R8's
 * `v1_2.e`): while [enabled], one row; a tap runs [onOpen]. Guess: no file shows the body; the shortcuts and
 * [onSelect] are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun TaskShortcuts(shortcuts: TaskNavigationShortcuts, enabled: Boolean, onOpen: () -> Unit, onSelect: (Any?) -> Any?,
    composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f0b1a0c, changed, app.ui3.ScreenContentLambda(shortcuts, enabled, onOpen, onSelect, changed, 8)) {
        if (enabled) Row(Modifier.clickable(onClick = onOpen)) {}
    }
