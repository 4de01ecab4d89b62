@file:JvmName("ToolUseComposablesKt")

package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ToolUse
import app.ui.getThemeLocals

// The tool-use sheet's own composables that the Java restart lambdas of app.chat call (ToolUseComposablesKt).

/** The tool-use sheet's base spacing, in dp (the gap its rows and levels are laid out with). */
@JvmField
val baseSpacing: Float = 8f

/** A tool use's status row: the tool's title, then its status ([VoiceToolCards.getStatusText]) at the end. */
@Composable
fun showStatusRow(part: ToolUse) {
    val theme = getThemeLocals()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = (baseSpacing * 2).dp, vertical = baseSpacing.dp),
        horizontalArrangement = Arrangement.spacedBy(baseSpacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            TaskListUtils.toolTitle(part),
            modifier = Modifier.weight(1f),
            color = theme.textPrimary,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(VoiceToolCards.getStatusText(part), color = theme.textSecondary, fontSize = 13.sp, maxLines = 1)
    }
}

/** A tool use's text block: its [title] over its [text] in a monospaced face. */
@Composable
fun showTextBlock(title: String, text: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = getThemeLocals().textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        Text(text, color = getThemeLocals().textPrimary, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
    }
}

/** A tool use in the sheet's list: its status row, tapping it runs [onClick] (the caller opens its details). */
@Composable
fun showToolUseItem(part: ToolUse, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        showStatusRow(part)
        val summary = part.summary
        if (!summary.isNullOrBlank()) {
            Text(
                summary,
                modifier = Modifier.padding(horizontal = (baseSpacing * 2).dp).padding(bottom = baseSpacing.dp),
                color = getThemeLocals().textTertiary,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A tool use's details in a dialog: its title, status, input and summary; closing it runs [onDismiss]. */
@Composable
fun showToolUseDialog(part: ToolUse, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(com.alnevio.mobile.R.string.qbot_collapse)) } },
        title = { Text(TaskListUtils.toolTitle(part), maxLines = 2, overflow = TextOverflow.Ellipsis) },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(baseSpacing.dp)) {
                Text(VoiceToolCards.getStatusText(part), color = getThemeLocals().textSecondary, fontSize = 13.sp)
                if (part.input.isNotBlank()) showTextBlock(part.name, part.input)
                part.summary?.takeIf { it.isNotBlank() }?.let { Text(it, color = getThemeLocals().textPrimary, fontSize = 14.sp) }
            }
        },
    )
}

// The tool card's show-more toggle, as ButtonRenderer's second kind restarts it.

/**
 * A tool card's toggle: a tappable row with a chevron, pointing up while [expanded]; a tap runs [onClick]. Guess:
 * its one flag is read as the card's expanded state, as the list's "show more" button beside it reads its own.
 */
@Composable
fun showClickableCard(expanded: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp), horizontalArrangement = Arrangement.Center) {
        Text(if (expanded) "\u25B4" else "\u25BE", fontSize = 14.sp)
    }
}

/** The tool use's expand toggle (DispatchingComposeLambda kind 4 restarts it): [showClickableCard]. */
fun ToolUseToggle(expanded: Boolean, onToggle: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0e, changed, app.cytalio.DispatchingComposeLambda(expanded, onToggle, changed, 4)) {
        showClickableCard(expanded, onToggle)
    }

// The labelled item the ComposeContentLambda2 (kind 1) restarts, written (no
// file holds it): [icon] in [tint] (the secondary text colour when null) beside [title] and [value]; [showIcon] hides
// the icon, [emphasized] sets the title in bold, [caption] is a line under them. Guess: the flags' roles and the
// caption's place, from the argument types alone.
@Composable
@JvmName("showLabeledItem")
fun showLabeledItem(
    title: String,
    value: String,
    showIcon: Boolean,
    icon: app.ui.IconGlyph,
    tint: androidx.compose.ui.graphics.Color?,
    emphasized: Boolean,
    caption: String? = null,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            if (showIcon) app.ui.drawGlyph(icon, 14.sp, tint ?: getThemeLocals().textSecondary)
            Text(title, color = getThemeLocals().textPrimary, fontWeight = if (emphasized) FontWeight.SemiBold else null, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(value, color = getThemeLocals().textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (!caption.isNullOrEmpty()) Text(caption, color = getThemeLocals().textTertiary, fontSize = 12.sp)
    }
}

/**
 * An automation's task conversations in the Java call form of their restart frame (ScreenContentLambda mode 4): the
 * group's title; a tap runs [onOpen] while [enabled]. Guess: no file shows the body; the draft is not read.
 */
@Suppress("UNUSED_PARAMETER")
fun ToolUsePanel(group: app.automation.AutomationTaskConversationGroup, onOpen: () -> Unit, draft: app.automation.AutomationDraft?,
    enabled: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
    app.navigation.restartGroup(composer, 0x7f0b1a0f, changed, app.ui3.ScreenContentLambda(group, onOpen, draft, enabled, changed, defaults)) {
        androidx.compose.material3.Text(group.title, androidx.compose.ui.Modifier.clickable(enabled = enabled, onClick = onOpen))
    }

// ---- app.cytalio.DeferredActionTask kind 7 draws it; a guess from its arguments ----
/** A tool use's card: its name over its summary and its approval [status]; a tap runs [onClick] while [enabled]. */
@androidx.compose.runtime.Composable
fun showToolUseCard(toolUse: app.model.ToolUse, enabled: Boolean, onClick: () -> Unit, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, status: ApprovalStatus) {
    showCard(enabled, onClick, modifier, { androidx.compose.material3.Text(toolUse.name) }) {
        toolUse.summary?.let { androidx.compose.material3.Text(it, color = app.ui.getThemeLocals().textSecondary) }
        if (status != ApprovalStatus.NONE) androidx.compose.material3.Text(status.name.lowercase(), color = app.ui.getThemeLocals().textTertiary)
    }
}

// ---- app.cytalio.DeferredActionTask kind 8 draws it; a guess from its arguments ----
/** A card in [modifier]: [header] over [body]; a tap runs [onClick] while [enabled]. */
@androidx.compose.runtime.Composable
fun showCard(enabled: Boolean, onClick: () -> Unit, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, header: @androidx.compose.runtime.Composable () -> Any?, body: @androidx.compose.runtime.Composable () -> Any?) {
    androidx.compose.foundation.layout.Column(modifier.clickable(enabled = enabled, onClick = onClick).padding(12.dp)) {
        header()
        body()
    }
}
