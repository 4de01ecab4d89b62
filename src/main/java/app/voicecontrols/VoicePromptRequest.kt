package app.voicecontrols

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Asks the voice host for its restart prompt, with the reason; outside a voice host it does nothing. */
val LocalVoicePromptRequest: ProvidableCompositionLocal<(String) -> Unit> = staticCompositionLocalOf { { _: String -> } }
