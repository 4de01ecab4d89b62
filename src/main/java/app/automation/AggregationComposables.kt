package app.automation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import app.ui.getThemeLocals

/** The labelled value app.cytalio.MultiActionInvoker (kind 5) restarts; the automation groups. */
object AggregationComposables {
    /**
     * [name] and its [value] on one row in [modifier]: the value accented while [highlighted] and dimmed while not
     * [enabled]; in the Java call form. A guess from its name and arguments.
     */
    @JvmStatic
    fun LabeledValue(
        name: String,
        value: String,
        highlighted: Boolean,
        enabled: Boolean,
        modifier: Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b4c, changed, app.cytalio.MultiActionInvoker(name, value, highlighted, enabled, modifier, changed, 5)) {
        val colors = getThemeLocals()
        Row(modifier.fillMaxWidth()) {
            Text(name, Modifier.weight(1f), color = colors.textSecondary)
            Text(value, color = if (!enabled) colors.textTertiary else if (highlighted) colors.accent else colors.textPrimary)
        }
    }

    /**
     * An automation's conversation group in a session list (ConditionalInvoker kind 0
     * restarts it; R8 named this object `AutomationGroups` there): the group's title (and its rule's) over
     * [GroupSectionContent]. In the Java call form; a guess from its arguments.
     */
    @JvmStatic
    fun GroupSection(
        group: AutomationTaskConversationGroup,
        onItemAction: (Any?, Any?) -> Any?,
        isOnline: Boolean,
        onGroupContext: (Any?, Any?, Any?) -> Any?,
        onAction: (Any?) -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0d04, changed, ConditionalInvoker(group, onItemAction, isOnline, onGroupContext, onAction, changed, 0)) {
        val colors = getThemeLocals()
        Column(Modifier.fillMaxWidth().testTag("automation.group.${group.identity.taskId}")) {
            Text(group.title, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = colors.textPrimary)
            group.ruleTitle?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = colors.textSecondary, fontSize = 12.sp) }
            GroupSectionContent(group, onItemAction, isOnline, onGroupContext, onAction, currentComposer, 0)
        }
    }

    /**
     * ConditionalInvoker's other kind: the group's conversations, one row each (title over summary) that hands its
     * thread to [onAction] on a tap; a loading line while the group loads. [onItemAction], [isOnline] and
     * [onGroupContext] are the section's own and pass through. In the Java call form; a guess from its arguments.
     */
    @JvmStatic
    fun GroupSectionContent(
        group: AutomationTaskConversationGroup,
        onItemAction: (Any?, Any?) -> Any?,
        isOnline: Boolean,
        onGroupContext: (Any?, Any?, Any?) -> Any?,
        onAction: (Any?) -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0d05, changed, ConditionalInvoker(group, onItemAction, isOnline, onGroupContext, onAction, changed, 1)) {
        val colors = getThemeLocals()
        Column(Modifier.fillMaxWidth()) {
            for (thread in group.conversations) {
                Column(Modifier.fillMaxWidth().testTag("automation.group.session.${thread.id}").clickable { onAction(thread) }
                    .padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(thread.title, color = colors.textPrimary)
                    if (thread.summary.isNotEmpty()) Text(thread.summary, color = colors.textSecondary, fontSize = 12.sp, maxLines = 2)
                }
            }
            if (group.loading) Text(stringResource(R.string.automation_loading), Modifier.padding(16.dp), color = colors.textSecondary)
        }
    }

    /**
     * The subtitle AutomationAggregationSection shows over its sessions list (its one caller; a
     * guess): the group's rule title, else its title.
     */
    @androidx.compose.runtime.Composable
    fun aggregationSubtitle(group: AutomationTaskConversationGroup): String = group.ruleTitle ?: group.title
}
