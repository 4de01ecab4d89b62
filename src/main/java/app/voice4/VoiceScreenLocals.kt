package app.voice4

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The voice screen's composition local as its Java frames read it (EmptyPromptLogLambda): the live voice session
 * handle, [LocalVoiceSession], under the name they use.
 */
object VoiceScreenLocals {
    @JvmField
    val screenLocal: ProvidableCompositionLocal<VoiceSessionHandle?> = LocalVoiceSession
}
