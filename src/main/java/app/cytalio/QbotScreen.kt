package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.features.qbot.QbotOutgoing
import androidx.compose.material.icons.automirrored.filled.Send

/**
 * The qbot screens' small composables that their Java restart frames (DispatchTextTask, OutgoingMeasurementAction) call.
 */

/** The qbot screen's icon size in dp, a constant its Java frames read (ComposeStateCheck). */
@JvmField
val iconSize: Float = 24f

/** A glyph and its label as one tappable row, tagged [tag]; a disabled button draws muted and ignores taps. */
@Composable
fun showGlyphButton(
    text: String,
    tag: String,
    onClick: () -> Unit,
    icon: IconGlyph = IconGlyph.FileList3Line,
    enabled: Boolean = true,
) {
    val color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textTertiary
    Row(
        modifier = Modifier.testTag(tag).clickable(enabled = enabled, onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(icon, 16.sp, color)
        Text(text = text, color = color, fontSize = 14.sp)
    }
}

/**
 * A message the user sent that the bot has not shown yet, on the right: its text, muted while it is being sent;
 * one whose delivery failed or is unknown carries a retry glyph that hands it to [onRetry].
 */
@Composable
fun OutgoingBubble(outgoing: QbotOutgoing, onRetry: (QbotOutgoing) -> Unit) {
    val colors = getThemeLocals()
    val failed = outgoing.status.isUnknownOrFailed()
    Row(
        modifier = Modifier.fillMaxWidth().testTag("qbot.outgoing.${outgoing.uuid}"),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (failed) {
            Box(Modifier.testTag("qbot.outgoing.retry").clickable { onRetry(outgoing) }) {
                drawGlyph(IconGlyph.RefreshLine, 16.sp, colors.error)
            }
        }
        Text(
            text = outgoing.text,
            color = if (outgoing.status == SendStatus.Sending) colors.textSecondary else colors.textPrimary,
            fontSize = 15.sp,
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(colors.fill).padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

// ---- The action text app.feedback2.RequestDispatcher (kind 1) restarts, in the Java call form ----
/** A tappable line of [text] in the primary colour; a tap runs [onClick]. (A guess from its name and arguments.) */
fun showActionText(text: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0201, changed, app.feedback2.RequestDispatcher(text, onClick, changed, 1)) {
        androidx.compose.material3.TextButton(onClick = onClick) { androidx.compose.material3.Text(text) }
    }

// ---- The conversation header ChatScreenContent restarts, in the Java call form ----
/**
 * A bot conversation's header: back ([onDismiss]), the bot's avatar ([ProfileAvatar] over [model], [placeholder] and
 * the unsaved [preview]; a tap hands the profile to [onOpen]), [title] over [subtitle], and while [loading] the
 * refreshing line; a profile error offers [onRetry]. A guess from the arguments: [onSend], [onSelect], [onCopy],
 * [onShare] and [enabled] are kept by its frame, and no file shows their place in it.
 */
fun showQbotHeader(
    title: String,
    model: QbotProfileState,
    onSend: () -> Unit,
    onSelect: (Any?) -> Any?,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    enabled: Boolean,
    placeholder: androidx.compose.ui.graphics.painter.Painter?,
    onRetry: () -> Unit,
    subtitle: String?,
    loading: Boolean,
    preview: preview.AvatarPreview?,
    onDismiss: () -> Unit,
    onOpen: (Any?) -> Any?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b07, changed,
    ChatScreenContent(title, model, onSend, onSelect, onCopy, onShare, enabled, placeholder, onRetry, subtitle, loading, preview, onDismiss, onOpen, changed),
) {
    val colors = getThemeLocals()
    Row(Modifier.fillMaxWidth().testTag("qbot.header"), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.clickable(onClick = onDismiss).padding(4.dp)) { drawGlyph(IconGlyph.ArrowLeftSLine, 20.sp, colors.textPrimary) }
        Box(Modifier.clickable { onOpen(model.profile) }) {
            ProfileAvatar(model, null, false, loading, Modifier.size(32.dp), placeholder, preview)
        }
        androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, fontSize = 16.sp)
            subtitle?.let { Text(it, color = colors.textSecondary, fontSize = 12.sp) }
            if (loading) Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_refreshing), color = colors.textSecondary, fontSize = 12.sp)
        }
        if (model.serverError != null && !loading) {
            Box(Modifier.clickable(onClick = onRetry).padding(4.dp)) { drawGlyph(IconGlyph.RefreshLine, 16.sp, colors.error) }
        }
    }
}

