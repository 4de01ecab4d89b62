package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.chat.ui.SelectionActions as TextActions
import androidx.compose.material3.Text
import app.ui.ThemePalette as ThemeLocals

// ArtifactTextPanel's members that no file calls (moved line for line out of the class).
// ShowScaffold compiles with the build and went back into ArtifactTextPanel.kt, line for line.
@Composable
fun ShowTextPanel(
    text: String,
    selectionActions: TextActions?,
) {
    val lifecycle = LocalLifecycleOwner.current
    // Keyed on text and lifecycle, so a new text or owner starts over with no prepared result.
    val prepared = remember(text, lifecycle) {
        mutableStateOf<PreparedConversationMarkdown?>(null)
    }
    val preparing =
        remember(text, lifecycle) { mutableStateOf(false) }
    // The loader restarts whenever text or lifecycle changes, writing into the freshly remembered
    // states.
    LaunchedEffect(text, lifecycle) {
        RepeatOnStartLoader(lifecycle, text, prepared, preparing).load()
    }

    val preparedValue = prepared.value
    // Until preparation finishes, plain text is drawn with the same sizes so content shows at
    // once.
    if (preparing.value || preparedValue == null) {
        val emphasis = LocalActionMode.current
        // Falls back to packed sizes 15 and 22 when no action-mode emphasis is provided.
        val fontSize = emphasis?.emphasisRange?.longCharUnits
            ?: AgentUiUtils.packIntSize(15)
        val lineHeight = emphasis?.body?.startInlineReserve
            ?: AgentUiUtils.packIntSize(22)
        // The selection host is used only when actions exist; otherwise the text is not
        // selectable.
        if (selectionActions != null) {
            ComposerActions(selectionActions) {
                TextLayerContent(
                    text = text,
                    fontSize = fontSize,
                    lineHeight = lineHeight,
                )
            }
        } else {
            Text(
                text = text,
                fontSize = fontSize,
                lineHeight = lineHeight,
                color = ThemeLocals.current.OrderedList,
            )
        }
        return
    }

    // Reuses the prepared document and segmentation so markdown is not parsed again while drawing.
    MarkdownUtils.MarkdownText(
        text = text,
        awaitingContent = false,
        interactiveSelection = selectionActions != null,
        showTransparency = true,
        contentLoaded = preparedValue.document,
        resolvedBlocks = preparedValue.segmentation,
        segmentCacheKey = preparedValue.textBlocks,
        selectionActions = selectionActions,
    )
}
