package app.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The markdown reader's composition locals that ArtifactMarkdownContent provides around its document list: the
 * document's source text and the updater of the list's expanded state.
 */
object MarkdownLocals {
    @JvmField
    val LocalContentValue: ProvidableCompositionLocal<String?> = staticCompositionLocalOf { null }

    @JvmField
    val LocalStateUpdater: ProvidableCompositionLocal<((Any?) -> Unit)?> = staticCompositionLocalOf { null }
}
