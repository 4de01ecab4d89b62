package app.chat

import app.auth3.EndpointConfig
import app.telemetry.TelemetryPipelineKey
import app.telemetry.OtlpTelemetryClient
import app.auth3.SignedIn
import voice.overlay.RealtimeVoiceController
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService
import dagger.hilt.android.EntryPointAccessors

/**
 * Single callable that dispatches on kind, so one class serves many small lambdas; each kind casts
 * payload to a fixed type and throws ClassCastException on a mismatch.
 */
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
            if (session != null) {
                controller.stopSession()
            }
            Unit
        }
        19 -> {
            val reporter = payload as OtlpTelemetryClient
            val rawBase = EndpointConfig.getOtelBaseUrl()
            val base = rawBase.trimEnd('/')
            val token = (reporter.contextProvider.authSessionStore.stateView.value as? SignedIn)?.session?.accessToken
                .let { if (it == null || it.isBlank()) "" else it }
            TelemetryPipelineKey(base, token)
        }
        else -> throw IllegalArgumentException("ActionThunk kind $kind")
    }
}
