package app.sellerel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.onFocusChanged

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Small shared helpers: text sizes, storage keys scoped by a hashed value, stream copies and
 * number reads from decoded JSON maps.
 */
object AgentUiUtils {
    /** Packed type bits of a TextUnit in sp and em. */
    private const val TYPE_SP = 1L shl 32
    private const val TYPE_EM = 2L shl 32

    @JvmStatic
    @JvmName("packIntSize")
    fun packIntSize(size: Int): TextUnit = size.sp

    @JvmStatic
    @JvmName("sp")
    fun sp(value: Int): TextUnit = value.sp

    @JvmStatic
    fun textUnit(value: Int): TextUnit = value.sp

    /**
     * The benefits center's failed load, under the name the
     * app.benefits.DispatchLambda draws it by (kind 0): when the WebView must be updated ([webViewUpdateRequired]) only
     * that notice, else the failure and a retry that runs [onRetry] (the center's page draws it).
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun benefitsLoadError(webViewUpdateRequired: Boolean, onRetry: () -> Unit) {
        androidx.compose.foundation.layout.Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
            if (webViewUpdateRequired) {
                androidx.compose.material3.Text(app.diagnostics.getLocalizedString(app.benefits.R.string.settings_benefits_center_webview_update_required))
            } else {
                androidx.compose.material3.Text(app.diagnostics.getLocalizedString(app.benefits.R.string.settings_benefits_center_load_failed))
                androidx.compose.material3.TextButton(onClick = onRetry) {
                    androidx.compose.material3.Text(app.diagnostics.getLocalizedString(app.benefits.R.string.settings_benefits_center_retry))
                }
            }
        }
    }

    /** Puts the view model's page into [frame] once the binding of [token] is attached. */
    @JvmStatic
    internal fun attachBenefitsView(frame: android.widget.FrameLayout, viewModel: app.benefits.BenefitsCenterViewModel, token: Any) {
        val binding = viewModel.pendingAttach ?: return
        if (binding.token !== token || !binding.attached) return
        val webView = viewModel.pageView?.webView ?: return
        if (webView.parent === frame) return
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        frame.addView(webView, android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @JvmStatic
    fun textUnitOf(value: Float, type: TextUnitType): TextUnit = TextUnit(value, type)

    /**
     * Builds a size from its value and the packed type bits (1 shl 32 for sp, 2 shl 32 for em);
     * any other type gives an unspecified size.
     */
    @JvmStatic
    fun packFloatBits(value: Float, type: Long): TextUnit = when (type) {
        TYPE_SP -> value.sp
        TYPE_EM -> value.em
        else -> TextUnit.Unspecified
    }

    /**
     * "prefix:" followed by the SHA-256 hex of the value, so keys and file names built from ids,
     * URLs or joined fields never hold the raw value and are safe as a file name after the colon.
     */
    @JvmStatic
    fun buildScopedKey(baseKey: String, accountId: String): String = "$baseKey:${sha256Hex(accountId)}"

    @JvmStatic
    fun buildKey(prefix: String, value: String): String = buildScopedKey(prefix, value)

    @JvmStatic
    fun uiPart(prefix: String, value: String): String = buildScopedKey(prefix, value)

    @JvmStatic
    fun sanitizePath(prefix: String, value: String): String = buildScopedKey(prefix, value)

    private fun sha256Hex(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * The number under key, from a number or a numeric string; null when absent, not numeric,
     * infinite or NaN.
     */
    @JvmStatic
    fun getFiniteDouble(key: String, map: Map<*, *>): Double? {
        val value = when (val raw = map[key]) {
            is Number -> raw.toDouble()
            is String -> raw.trim().toDoubleOrNull()
            else -> null
        }
        return value?.takeIf { it.isFinite() }
    }

    @JvmStatic
    fun readBytes(stream: InputStream): ByteArray = stream.readBytes()

    /** Copies the whole input to the output and returns the number of bytes copied. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    /**
     * The bot profile's name field (ChatCallRunner recomposes it): the draft name, else the profile's, labelled
     * [label]; editable while [enabled] and no change is being saved; focusing it starts the profile's edit.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun profileField(
        state: app.cytalio.QbotProfileState,
        sync: app.cytalio.QbotProfileSync2,
        label: String,
        enabled: Boolean,
        onValueChange: (String) -> Unit,
    ) {
        androidx.compose.material3.OutlinedTextField(
            value = state.nameDraft ?: state.profile?.name.orEmpty(),
            onValueChange = onValueChange,
            label = { androidx.compose.material3.Text(label) },
            enabled = enabled && !state.changing,
            singleLine = true,
            isError = state.error != null || state.serverError != null,
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .onFocusChanged { focus -> if (focus.isFocused && !state.editing) sync.setEditing(true) },
        )
    }

    /**
     * The bot profile's sync state (ChatSyncRunner recomposes it): a progress bar while the profile loads or a
     * change is saved, else the failure with a retry that refreshes the profile; nothing once it is in sync.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun profileSyncSection(state: app.cytalio.QbotProfileState, sync: app.cytalio.QbotProfileSync2) {
        val colors = app.ui.getThemeLocals()
        when {
            state.loading || state.changing ->
                androidx.compose.material3.LinearProgressIndicator(modifier = androidx.compose.ui.Modifier.fillMaxWidth())
            state.serverError != null || state.error != null ->
                androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    androidx.compose.material3.Text(
                        text = state.serverError ?: androidx.compose.ui.res.stringResource(state.error ?: com.alnevio.mobile.R.string.connection_error),
                        color = colors.error,
                        fontSize = 13.sp,
                        modifier = androidx.compose.ui.Modifier.weight(1f),
                    )
                    androidx.compose.material3.TextButton(onClick = {
                        // A restart of the sync loads the bot's profile again.
                        sync.setActive(false, false)
                        sync.setActive(true, false)
                    }) {
                        androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.retry))
                    }
                }
        }
    }

    /**
     * The bot profile's edit dialog (RunDispatchTask recomposes it), shown while the profile is being edited:
     * the name field, showing the name typed, and the sync state; saving it is offered once the edit is ready
     * ([onConfirm] once the profile holds it), and dismissing ends the edit ([onDismiss]).
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun profileEditDialog(
        state: app.cytalio.QbotProfileState,
        sync: app.cytalio.QbotProfileSync2,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        if (!state.editing) return
        var name by androidx.compose.runtime.remember(state.profile?.botId) {
            androidx.compose.runtime.mutableStateOf(state.nameDraft ?: state.profile?.name.orEmpty())
        }
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        androidx.compose.material3.AlertDialog(
            onDismissRequest = {
                sync.setEditing(false)
                onDismiss()
            },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = {
                    scope.launch { if (sync.updateProfile(state.profile?.botId.orEmpty(), name, null)) onConfirm() }
                }, enabled = state.isReady && name.isNotBlank()) {
                    androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.action_save))
                }
            },
            dismissButton = {
                androidx.compose.material3.TextButton(onClick = {
                    sync.setEditing(false)
                    onDismiss()
                }) {
                    androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.msg_cancel))
                }
            },
            title = { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.action_rename)) },
            text = {
                androidx.compose.foundation.layout.Column {
                    profileField(state.copy(nameDraft = name), sync, state.profile?.name.orEmpty(), true) { name = it }
                    profileSyncSection(state, sync)
                }
            },
        )
    }

    /**
     * The bot profile's header (MessageActionRunner selector 0 restarts it, in the Java call form):
     * the avatar [icon] and the profile's name, marked while [selected]; tapped to [action] while [enabled]. The
     * cursor is the header's place in its list and is not drawn (guesses from the arguments).
     */
    @JvmStatic
    fun profileHeader(
        state: app.cytalio.QbotProfileState,
        selected: Boolean,
        cursor: app.cytalio.CursorState,
        enabled: Boolean,
        icon: androidx.compose.ui.graphics.painter.Painter,
        action: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0c08, changed, app.cytalio.MessageActionRunner(state, selected, cursor, enabled, icon, action, changed),
    ) {
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = action),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.foundation.Image(icon, null, androidx.compose.ui.Modifier.size(40.dp))
            androidx.compose.material3.Text(
                state.nameDraft ?: state.profile?.name.orEmpty(),
                color = if (selected) app.ui.getThemeLocals().accent else app.ui.getThemeLocals().textPrimary,
            )
        }
    }

    /**
     * Suspends until [lifecycle] is at least started, in the compiled form the frame
     * (app.media.ResultContinuation) resumes: a fresh call gets its own frame, a resumed one (the frame, its high label
     * bit set) hands back the wait's outcome.
     */
    @JvmStatic
    fun awaitStartedState(lifecycle: androidx.lifecycle.Lifecycle?, continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        if (continuation is app.media.ResultContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label = continuation.label and Int.MAX_VALUE
            (continuation.result as Result<*>).getOrThrow()
            return Unit
        }
        val frame = app.media.ResultContinuation(continuation)
        frame.lifecycleOwner = lifecycle
        val wait: suspend () -> Unit = {
            checkNotNull(lifecycle).currentStateFlow.first { it.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED) }
        }
        return wait.startCoroutineUninterceptedOrReturn(frame)
    }
}
