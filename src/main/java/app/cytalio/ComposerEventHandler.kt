/*
 * Handles the list returned by a composer file pick. It reads the pending attempt number and start
 * time, clears both, and logs one line with the picked and draft counts and the elapsed time. It
 * then launches ComposerFileClassifier on the given scope to process the list. The public
 * constructor stores the scope, session, target name, context and extra state as untyped fields,
 * and invoke casts them back. Because the attempt and start time are cleared on each call, a
 * repeated call logs a null attempt unless the caller sets them again.
 */
package app.cytalio

import android.content.Context
import app.chat.ComposerFileClassifier
import app.chat.SessionController
import app.chat.elapsedSince
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class ComposerEventHandler private constructor(
    private val kind: Int,
    private val attemptState: MutableState<Int?>,
    private val elapsedState: MutableState<Any?>,
    private val draftState: androidx.compose.runtime.State<*>,
    private val sourceTag: String,
    private val sourceLabel: String,
    private val selectedState: androidx.compose.runtime.State<*>,
    private val uploadState: androidx.compose.runtime.State<*>,
    private val errorState: androidx.compose.runtime.State<*>,
    private val scope: Any?,
    private val item: Any?,
    private val target: Any?,
    private val context: Any?,
    private val extraState: Any?
) : (Any?) -> Unit {

    /**
     * Fixes kind at 1. It passes coroutineScope, session, targetName, appContext and extra into
     * the untyped scope, item, target, context and extraState slots, and invoke casts them back in
     * that order.
     */
    constructor(
        attemptState: MutableState<Int?>,
        elapsedState: MutableState<Any?>,
        draftState: androidx.compose.runtime.State<*>,
        coroutineScope: CoroutineScope,
        session: SessionController,
        sourceTag: String,
        sourceLabel: String,
        targetName: String,
        appContext: Context,
        selectedState: androidx.compose.runtime.State<*>,
        uploadState: androidx.compose.runtime.State<*>,
        errorState: androidx.compose.runtime.State<*>,
        extra: MutableState<*>
    ) : this(
        1,
        attemptState,
        elapsedState,
        draftState,
        sourceTag,
        sourceLabel,
        selectedState,
        uploadState,
        errorState,
        coroutineScope,
        session,
        targetName,
        appContext,
        extra
    )

    override fun invoke(value: Any?) {
        val list = value as List<*>
        val coroutineScope = scope as CoroutineScope
        val session = item as SessionController
        val targetName = target as String
        val appContext = context as Context
        @Suppress("UNCHECKED_CAST")
        val extra = extraState as MutableState<*>
        val attempt = attemptState.value as Int?
        val elapsed = elapsedSince(elapsedState.value as Long?)
        // Early cancel is true only for an empty pick with a known elapsed time under one second.
        // For example, empty after 400 ms gives true, empty after 1500 ms gives false, and a null
        // start time gives false.
        val cancelEarly = list.isEmpty() && elapsed != null && elapsed < 1000L
        // Both values are cleared after they are read, so a later result is not tied to this
        // attempt or timed from this start.
        attemptState.value = null
        elapsedState.value = null
        val selectedCount = list.size
        val draftCount = (draftState.value as List<*>).size
        // Logs -1 when no start time was stored.
        val elapsedMs = elapsed ?: -1L
        val message = "composer_file_result attempt=$attempt selectedCount=$selectedCount draftCount=$draftCount elapsedMs=$elapsedMs earlyCancel=$cancelEarly"
        // The prefix checks do not change what is logged.
        if (!message.startsWith("technical_event ", false) &&
            !message.startsWith("technical_telemetry ", false) &&
            !message.startsWith("telemetry stage=debug_upload_blocked ", false)
        ) {
        }
        // The line is logged under this tag whatever the result of the prefix checks above.
        AppLogger.delegate.log("Orbit.App", message, null)
        // Classification runs asynchronously on the given scope, so invoke returns before the list
        // has been processed.
        coroutineScope.launch(
            block = ComposerFileClassifier(
                list,
                session,
                sourceTag,
                sourceLabel,
                targetName,
                attempt,
                appContext,
                selectedState,
                draftState,
                uploadState,
                errorState,
                extra
            )
        )
        return Unit
    }
}
