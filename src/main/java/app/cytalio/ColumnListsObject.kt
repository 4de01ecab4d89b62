package app.cytalio

import com.google.common.base.Preconditions
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Read-only lists built from given elements, and the argument and state checks of the list and
 * encoder code. (Its own file: ColumnLists.kt holds the class QbotSupport, whose companion has
 * the same checks.)
 */
object ColumnLists {
    /** The thread as the one task of a cache sync ([app.session2.TaskSyncer.syncPendingTasks]). */
    @JvmStatic
    fun toColumns(thread: app.model.ConversationThread): List<app.model.ConversationThread> = java.util.Collections.singletonList(thread)

    @JvmStatic
    fun <T> of(vararg elements: T): List<T> = elements.toList()

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = elements.toList()

    @JvmStatic
    fun <T> listOfOne(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singleItemList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> toSingletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    // A chunk's one footnote as the footnote list (ConversationSectionContent)
    @JvmStatic
    fun <T> toList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> wrap(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun checkState(expression: Boolean) = Preconditions.checkState(expression)

    @JvmStatic
    fun checkArgument(value: Long, template: String, expression: Boolean) =
        Preconditions.checkArgument(expression, template, value)

    /** Checks 0 <= start <= end <= size, else IndexOutOfBoundsException naming the bad bound. */
    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) = Preconditions.checkPositionIndexes(start, end, size)

    // ---- The avatar choice ConversationLaunchAction restarts, in the Java call form ----
    /**
     * A row of [count] avatars, each under the label [label] gives it (its name, or a numbered one), [selected] in bold:
     * while [enabled] a tap on another avatar hands its index to [onChange], a tap on the selected one to
     * [onAvatarClick]; Confirm hands the selected index to [onSelect]; [content] below. A guess from the arguments.
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun AvatarColumn(
        selected: Int,
        count: Int,
        enabled: Boolean,
        onChange: (Int) -> Unit,
        label: QbotAvatarContent,
        onAvatarClick: (Int) -> Unit,
        onSelect: (Int) -> Unit,
        modifier: androidx.compose.ui.Modifier,
        content: @androidx.compose.runtime.Composable () -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0b50, changed,
        ConversationLaunchAction(selected, count, enabled, onChange, label, onAvatarClick, onSelect, modifier, content as androidx.compose.runtime.internal.ComposableLambdaImpl, changed, 0),
    ) {
        androidx.compose.foundation.layout.Column(modifier) {
            androidx.compose.foundation.layout.Row(
                androidx.compose.ui.Modifier.horizontalScroll(androidx.compose.foundation.rememberScrollState()),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            ) {
                for (index in 0 until count) {
                    val text = label.invoke(index, androidx.compose.runtime.currentComposer, 0) as String
                    androidx.compose.material3.Text(
                        text,
                        androidx.compose.ui.Modifier.testTag("qbot.avatar.option.$index").clickable(enabled = enabled) {
                            if (index == selected) onAvatarClick(index) else onChange(index)
                        }.padding(8.dp),
                        fontWeight = if (index == selected) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Normal,
                    )
                }
            }
            androidx.compose.material3.TextButton(onClick = { onSelect(selected) }, enabled = enabled && selected in 0 until count) {
                androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_card_confirm))
            }
            content()
        }
    }

    // ---- The two composables app.automation.DispatchAction re-runs under this merged
    // name, in the Java call form: a conversation's automation tail, open while AutomationViewModel.items[key] holds.

    /** DispatchAction kind 0: the tail's header, "Automations (n)"; a tap opens or closes it. A guess from its arguments. */
    @JvmStatic
    @JvmName("leadingContent")
    internal fun leadingContent(
        tail: app.chat.ConversationAutomationTail,
        viewModel: app.automation.AutomationViewModel,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0d06, changed, app.automation.DispatchAction(tail, viewModel, changed, 0)) {
        val open = viewModel.items[tail.key] == true
        androidx.compose.material3.Text(
            "${androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.automation_title)} (${tail.cards.size})",
            androidx.compose.ui.Modifier.testTag("automation.tail.${tail.key}").clickable { viewModel.items[tail.key] = !open }
                .padding(vertical = 8.dp),
            color = app.ui.getThemeLocals().textPrimary,
        )
    }

    /** DispatchAction's other kind: while the tail is open, one row per card (a card holds no fields yet: its place). */
    @JvmStatic
    @JvmName("trailingContent")
    internal fun trailingContent(
        tail: app.chat.ConversationAutomationTail,
        viewModel: app.automation.AutomationViewModel,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0d07, changed, app.automation.DispatchAction(tail, viewModel, changed, 1)) {
        if (viewModel.items[tail.key] == true) {
            tail.cards.forEachIndexed { index, _ ->
                androidx.compose.material3.Text(
                    "${androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.automation_title)} ${index + 1}",
                    androidx.compose.ui.Modifier.testTag("automation.tail.${tail.key}.$index").padding(start = 12.dp, bottom = 4.dp),
                    color = app.ui.getThemeLocals().textSecondary,
                )
            }
        }
    }
}