// The screen of the qbot navigator's panel, which QbotPanelLambda's kind 0 draws under the themed
// card and the conversation's telemetry: the bot list (QbotBotList) under the qbot title and a close button running
// [onBack]. A bot opens its conversation route, its settings the settings route, through the router [navigation]
// provides; once the list is no longer allowed it closes. [repository] and [auditLog] are not read (a guess).
@Composable
fun showQbotScreen(
    navigation: app.navigation.RouterProvider,
    repository: app.chat.ArtifactTextPanel,
    auditLog: app.audit.AuditLog,
    onBack: () -> Unit,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val router = navigation.get() as app.navigation.Router
    val shown = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
    androidx.compose.runtime.LaunchedEffect(shown.value) { if (!shown.value) onBack() }
    androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().padding(16.dp).testTag("qbot.screen")) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_name),
                color = getThemeLocals().textPrimary,
                fontSize = 18.sp,
                modifier = Modifier.weight(1f),
            )
            androidx.compose.material3.TextButton(onClick = onBack) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_close))
            }
        }
        QbotBotList(
            qbotConnector(context),
            qbotAccounts(context),
            { botId ->
                router.navigateWithInterceptors(
                    app.navigation.RouteOptions("qbot-conversation", params = mapOf("bizId" to "bot:$botId", "botId" to botId), workspaceId = "qbot"),
                )
            },
            { botId ->
                router.navigateWithInterceptors(
                    app.navigation.RouteOptions("qbot-settings", params = mapOf("botId" to botId, "telemetrySource" to "list"), workspaceId = "qbot"),
                )
            },
            shown,
        )
    }
}

// ---- The conversation's composer ForwardingTask (kind 0) restarts, in the Java call form ----
/**
 * The conversation's composer over [controller]'s draft [state]: the quoted item with its remove action (DraftAction
 * kind 3), the text field ([placeholder] while empty, editable while [enabled]; each edit goes to the draft through
 * DraftAction kind 2, then to [onTextChange]) and the send button (DraftAction kind 0) in [colors]' send colour,
 * enabled while the draft's rule allows a send. A guess from the arguments: [field], [verbose] and [strict] are kept
 * by its frame, and no file shows their place in it.
 */
fun showContent(
    field: app.core2.TaggedWrapper,
    controller: ComposerDraftController,
    state: QbotComposerState,
    enabled: Boolean,
    verbose: Boolean,
    onTextChange: (String) -> Unit,
    placeholder: String,
    strict: Boolean,
    colors: AvatarColors,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b41, changed,
    ForwardingTask(field, controller, state, enabled, verbose, onTextChange, placeholder, strict, colors, changed),
) {
    androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth()) {
        state.quote?.let { quoted ->
            Row(Modifier.fillMaxWidth().testTag("qbot.composer.quote"), verticalAlignment = Alignment.CenterVertically) {
                Text("> " + quoted.text, Modifier.weight(1f), fontSize = 13.sp)
                androidx.compose.material3.TextButton(
                    onClick = { DraftAction(controller, state.owner, 3)() },
                    modifier = Modifier.testTag("qbot.composer.quote.remove"),
                ) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_clear_text)) }
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.material3.OutlinedTextField(
                state.text,
                { text -> DraftAction(controller, text, 2)(); onTextChange(text) },
                Modifier.weight(1f),
                enabled = enabled,
                placeholder = { Text(placeholder) },
            )
            androidx.compose.material3.TextButton(
                onClick = { DraftAction(controller, state.owner, 0)() },
                enabled = state.isReadyToSend,
                modifier = Modifier.testTag("qbot.composer.send"),
            ) {
                androidx.compose.material3.Icon(
                    androidx.compose.material.icons.Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    tint = androidx.compose.ui.graphics.Color(colors.sendColor.toULong()),
                )
            }
        }
    }
}

// ---- app.cytalio.DeferredActionTask kind 0 draws it; a guess from its arguments ----
/** A tappable card: [title] over [subtitle], then [content]; a tap runs [onClick] while [enabled]. */
@androidx.compose.runtime.Composable
fun showListCard(title: String, subtitle: String = "", enabled: Boolean, onClick: () -> Unit, content: @androidx.compose.runtime.Composable () -> Any?) {
    val colors = getThemeLocals()
    androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(12.dp)) {
        Text(title, color = colors.textPrimary)
        if (subtitle.isNotEmpty()) Text(subtitle, color = colors.textSecondary, fontSize = 13.sp)
        content()
    }
}
