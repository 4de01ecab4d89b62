package app.update

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.getThemeLocals
import app.model.AvailableModel
import app.voice4.RealtimeVoiceSession
import app.voice4.ResumeSpec
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope

object UpdateDialogs {
    /** [startVoiceTask] on the catalog [id], as the voice history's task factory names it (the facade of its file). */
    fun startVoiceTask(
        id: VoiceCatalogService,
        launchMode: TaskLaunchMode,
        taskScope: CoroutineScope,
        resume: ResumeSpec,
        models: List<AvailableModel> = emptyList(),
        selectedModelId: String? = null,
    ): RealtimeVoiceSession = id.startVoiceTask(launchMode, taskScope, null, resume, models, selectedModelId)

    /** The error code a failed span reports: the error's class name, as the auth logs' error_type. */
    @JvmStatic
    fun errorReason(error: Throwable): String = error.javaClass.simpleName.ifBlank { error.javaClass.name }

    /** The dialog's main button, full width in the accent colour. */
    @Composable
    fun actionButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
        Button(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = getThemeLocals().accent, contentColor = getThemeLocals().onPrimary),
        ) { Text(label) }
    }

    /** A secondary text action under the main button. */
    @Composable
    fun textAction(label: String, onClick: () -> Unit) {
        TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label, color = getThemeLocals().textSecondary) }
    }

    /** A label in the main button's place while the installer runs. */
    @Composable
    fun progressLabel(label: String) {
        Text(label, color = getThemeLocals().textSecondary)
    }

    /**
     * The update prompt over [installState] (DialogContentLambda's call): a card in a dialog with the offered
     * version, its description, the download's progress or failure, and the actions for that state (DialogContent).
     * A state that carries no update shows nothing. Dismissing the dialog is the secondary action ([onCancel]).
     */
    @JvmStatic
    @Composable
    fun updateDialog(
        installState: InstallState,
        enabled: Boolean,
        onUpdate: () -> Unit,
        onCancel: () -> Unit,
        onRetry: () -> Unit,
        onOpenSettings: () -> Unit,
        onDismiss: () -> Unit,
        onAction: (String, (Intent) -> Unit) -> Boolean,
    ) {
        val info = installState.asAppUpdateInfo() ?: return
        val context = LocalContext.current
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        Dialog(onDismissRequest = onCancel) {
            // The card content (UpdateDialogContent) draws the card.
            UpdateDialogContent(info, context, launcher, onUpdate, onCancel, onRetry, onOpenSettings, onDismiss, onAction, installState, enabled)
                .invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }

    /**
     * The update card's effect, which its content (UpdateDialogContent) runs first with the prompt's hideActions flag:
     * while the actions are hidden, a back press is taken and does not dismiss the prompt. Guess: no file shows the body.
     */
    @JvmStatic
    fun dialogEffects(changed: Int, composer: androidx.compose.runtime.Composer, enabled: Boolean) =
        app.navigation.restart(composer, changed) { androidx.activity.compose.BackHandler(enabled) {} }

    /**
     * The update banner (ChatStreamRunner's kind 0): [label] in a card with the update action, shown while
     * [visible]; the action runs [onClick] while [enabled].
     */
    @JvmStatic
    @Composable
    fun showUpdateBanner(label: String, visible: Boolean, enabled: Boolean, onClick: () -> Unit) {
        if (!visible) return
        Card(
            modifier = Modifier.fillMaxWidth().testTag("update.banner"),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = getThemeLocals().surface),
        ) {
            Text(label, color = getThemeLocals().textPrimary, modifier = Modifier.padding(16.dp))
            TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.button_confirm))
            }
        }
    }

    /**
     * The bot setup sheet's name prompt (ConversationSyncRunner recomposes it): the nickname field over [state],
     * each edit going to [onNicknameChange]; read-only while the sheet loads, with the server's error under it.
     * Nothing while the sheet is hidden.
     */
    @JvmStatic
    @JvmName("showSetupPrompt")
    @Composable
    internal fun showSetupPrompt(state: app.cytalio.QbotSetupState, onNicknameChange: (String) -> Unit) {
        if (!state.visible) return
        androidx.compose.material3.OutlinedTextField(
            value = state.nickname,
            onValueChange = onNicknameChange,
            enabled = !state.loading && !state.websiteOpening,
            singleLine = true,
            isError = state.serverError != null,
            modifier = Modifier.fillMaxWidth().testTag("qbot.setup.nickname"),
        )
        state.serverError?.let { error -> Text(error, color = getThemeLocals().error) }
    }

    /** The setup sheet's name section in [modifier]'s place (ChatActionDispatcher kinds 2 and 3 restart it). */
    @JvmStatic
    @JvmName("showUpdateSheet")
    @Composable
    internal fun showUpdateSheet(state: app.cytalio.QbotSetupState, onNicknameChange: (String) -> Unit, modifier: Modifier) {
        androidx.compose.foundation.layout.Column(modifier) { showSetupPrompt(state, onNicknameChange) }
    }

    // The connector setup DispatchLambdaFour restarts.

    /**
     * A connector item's setup in the settings panel: its text, "connecting" while its card works, and, while the
     * panel allows changes ([bindings].enabled) and it is not the one open, a connect button that opens its details
     * in the panel's view model. The layout is a guess from the names. The open one (the bindings' active item) is
     * the ConnectorSheetContent: editable while the panel allows changes.
     */
    @JvmStatic
    @JvmName("showConnectorSetup")
    @Composable
    internal fun showConnectorSetup(state: app.cytalio.QbotConnectorState, bindings: app.cytalio.QbotConnectorBindings) {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().testTag("qbot.connector.setup")) {
            Text(state.item.summary.text.orEmpty())
            if (state.busy || state.phase == app.cytalio.ConnectorStatus.Loading) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_connector_connecting))
            } else if (bindings.activeId == state.item.itemId) {
                val onAction = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<(String, String?, String?, String?, String?) -> Unit>({ _, _, _, _, _ -> }) }
                val sheet = app.cytalio.ConnectorSheetContent(state, false, bindings, bindings.enabled, "qbot.connector." + state.item.itemId,
                    !bindings.enabled, state.card, false, bindings.controller, onAction)
                with(sheet) { Content() }
            } else if (bindings.enabled) {
                textAction(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_connector_connect)) {
                    bindings.controller.openDetails(state.item)
                }
            }
        }
    }

    // The styled text whose restart lambda is app.ui.LayoutLambda (its twelve fields in order), in
    // the Java call form (composer and changed flags last).
    // A guess from their types: Material's Text with colour, size, letter spacing, weight, alignment, overflow, line
    // height, an alpha and the max and min lines.
    @JvmStatic
    @JvmName("StyledText")
    fun StyledText(
        text: String,
        color: androidx.compose.ui.graphics.Color,
        modifier: Modifier,
        fontSize: androidx.compose.ui.unit.TextUnit,
        letterSpacing: androidx.compose.ui.unit.TextUnit,
        fontWeight: androidx.compose.ui.text.font.FontWeight?,
        textAlign: androidx.compose.ui.text.style.TextAlign,
        overflow: androidx.compose.ui.text.style.TextOverflow,
        lineHeight: androidx.compose.ui.unit.TextUnit,
        alpha: Float,
        maxLines: Int,
        minLines: Int,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restart(composer, changed) {
        Text(
            text, modifier.then(Modifier.alpha(alpha)), color, fontSize = fontSize, fontWeight = fontWeight,
            letterSpacing = letterSpacing, textAlign = textAlign, lineHeight = lineHeight, overflow = overflow,
            maxLines = maxLines, minLines = minLines,
        )
    }

    // ---- app.feedback2.RequestDispatcher's default kind, in the Java call form ----
    /** A dialog over [message] that closes through [onDismiss]. (A guess from its name and arguments.) */
    @JvmStatic
    fun show(message: String, onDismiss: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a020c, changed, app.feedback2.RequestDispatcher(message, onDismiss, changed, 12)) {
            app.ui.dialog.NoticeDialog(onDismiss, message = message)
        }

    // ---- DispatchLambdaTwo kind 0 and ScreenDispatch selector 0, in the Java call form ----
    /**
     * A connector item's prompt (its restart frame is DispatchLambdaTwo kind 0): the item's text, "connecting" while
     * [connecting], and, while [enabled] and the bindings allow changes, the connect action that opens the item's
     * details in the connector view model. A guess from the arguments, after [showConnectorSetup].
     */
    @JvmStatic
    @JvmName("showConnectorDialog")
    internal fun showConnectorDialog(
        item: com.alnevio.mobile.features.qbot.QbotItem,
        bindings: app.cytalio.QbotConnectorBindings,
        connecting: Boolean,
        enabled: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b01, changed, app.cytalio.DispatchLambdaTwo(item, bindings, connecting, enabled, changed)) {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().testTag("qbot.connector.prompt")) {
            Text(item.summary.text.orEmpty())
            if (connecting) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_connector_connecting))
            } else if (enabled && bindings.enabled) {
                textAction(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_connector_connect)) {
                    bindings.controller.openDetails(item)
                }
            }
        }
    }

    /** A titled notice: [title] over [message] (ScreenDispatch selector 0 restarts it; a guess from its two texts). */
    @JvmStatic
    fun showUpdateDialog(title: String, message: String, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0b02, changed, app.cytalio.ScreenDispatch(changed, 0, title, message)) {
            app.screens.TitledText(title, message)
        }

    /**
     * A confirm dialog (DispatchLambdaB kind 1 restarts it): [title] over [message]; [confirmLabel] answers true to
     * [onResult], [dismissLabel] false, and while [cancelable] a tap outside answers false too. A guess from its three
     * texts, its callback and its flag.
     */
    @JvmStatic
    fun showUpdateDialog(
        title: String,
        onResult: (Boolean) -> Unit,
        cancelable: Boolean,
        message: String,
        confirmLabel: String,
        dismissLabel: String,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0b08, changed,
        app.cytalio.DispatchLambdaB(title, onResult, cancelable, message, confirmLabel, dismissLabel, changed, defaults),
    ) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { if (cancelable) onResult(false) },
            confirmButton = { TextButton(onClick = { onResult(true) }) { Text(confirmLabel) } },
            dismissButton = { TextButton(onClick = { onResult(false) }) { Text(dismissLabel) } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }

    // ---- The notice app.cytalio.MultiActionInvoker (kind 1) restarts ----
    /**
     * A notice dialog: [title] over [message], OK runs [onConfirm]; while [cancelable] a tap outside runs it too, and
     * while [enabled] OK can be tapped. A guess from its arguments.
     */
    @JvmStatic
    fun showDialog(
        cancelable: Boolean,
        enabled: Boolean,
        title: String,
        message: String,
        onConfirm: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b48, changed, app.cytalio.MultiActionInvoker(cancelable, enabled, title, message, onConfirm, changed)) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { if (cancelable) onConfirm() },
            confirmButton = { TextButton(onClick = onConfirm, enabled = enabled) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_ok)) } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }

    // ---- The restart of app.benefits.SwitchedComposableLambda kind 1, written (no file holds it) ----

    /**
     * A qbot item's connector card as one row: the connector (its id, else the card's) and, with [showStatus], its
     * status ("connected" for a ready one). A guess from its arguments.
     */
    @JvmStatic
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun ConnectorCardRow(item: com.alnevio.mobile.features.qbot.QbotItem, card: com.alnevio.mobile.features.qbot.QbotConnectorCard, showStatus: Boolean) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f1a0062, 0,
            app.benefits.SwitchedComposableLambda(item, card, showStatus, 0, 1)) {
            androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("qbot.connectorCard." + item.id)) {
                Text(card.request.connectorId.ifEmpty { card.id }, Modifier.weight(1f), color = getThemeLocals().textPrimary)
                if (showStatus) Text(card.status, color = getThemeLocals().textSecondary)
            }
        }
    }
}
