/*
 * Runs one of several unrelated actions, picked by kind, against a payload cast to the type that
 * branch expects. Some branches build and return a value, such as an entry point, a cache, a
 * telemetry key or a row count. Others perform a side effect and return Unit. An unmatched kind
 * throws IllegalArgumentException.
 */
package app.chat

import app.state.ValueSource
import com.google.firebase.analytics.FirebaseAnalytics
import app.telemetry.FirebaseAnalyticsGateway
import app.auth3.EndpointConfig
import app.telemetry.TelemetryPipelineKey
import app.telemetry.OtlpTelemetryClient
import app.auth3.SignedIn
import voice.overlay.RealtimeVoiceController
import voice.overlay.ProcessRuntime
import app.voice4.VoiceSessionHandle as VoiceSessionSnapshot
import app.voice4.VoiceSessionStore
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService
import dagger.hilt.android.EntryPointAccessors
import android.content.ClipboardManager
import androidx.activity.result.ActivityResultLauncher
import app.audit.ScreenshotAuditMonitor
import app.model.ConversationThread
import coil.memory.MemoryCache
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.launch

class ActionThunk(
    val kind: Int,
    val payload: Any?,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        7 -> {
            val applicationContext = (payload as VoiceCatalogService).appContext
            EntryPointAccessors.fromApplication(applicationContext, StateMarker::class.java) as StateMarker
        }
        11 -> {
            val controller = payload as RealtimeVoiceController
            val session = controller.overlayHandle
            // Stopping happens only when an overlay handle exists, so a call with no session does
            // nothing and returns Unit.
            if (session != null) {
                controller.stopSession()
            }
            Unit
        }
        19 -> {
            val reporter = payload as OtlpTelemetryClient
            val rawBase = EndpointConfig.getOtelBaseUrl()
            // All trailing slashes are removed, so a base ending in two slashes loses both.
            val base = rawBase.trimEnd('/')
            // A null or blank token, or any state that is not SignedIn, becomes the empty string.
            val token = (reporter.contextProvider.authSessionStore.stateView.value as? SignedIn)?.session?.accessToken
                .let { if (it == null || it.isBlank()) "" else it }
            TelemetryPipelineKey(base, token)
        }
        0 -> {
            val controller = payload as ComposerVoiceInputController
            controller.start()
            Unit
        }
        2 -> {
            val s = payload as ProjectTaskListState
            val threads = s.pinnedThreads
            val voices = s.pinnedVoiceConversations
            var pinnedRows = 0
            // One row always, plus two more and the merged pinned sessions whenever anything is
            // pinned, with the sessions left out when collapsed: 3 merged while expanded gives 6,
            // collapsed gives 3, and nothing pinned gives 1.
            if (threads.isNotEmpty() || voices.isNotEmpty()) {
                val pinnedCount =
                    if (s.isPinnedCollapsed) 0
                    else mergeSessions(threads, voices, s.pinnedOrderedSessionIDs).size
                pinnedRows = pinnedCount + 2
            }
            1 + pinnedRows
        }
        5 -> {
            val actions = payload as Array<(() -> Any?)?>
            // Only the first entry runs, and a null entry is skipped.
            actions[0]?.invoke()
            Unit
        }
        6 -> {
            (payload as ActivityResultLauncher<String>).launch("android.permission.RECORD_AUDIO")
            Unit
        }
        9 -> {
            payload as ConversationThread
        }
        13 -> {
            val app = payload as AlnevioApplication
            // The cache gets a tenth of max heap, clamped to 8–64 MiB, which also keeps toInt in
            // range: a 256 MiB heap gives 25.6 MiB and a 1 GiB heap gives 64 MiB.
            MemoryCache.Builder(app).maxSizeBytes(
                (Runtime.getRuntime().maxMemory() / 10L).coerceIn(8L * 1024 * 1024, 64L * 1024 * 1024)
                    .toInt(),
            ).build()
        }
        17 -> {
            (payload as ScreenshotAuditMonitor).context.getSystemService(ClipboardManager::class.java)
        }
        18 -> {
            FirebaseAnalytics.getInstance((payload as FirebaseAnalyticsGateway).context)
        }
        8 -> {
            (payload as ValueSource).getValue()
        }
        // A null state yields null rather than throwing.
        10 -> {
            ((payload as VoiceSessionStore).currentState.value as VoiceSessionSnapshot?)?.session
        }
        // True whenever the store holds any state at all.
        12 -> {
            (payload as ProcessRuntime).store.currentState.value != null
        }
        else -> throw IllegalArgumentException("ActionThunk kind $kind")
    }
}
