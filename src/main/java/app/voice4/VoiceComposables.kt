package app.voice4

import androidx.compose.runtime.Composable

/**
 * The voice screens' shared composable lambda that the DefaultPolicy names as its
 * default content slot (written from that call; its body is a guess from "not tied to any state": an empty slot).
 */
object VoiceComposables {
    @JvmField
    val content: @Composable () -> Unit = {}
}
