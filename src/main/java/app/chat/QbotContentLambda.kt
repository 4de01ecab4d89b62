package app.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.diagnostics.LocalizedStrings

/**
 * The content ComposeBlock's mode 0 (the camera's flash button) draws, kind 1, written
 * from that caller (the bots' callers name another class, app.cytalio's). As CameraScreen's own flash button: the
 * initial of the flash mode's label while flash is available ([available]), else of the unavailable label.
 */
internal class QbotContentLambda(
    private val available: MutableState<Boolean>,
    private val flashMode: MutableState<TriState>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        val label = if (available.value) {
            when (flashMode.value) {
                TriState.Off -> LocalizedStrings.string(R.string.composer_camera_flash_off)
                TriState.Auto -> LocalizedStrings.string(R.string.composer_camera_flash_auto)
                TriState.On -> LocalizedStrings.string(R.string.composer_camera_flash_on)
            }
        } else {
            LocalizedStrings.string(R.string.composer_camera_flash_unavailable)
        }
        Text(text = label.take(1), color = Color.White, style = MaterialTheme.typography.labelLarge)
    }
}
