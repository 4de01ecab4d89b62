@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass
package app.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ConversationThread
import app.model.RemoteEnvironment

/**
 * One task of the new-task screen's list (ScreenContentLambda3 is its restart): the
 * thread's title over its environment's name, a tap runs [onClick] (or [onOpen] when there is no thread), a long press
 * [onLongClick]. Fifteen arguments and one changed word, as its Java restart calls it, so it runs through `restart`.
 * Guess: [selected] marks the environment chosen ([checked] when it is this row's); the value, focus, swipe, reset,
 * close and submit callbacks and [viewModel] belong to the row's editor, which no caller opens here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNUSED_PARAMETER")
fun ShowTaskItem(
    enabled: Boolean,
    onClick: () -> Unit,
    thread: ConversationThread?,
    onLongClick: () -> Unit,
    onValueChange: (Any?) -> Unit,
    viewModel: EnvironmentViewModel?,
    environment: RemoteEnvironment?,
    checked: Boolean,
    selected: RemoteEnvironment?,
    onFocus: (Any?) -> Unit,
    onSwipe: (Any?) -> Unit,
    onReset: (Any?) -> Unit,
    onOpen: () -> Unit,
    onClose: () -> Unit,
    onSubmit: (Any?) -> Unit,
    composer: Composer,
    changed: Int,
) = app.navigation.restart(composer, changed) {
    Column(
        Modifier.fillMaxWidth()
            .combinedClickable(enabled = enabled, onClick = { if (thread != null) onClick() else onOpen() }, onLongClick = onLongClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        Text(thread?.title ?: environment?.name.orEmpty())
        val shown = environment ?: selected
        if (thread != null && shown != null) Text(if (checked) "\u2713 " + shown.name else shown.name)
    }
}
