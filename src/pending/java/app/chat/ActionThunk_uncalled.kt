// Kinds of the ActionThunk bag (app/chat/ActionThunk.kt) that no file constructs (R8 merged these thunks of the
// composer, voice, update and session code); moved here line for line, out of the build (listed in repeats.txt).
// Kinds 7 (the voice catalog's entry point), 11 (the voice overlay's stop) and 19 (the telemetry pipeline key)
// stay; the former default is below.
// Kinds 0, 2, 5, 6, 9, 13 and 17 compile in the class now and went back into it, line for line (built by nothing).
// Kind 18 went back too (FirebaseAnalyticsGateway.context no longer private).
// Kind 8 went back (ValueSource.current() read as its getValue(), names.tsv).
// Kinds 10 and 12 went back (the voice session store's sessionState.flow read as its currentState,
// a VoiceSessionSnapshot as the VoiceSessionHandle it holds; names.tsv).
package app.chat

import android.content.ClipboardManager
import androidx.activity.result.ActivityResultLauncher
import app.audit.ScreenshotAuditMonitor
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session3.HistoryCache
import app.install.DefaultInstallState
import app.update.InstallState
import app.layout.ScrollOffsetState
import app.model.ConversationThread
import app.sampling.ThresholdCheck
import app.selection.SelectionState
import app.state.ValueSource
import app.telemetry.FirebaseAnalyticsGateway
import app.telemetry.OutboxStore
import app.telemetry.TechnicalAttributesJsonAdapter
import app.telemetry.TechnicalTelemetryConfig
import app.telemetry.TelemetryPipelineKey
import app.telemetry.OtlpTelemetryClient
import app.voice5.ConsentStateHolder
import app.voice5.SessionStartContinuation
import app.voice5.VoiceprintSession
import app.voice.enrollment.VoiceprintState
import app.voice.overlay.McpPrimingExecutor
import voice.overlay.ProcessRuntime
import app.voice.overlay.VoiceOverlayState
import voice.overlay.RealtimeVoiceController
import app.voice4.RealtimeVoiceSession
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService
import app.voice4.VoiceSessionOrigin
import app.voice.session.VoiceSessionSnapshot
import app.voice4.VoiceSessionStore
import coil.memory.MemoryCache
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.app.telemetry.TechnicalSnapshot
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import dagger.hilt.android.EntryPointAccessors

class ActionThunkUncalled(
    val kind: Int,
    val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> {
            val state2 = payload as ScrollOffsetState
            state2.offset.current().toFloat()
        }
        3 -> {
            (payload as SelectionState?) != null
        }
        4 -> {
            val cache = payload as HistoryCache
            cache.pages.clear()
            cache.heights.clear()
            cache.handleFailure.clear()
            cache.fetchDefault.clear()
            cache.revisionsByTurn.clear()
            // Buffers are cleared before the observable state is reset, so observers never see
            // empty entries alongside stale pages.
            cache.deferredRefresh()
            cache.getFailureCount = null
            cache.getItems = null
            cache.entries.value = emptyList()
            cache.isSyncing.value = false
            cache.isLoadingMore.value = false
            cache.onModeChange(false)
            Unit
        }
        14 -> {
            val exec = payload as McpPrimingExecutor
            val session = exec.sessionProvider.invoke() as RealtimeVoiceSession?
            if (session != null) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Voice",
                    "realtime_voice_resume_after_voiceprint_enrollment",
                    null,
                )
                session.resumeFromSuspend(VoiceSessionOrigin.VOICEPRINT_ENROLLMENT)
            }
            Unit
        }
        15 -> {
            val vs = payload as VoiceprintSession
            val status = vs.status.value as VoiceprintState
            // A new start runs only from NotStarted or a failed state, so repeat calls during an
            // active session do nothing.
            if (status == VoiceprintState.NotStarted || status is VoiceprintState.FailedState) {
                val runningJob = vs.stopJob
                // An already active job blocks a second launch, and any pending persist job is
                // cancelled first so it cannot overlap the new start.
                if (runningJob == null || !runningJob.isActive) {
                    vs.persistJob?.cancel(null)
                    vs.persistJob = null
                    vs.stopJob = vs.scope.launch(block = SessionStartContinuation(vs, null))
                }
            }
            Unit
        }
        16 -> {
            val m = payload as ConsentStateHolder
            val enabled = m.enabled
            // Checking first makes the call idempotent: onDisabled fires once per transition to
            // disabled.
            if (enabled.value) {
                enabled.value = false
                m.onDisabled()
            }
            Unit
        }
        20 -> {
            val shouldReport = payload as ThresholdCheck
            val randomVal = (shouldReport.randomSource as () -> Any?).invoke() as Number
            // Reports when the sampled value falls below sampleRate; a rate of 0 never reports,
            // and with values in [0, 1) a rate of 1 always does.
            randomVal.toDouble() < (shouldReport.config as TechnicalTelemetryConfig).sampleRate
        }
        21 -> {
            val store = payload as OutboxStore
            val moshi = store.moshiProvider.invoke() as Moshi
            moshi.newBuilder()
                .add(TechnicalAttributesJsonAdapter.FACTORY)
                .build()
                .adapter(TechnicalSnapshot::class.java)
        }
        else -> Unit
    }
}

// The former default branch of ActionThunk (the kind after the last numbered one): no file constructs that kind.
private fun ActionThunkUncalled.actionThunkDefault(kind: Int): Any? = when (kind) {
        else -> ((payload as InstallState) as DefaultInstallState).status
}
