package app.bot

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/**
 * Shared helpers of the app.
 */
object JsonUtil {
    /**
     * The notification id for a live activity's generation id: the string's hash, which is the same
     * on every launch, so a stored id still matches the generation after a restart.
     */
    @JvmStatic
    fun stableHash(value: String): Int = value.hashCode()

    /** A failure the caller recovers from ([where] names the step), reported to the log instead of thrown. */
    @JvmStatic
    fun reportCrash(where: String, error: Throwable) = app.diagnostics.AppLogger.log(app.diagnostics.LogLevel.ERROR, "Alnevio.App", where, error)

    /** A setting's on/off state as a switch that only shows it (ToggleAction2 kind 0); the row around it takes the tap. */
    @JvmStatic
    @Composable
    fun showToggle(checked: Boolean) {
        Switch(checked = checked, onCheckedChange = null)
    }

    // The members DeferredSettingsCall and DeferredOptionsDialog restart.

    /**
     * A deferred settings sync of [sessionId]: while [enabled], waits for [startTime] (epoch millis), then runs
     * [onDone] if the window has not closed at [endTime] or [force] is set; [timestamp] is the settings' last sync
     * and keys the wait with the session. The wait's rules are a guess from the names of the arguments.
     */
    @JvmStatic
    @Composable
    fun syncDeferredSettings(
        sessionId: String,
        enabled: Boolean,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        timestamp: Long?,
        force: Boolean,
        startTime: Long,
        endTime: Long,
        onDone: () -> kotlin.Unit,
    ) {
        androidx.compose.foundation.layout.Box(modifier)
        if (!enabled) return
        androidx.compose.runtime.LaunchedEffect(sessionId, timestamp) {
            val wait = startTime - System.currentTimeMillis()
            if (wait > 0) kotlinx.coroutines.delay(wait)
            if (force || System.currentTimeMillis() <= endTime) onDone()
        }
    }

    /**
     * A confirm dialog (DeferredOptionsDialog kind 0 restarts it): [title], [message] and the caller's [content] under
     * them; the confirm button, labelled [confirmText], runs [onConfirm] and closes it, enabled when [enabled] and in
     * the error colour when [destructive]; [dismissText] labels the button that closes it unconfirmed (as do back and a
     * tap outside). The roles of the two flags and of the third string are guesses from the callers' arguments.
     */
    @JvmStatic
    @Composable
    fun showConfirmDialog(
        title: String,
        message: String,
        dismissText: String,
        confirmText: String,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        destructive: Boolean,
        enabled: Boolean,
        content: @Composable () -> kotlin.Unit,
        onConfirm: () -> kotlin.Unit,
    ) {
        var shown by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
        if (!shown) return
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { shown = false },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = { shown = false; onConfirm() }, enabled = enabled) {
                    androidx.compose.material3.Text(
                        confirmText,
                        color = if (destructive) androidx.compose.material3.MaterialTheme.colorScheme.error else androidx.compose.ui.graphics.Color.Unspecified,
                    )
                }
            },
            modifier = modifier,
            dismissButton = { androidx.compose.material3.TextButton(onClick = { shown = false }) { androidx.compose.material3.Text(dismissText) } },
            title = { androidx.compose.material3.Text(title) },
            text = {
                androidx.compose.foundation.layout.Column {
                    androidx.compose.material3.Text(message)
                    content()
                }
            },
        )
    }

    // The reads CloudDiscoveryJob makes of the cloud batch query's answer.
    /** [text] as plain JSON values (maps, lists, strings, numbers, booleans); null for an empty answer. */
    @JvmStatic
    fun parseJson(text: String?): Any? {
        if (text.isNullOrBlank()) return null
        return com.squareup.moshi.JsonReader.of(okio.Buffer().writeUtf8(text)).readJsonValue()
    }

    /**
     * The service a cloud session entry names in its `service` field (`qas` or `rm`); an entry of the
     * cloud service's own listing that names none is that service's (guess: no file shows the field).
     */
    @JvmStatic
    fun toEnvironment(value: Map<*, *>): app.session2.Environment2 {
        val service = value["service"] as? String ?: return app.session2.Environment2.QAS
        return app.session2.Environment2.entries.firstOrNull { it.name.equals(service, ignoreCase = true) }
            ?: throw IllegalStateException("Unknown cloud service")
    }
}
