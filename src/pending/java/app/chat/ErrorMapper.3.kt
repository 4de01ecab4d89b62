package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.model.EnvironmentModelPreferencePatch
import app.model.EnvironmentModelPreferenceResult
import app.session2.EnvironmentRepository
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Composable
fun PlanDetailContent(
    environmentId: String?,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        PlanDetailCard(environmentId, onDismiss)
    }
}

suspend fun PlanDetail(
    repository: EnvironmentRepository,
    environmentId: String,
    collector: ModelPreferenceCollector,
    ownerIsCurrent: suspend () -> Boolean,
    onFinished: suspend () -> Unit,
    onImportedChange: (List<EnvironmentModelPreferenceResult>) -> Unit,
): List<ModelPreferenceResult> {
    try {
        // A fresh request id is made on every call, so a retry counts as a separate request.
        val requestId = UUID.randomUUID().toString()
        val response = repository.applyModelChanges(
            environmentId = environmentId,
            requestId = requestId,
            changes = collector.changes.map { change -> change.toImportDraft() },
        )
        // The apply request has already gone through; if ownership moved while it was in flight,
        // the results are dropped so a stale owner never publishes them. The exception still
        // reaches finally, so onFinished runs.
        if (!ownerIsCurrent()) throw CancellationException("Model management owner changed")
        onImportedChange(response.results)
        return response.results.map { it.toHistorySession() }
    } finally {
        // Cleanup must run even when the caller was cancelled.
        withContext(NonCancellable) { onFinished() }
    }
}

@Composable
fun historyImportGuidance(
    showRemoteControl: Boolean,
    modifier: Modifier,
    online: Boolean,
) {
    Column(
        modifier = ComposeRenderers.withTestTag(
            modifier.fillMaxWidth(),
            "taskList.alnevioHistoryImportGuidance",
        ).padding(
            start = 24.dp,
            top = 76.dp,
            end = 24.dp,
            bottom = 20.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        taskGuidance(
            layout = LayoutDensity.DESKTOP,
            enabled = online,
            modifier = Modifier.fillMaxWidth().aspectRatio(1.4435484f),
        )
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                GlyphTitle(
                    glyph = IconGlyph.ComputerLine,
                    title = LocalizedStrings.getLocalizedString(2131887991),
                )
                BulletLine(rememberProductLabel("history_import_guidance"))
                BulletLine(Label(LocalizedStrings.getLocalizedString(2131887989)))
                BulletLine(Label(LocalizedStrings.getLocalizedString(2131887985)))
            }
            if (showRemoteControl) {
                remoteControlEntry()
            }
        }
    }
}

fun EnvironmentModelPreferenceResult.toHistorySession(): ModelPreferenceResult {
    // Only keys the client knows about become editable fields.
    val fields = values.keys.mapNotNull { key ->
        when (key) {
            "visible" -> StatusItem.Visible
            "reasoningEffort" -> StatusItem.ReasoningEffort
            "contextWindow" -> StatusItem.ContextWindow
            else -> null
        }
    }.toSet()
    // A missing or non-boolean "visible" counts as visible. The other values become null when they
    // are absent or have the wrong type.
    val visible = values["visible"] as? Boolean ?: true
    val reasoningEffort = values["reasoningEffort"] as? String
    // Reads the value as Number, so any numeric type the server sends is accepted. toLong
    // truncates, for example 128000.0 becomes 128000.
    val contextWindow = values["contextWindow"] as? Number
    val selected = ModelPreference(
        visible = visible,
        reasoningEffort = reasoningEffort,
        contextWindow = contextWindow?.toLong(),
    )
    return ModelPreferenceResult(
        modelId,
        fields,
        selected,
        listOf("visible", "reasoningEffort", "contextWindow").mapNotNull { key -> messages[key] },
    )
}

@Composable
fun HandoffEffect(
    key: Any?,
    signals: Ed.j?,
    active: Boolean,
    onHandoff: () -> Unit,
) {
    val currentOnHandoff = rememberUpdatedState(onHandoff)
    val currentActive = rememberUpdatedState(active)
    val handedOff = remember(key) { mutableStateOf(false) }
    LaunchedEffect(key, active) {
        // When this screen was already handed off, inactive, or has no signal source, it skips
        // collecting. A new key resets handedOff, and a change in active restarts the effect.
        if (!active || handedOff.value || signals == null) return@LaunchedEffect
        signals.collect {
            // Checks the latest active value because it can turn false while collection is still
            // running. handedOff limits the callback to once per key even when more signals
            // arrive.
            if (currentActive.value && !handedOff.value) {
                handedOff.value = true
                currentOnHandoff.value()
            }
        }
    }
}

/**
 * Only the fields in the set become patch entries, so an unchanged field is never sent. A null
 * preference value is still sent when its field is listed.
 */
fun PlanDetailSubmitResult.toImportDraft(): EnvironmentModelPreferencePatch {
    val preference = value
    return EnvironmentModelPreferencePatch(
        modelId = modelId,
        changes = fields.associate { field ->
            when (field) {
                StatusItem.Visible -> "visible" to preference.visible
                StatusItem.ReasoningEffort -> "reasoningEffort" to preference.reasoningEffort
                StatusItem.ContextWindow -> "contextWindow" to preference.contextWindow
            }
        }
    )
}
