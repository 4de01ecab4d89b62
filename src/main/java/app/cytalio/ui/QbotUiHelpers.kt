@file:JvmName("QbotUiHelpers")

package app.cytalio.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import app.ui.appColors
import com.alnevio.mobile.R

/**
 * A bot screen's confirmation: [text] with a confirm button ([onConfirm], usable while [enabled];
 * in the error colour when [destructive]) and a cancel button that dismisses it ([onDismiss]).
 */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, enabled: Boolean, text: String, destructive: Boolean = false) {
    val colors = appColors()
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("qbot.confirm_dialog"),
        text = { Text(text = text, color = colors.textPrimary) },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = enabled) {
                Text(text = stringResource(R.string.common_confirm), color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.common_cancel)) }
        },
    )
}

/**
 * The bot's task board as a sheet (TaskSheetContent recomposes it) over [state], the board
 * [controller] loads: the filter and counts, a progress bar while a load runs, the failure with a
 * retry, and a close action; nothing while the board is hidden. [expanded] shows the counts of
 * every filter, not only the chosen one.
 */
@Composable
fun TaskSheet(state: app.cytalio.LoadRequest, expanded: Boolean, controller: app.cytalio.TaskQueryController) {
    if (!state.visible) return
    val colors = appColors()
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.testTag("qbot.tasks.sheet"),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
    ) {
        val filters = if (expanded) app.cytalio.TaskFilter.entries else listOf(state.filter)
        filters.forEach { filter ->
            val count = state.counts?.countOf(filter)
            Text(
                text = if (count != null) "${filter.name} ($count)" else filter.name,
                color = if (filter == state.filter) colors.textPrimary else colors.textSecondary,
            )
        }
        if (state.loading || state.refreshing || state.querying) {
            androidx.compose.material3.LinearProgressIndicator()
        } else if (state.error != null) {
            TextButton(onClick = { controller.requestRefresh() }) { Text(stringResource(R.string.retry)) }
        }
        TextButton(onClick = { controller.close() }) { Text(stringResource(R.string.msg_cancel)) }
    }
}

/** [value] held within [min]..[max] (FloatStateProvider's pager offsets), boxed as Java callers hold Dp values. */
@JvmName("coerceIn")
fun coerceIn(value: androidx.compose.ui.unit.Dp?, min: androidx.compose.ui.unit.Dp?, max: androidx.compose.ui.unit.Dp?): androidx.compose.ui.unit.Dp? =
    androidx.compose.ui.unit.Dp(value!!.value.coerceIn(min!!.value, max!!.value))

// The loader sheet and its error dialog that the app.voice4.InteractionHandler draws
// (a Java caller holding the composer; written from its call: the callback ends the sheet or the dialog, the voice
// constants and the last argument are not read).

/** A sheet showing that something loads; dismissing it runs [onComplete]. */
@Suppress("UNUSED_PARAMETER")
fun LoaderSheet(changed: Int, composer: androidx.compose.runtime.Composer, onComplete: () -> Unit, target: app.voice4.VoiceConstants, extra: Any?) =
    runWithComposer(composer) {
        app.design.AppBottomSheet("", onComplete) {
            androidx.compose.foundation.layout.Box(
                Modifier.padding(24.dp).testTag("voice.loaderSheet"),
            ) { androidx.compose.material3.CircularProgressIndicator() }
        }
    }

/** The dialog a failed load shows: the failure text and a button that closes it through [onComplete]. */
@Suppress("UNUSED_PARAMETER")
fun LoaderErrorDialog(changed: Int, composer: androidx.compose.runtime.Composer, onComplete: () -> Unit, target: app.voice4.VoiceConstants, extra: Any?) =
    runWithComposer(composer) {
        AlertDialog(
            onDismissRequest = onComplete,
            modifier = Modifier.testTag("voice.loaderErrorDialog"),
            text = { Text(stringResource(R.string.voice_history_load_failed)) },
            confirmButton = { TextButton(onClick = onComplete) { Text(stringResource(R.string.button_confirm)) } },
        )
    }

/** Runs [content] with a Java caller's Composer (a composable function type is a Function2 of it and the changed flags). */
@Suppress("UNCHECKED_CAST")
internal fun runWithComposer(composer: androidx.compose.runtime.Composer, content: @Composable () -> Unit) {
    (content as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, 0)
}

// The task sheet's list that app.cytalio.StatefulDispatchLambda's kind 0 restarts, in the
// Java call form (a guess from its arguments and the task sheet's call).
/**
 * The task sheet's rows ([content], over [state]) tagged [listTag] under the sheet's [testTag]; once the last of
 * the loaded [ids] is on screen and more may load ([enabled]), [onMore] asks for the next page.
 */
@Suppress("UNCHECKED_CAST")
fun TaskFilterList(
    state: androidx.compose.foundation.lazy.LazyListState,
    ids: List<*>,
    testTag: String,
    listTag: String,
    enabled: Boolean,
    onMore: () -> Unit,
    content: (androidx.compose.foundation.lazy.LazyListScope) -> Any?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b13, changed,
    app.cytalio.StatefulDispatchLambda(state, ids as java.util.ArrayList<*>, testTag, listTag, enabled, onMore, content, changed),
) {
    androidx.compose.foundation.layout.Box(Modifier.testTag(testTag)) {
        androidx.compose.foundation.lazy.LazyColumn(
            Modifier.testTag(listTag),
            state = state,
        ) { content(this) }
    }
    val atEnd = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index?.let { it >= state.layoutInfo.totalItemsCount - 1 } ?: false
    androidx.compose.runtime.LaunchedEffect(atEnd, enabled, ids.size) { if (atEnd && enabled && ids.isNotEmpty()) onMore() }
}

// ---- The dialog app.cytalio.MultiActionInvoker (kind 0) restarts, in the Java call form ----
/**
 * A confirm dialog over [message]: Delete runs [confirm] (while [enabled]), Cancel and a tap outside [dismiss]; while
 * [destructive] Delete shows in the error colour. A guess from its name and arguments.
 */
fun DeleteOrDisableDialog(
    changed: Int,
    composer: androidx.compose.runtime.Composer,
    message: String,
    dismiss: () -> Unit,
    confirm: () -> Unit,
    destructive: Boolean,
    enabled: Boolean,
) = app.navigation.restartGroup(composer, 0x7f1a0b47, changed, app.cytalio.MultiActionInvoker(dismiss, confirm, destructive, message, enabled, changed)) {
    androidx.compose.material3.AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            androidx.compose.material3.TextButton(onClick = confirm, enabled = enabled) {
                androidx.compose.material3.Text(
                    androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_delete),
                    color = if (destructive) app.ui.getThemeLocals().error else app.ui.getThemeLocals().textPrimary,
                )
            }
        },
        dismissButton = { androidx.compose.material3.TextButton(onClick = dismiss) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_cancel)) } },
        text = { androidx.compose.material3.Text(message) },
    )
}
