package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import app.diagnostics.LocalizedStrings
import app.feedback.BodyLimitException
import app.feedback.DecodingException
import app.feedback.InvalidBaseUrlException
import app.feedback.InvalidResponseException
import app.feedback.InvalidUrlException
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.AvailableModelPromotion
import app.model.EnvironmentType
import app.model.IdeProject
import app.model.RemoteEnvironment
import app.model.SandboxKind
import app.session2.EnvironmentOfflineException
import app.session2.EnvironmentSessionLimitException
import app.session2.InvalidGatewayHeadersError
import app.session2.MessageException
import app.session2.MissingBaseUrl
import app.session2.MissingRouteToken
import app.session2.MissingUserId
import app.session2.MobileRemoteControlNotAuthorized
import app.session2.RefreshTokenExpiredException
import app.session2.SessionBusy
import app.session2.SessionFailure
import app.session2.SessionNotFound
import app.session2.SessionNotOwned
import com.alnevio.mobile.domain.entities.RemoteDevice
import kotlin.math.min
import kotlin.math.roundToInt
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.CloudAutomationGroupState
import app.designsystem.AppBottomSheet
import app.ui.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.chat.LegacyDeviceUpgradePresentation
import app.account.PossibleLegacyDesktopDevice
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.links.ExternalLinks
import app.chat.EnvironmentKey as Row
import app.diagnostics.AppLanguage
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.chat.TaskItem
import java.time.Duration
import java.time.Instant
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.model.EnvironmentModelPreferencePatch
import app.model.EnvironmentModelPreferenceResult
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.startup2.AppComponent
import app.chat.ChatHelpers.buildLinkText
import app.chat.ChatHelpers.matchTableColumns
import app.chat.ChatHelpers.rememberProductLabel
import app.chat.ChatHelpers.taskGuidance

// Functions of the R8 bag ErrorMapper that no file calls, over types no file declares
// (PointerGestureHandler2 of this shape, StableDeviceList, LegacyDeviceSheetDefaults, DeviceUpgradeSheetContent,
// PlanDetailCard, ModelPreferenceCollector, PlanDetailSubmitResult); moved here line for line.

    @Composable
    fun Modifier.pointerDragModifier(
        enabled: Boolean,
        isExcluded: (Offset) -> Boolean,
        toRoot: (Offset) -> Offset,
        onClick: () -> Unit,
        onStart: () -> Unit,
        onMove: (Offset, Offset) -> Unit,
        onRelease: () -> Unit,
        onCancel: () -> Unit,
        onDragEnd: (() -> Unit)?,
    ): Modifier {
        // The handler is remembered once and reads the latest lambdas through these states.
        // pointerInput(Unit) therefore never restarts the gesture when callbacks change.
        val enabledState = rememberUpdatedState(enabled)
        val isExcludedState = rememberUpdatedState(isExcluded)
        val toRootState = rememberUpdatedState(toRoot)
        val onClickState = rememberUpdatedState(onClick)
        val onStartState = rememberUpdatedState(onStart)
        val onMoveState = rememberUpdatedState(onMove)
        val onReleaseState = rememberUpdatedState(onRelease)
        val onCancelState = rememberUpdatedState(onCancel)
        val onDragEndState = rememberUpdatedState(onDragEnd)
        val eventHandler: PointerInputEventHandler =
            remember(
                enabledState,
                isExcludedState,
                toRootState,
                onClickState,
                onStartState,
                onMoveState,
                onReleaseState,
                onDragEndState,
                onCancelState,
            ) {
                PointerGestureHandler2(
                    enabledState,
                    isExcludedState,
                    toRootState,
                    onClickState,
                    onStartState,
                    onMoveState,
                    onReleaseState,
                    onDragEndState,
                    onCancelState,
                )
            }
        return pointerInput(Unit, eventHandler)
    }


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

// Two members that no file calls (the one call of that name elsewhere is another package's three-argument function);
// moved line for line.
    fun resolveEnvironment(
        entryIntent: NewTaskEntryIntent,
        catalog: List<Computer>,
        currentSelection: NewTaskEnvironmentSelection,
        apkAvailable: Boolean,
    ): NewTaskTarget {
        var preferred: TaskProduct? = entryIntent.preferredProduct
        var resolved =
            ComposeRenderers
                .resolveTarget(
                    ComposerDraft(entry = entryIntent),
                    catalog,
                    currentSelection,
                ).result.target
                ?: NewTaskTarget(preferred, null)
        // Unless apkAvailable is set, a resolved cloud target falls back to the preferred
        // non-cloud product, or desktop.
        if (!apkAvailable && resolved.product == TaskProduct.CLOUD) {
            if (preferred == TaskProduct.CLOUD) {
                preferred = null
            }
            resolved = NewTaskTarget(preferred ?: TaskProduct.DESKTOP, null)
        }
        // The project environment is always cleared, whatever target was resolved.
        return resolved.copy(projectEnvId = null)
    }


@Composable
internal fun rememberUpgradeRepository(): LegacyDeviceUpgradePresentation {
    val appContext = LocalContext.current.applicationContext
    // Keying remember on the application context means the lookup runs once per context, not on
    // every recomposition.
    return remember(appContext) {
        EntryPointAccessors.fromApplication(
            appContext,
            AppComponent::class.java,
        ).legacyDeviceUpgradePresentation()
    }
}

// The composer focus action, whose only callers are two lambda classes that no file builds; moved line for line.
internal fun dispatchFocusAction(
    recorder: VoiceRecordingController,
    draft: ComposerDraft,
    onStateChange: (ChatViewModel) -> Unit,
    state: ChatViewModel,
    taskListSelectionActive: Boolean,
    draftText: State<String>,
    focus: InputControl,
    pendingAttachmentPath: String? = null,
    cursorPosition: Int? = null,
) {
    // Any recording still in progress is cancelled before focus moves, so it does not keep
    // capturing while the state changes.
    if (recorder.status == VoiceInputState.Recording) {
        recorder.cancel()
    }
    onStateChange(
        state.copy(
            focusRestore = focus,
            taskListSelectionActive = taskListSelectionActive,
            pendingAttachmentPath = pendingAttachmentPath,
            draftRestore = if (focus == InputControl.FOCUS) DraftRange(draftText.value, draft.textRevision, cursorPosition) else null,
        ),
    )
}
