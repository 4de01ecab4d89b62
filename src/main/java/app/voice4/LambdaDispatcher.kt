/*
 * Acts as a no-argument function whose result depends only on the index fixed at construction.
 * Some indices return constants, and others build new objects on every call or read clocks or
 * shared singletons. Indices 10 and 11 update the active voice session and overlay when the app
 * moves to the foreground or background.
 */
package app.voice4

import android.os.Handler
import android.os.HandlerThread
import androidx.compose.runtime.mutableStateOf
import app.auth3.AppVariantHolder
import app.auth3.EndpointConfig
import app.message.cache.AppContext
import voice.overlay.RealtimeVoiceController
import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload
import com.squareup.moshi.Moshi
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LambdaDispatcher(private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Indices outside 0 through 28 fall to the else branch and get a random double in [0, 1).
        return when (index) {
            0 -> null
            1 -> Unit
            2 -> UUID.randomUUID().toString().lowercase()
            3 -> UUID.randomUUID().toString().lowercase()
            4 -> false
            // Each call makes a new scope. SupervisorJob keeps one failed child from cancelling
            // its siblings, and Main.immediate skips re-dispatch when the caller is already on the
            // main thread.
            5 -> CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            6 -> VoiceSessionStore
            7 -> System.currentTimeMillis()
            8 -> null
            // The result is null when no handle is current, because the state value is cast to a
            // nullable handle.
            9 -> (VoiceSessionStore.currentState.value as VoiceSessionHandle?)?.hostKey
            10 -> {
                // Nothing happens unless an active controller exists and reports foreground, and
                // Unit is returned either way.
                RealtimeVoiceController.activeInstance?.takeIf { controller ->
                    controller.foregroundController.isForeground
                }?.let { controller ->
                    (controller.overlayHandle as RealtimeVoiceSession?)?.let { session ->
                        session.appInForeground = true
                        // Output resumes only for a session that is not closing and whose
                        // lifecycle is Connected.
                        if (!session.sessionClosed &&
                            session.stateFlow.value.lifecycle == LifecycleState.Connected
                        ) {
                            session.audioEngine?.resumeOutput()
                        }
                        // Resume runs even when output was not resumed above.
                        session.resumeFromSuspend(VoiceSessionOrigin.BACKGROUND)
                    }
                    controller.foregroundController.setVisible(false)
                    controller.foregroundController.stop()
                    controller.dismissOverlay(
                        reason = "app_foregrounded",
                        fallbackTrigger = true,
                    )
                }
                Unit
            }
            11 -> {
                RealtimeVoiceController.activeInstance?.takeIf { controller ->
                    controller.foregroundController.isForeground
                }?.let { controller ->
                    (controller.overlayHandle as RealtimeVoiceSession?)?.onBackgrounded()
                    // The overlay stays visible only when a session reports it cannot show while
                    // backgrounded. With no session, null == false is false, so it is hidden.
                    controller.foregroundController.setVisible(
                        (controller.overlayHandle as RealtimeVoiceSession?)?.canShowWhileBackgrounded() == false,
                    )
                    controller.dismissOverlay(
                        reason = "app_backgrounded",
                        fallbackTrigger = false,
                    )
                }
                Unit
            }
            12 -> {
                // checkInitialized runs first on each call, and then a new state holding false is
                // returned.
                EndpointConfig.checkInitialized()
                mutableStateOf(false)
            }
            13 -> System.currentTimeMillis()
            14 -> {
                EndpointConfig.checkInitialized()
                "alnevio-mobile"
            }
            // Each call starts a new thread and returns a Handler bound to its looper.
            15 -> HandlerThread("PixelCopy").apply { start() }.let { thread -> Handler(thread.looper) }
            16 -> System.currentTimeMillis()
            17 -> Unit
            18 -> EndpointConfig.getApiBaseUrl()
            19 -> {
                EndpointConfig.checkInitialized()
                false
            }
            20 -> Moshi.Builder().build().adapter(DeviceRemoteConfigPayload::class.java)
            21 -> Unit
            22 -> Unit
            23 -> false
            24 -> AppVariantHolder.variant
            25 -> {
                // Reading the lateinit context fails fast while it is not set yet
                AppContext.current
                "global"
            }
            26 -> Random.nextDouble()
            27 -> {
                val runtime = Runtime.getRuntime()
                // Pairs the used heap (total minus free, floored at 0) with the max heap. For
                // example, 64 MB total and 16 MB free give 48 MB used.
                Pair((runtime.totalMemory() - runtime.freeMemory()).coerceAtLeast(0L), runtime.maxMemory())
            }
            // Gives milliseconds from the monotonic nanoTime clock, so 5_000_000 ns gives 5. This
            // differs from the wall-clock reads at indices 7, 13 and 16.
            28 -> System.nanoTime() / 1_000_000
            else -> Random.nextDouble()
        }
    }
}
