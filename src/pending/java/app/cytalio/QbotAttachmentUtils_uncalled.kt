// A member of app/cytalio/QbotAttachmentUtils.kt that no file calls (renderRow), over composition locals and a
// QbotItemsComposable composable that no file declares; moved here line for line, out of the build.
package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotItem

internal object QbotAttachmentUtilsUncalled {
    /**
     * Reads voice and quote locals from the current composition and draws the items full width,
     * leaving 32dp at the end.
     */
    @Composable
    fun renderRow(
        items: List<QbotItem>,
        panel: QbotPanelState,
        isScrolling: () -> Boolean
    ) {
        val voiceEngine = LocalVoiceEngine.current
        val voiceEnabled = LocalVoiceEnabled.current
        // Viewport is null when no quote state is provided.
        val viewport = LocalQbotQuoteState.current?.viewport
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 32.dp)
        ) {
            QbotItemsComposable(
                items = items,
                voiceEngine = voiceEngine,
                panel = panel,
                voiceEnabled = voiceEnabled,
                viewport = viewport,
                isScrolling = isScrolling
            )
        }
    }
}
