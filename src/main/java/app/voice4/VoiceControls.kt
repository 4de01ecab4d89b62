package app.voice4

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The voice features' handle that a signed-in host provides while realtime voice is enabled: the context it runs in
 * and the language the user speaks, read anew on each call.
 */
class VoiceController(val context: Context?, private val language: () -> String) {
    fun languageTag(): String = language()
}

/** The voice controller while voice is enabled; null otherwise. */
val LocalVoiceController: ProvidableCompositionLocal<VoiceController?> = staticCompositionLocalOf { null }

/** Sends a command (and its argument) to the running voice session; outside a voice host it does nothing. */
val LocalVoiceCommandHandler: ProvidableCompositionLocal<(String, String) -> Unit> =
    staticCompositionLocalOf { { _: String, _: String -> } }
