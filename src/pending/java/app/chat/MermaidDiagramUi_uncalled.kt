// The rest of the file, moved line for line (its caption, status line and view tabs are back in MermaidDiagramUi.kt): no file calls it but restart lambdas that no file builds, an index bag's kind
// that no file builds, and a renderer whose only caller is such a lambda; the start reaches it only through pieces
// that stay out.
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import app.ui.IconGlyph as AppIcon
import app.ui.drawGlyph as AppIconView
import app.ui.getThemeLocals
import app.ui.isDarkTheme

/**
 * In this version the block takes sizes and bitmaps from shared stores keyed by a render token and
 * draws the diagram as an image inside CodeBlock.
 */
object MermaidDiagramUi {
    /**
     * Blocks look up rendered bitmaps by render token in the cache this local provides.
     */
    val diagramSizeLocal = staticCompositionLocalOf { MermaidBitmapCache() }

    @Composable
    fun renderMermaidBlock(rawFence: String, modifier: Modifier = Modifier, config: CodeBlockConfig) {
        // Only the second element of parseCodeFence's result is used as the diagram code; it is
        // recomputed only when rawFence changes.
        val code = remember(rawFence) { parseCodeFence(rawFence).second }

        // With diagrams off, this returns after a plain code block, before any work on the size
        // store, the cache or the effect.
        if (!diagramStyleLocal.current) {
            CodeBlock("mermaid", code, AppIcon.MermaidLine, config = config)
            return
        }

        val darkTheme = isDarkTheme()
        val context = LocalContext.current
        val bitmapCache = diagramSizeLocal.current
        val openFullscreen = LocalCodeFullscreen.current
        // The token depends on both code and theme, so the same diagram in dark and light theme
        // has its own cached bitmap, height and tab state.
        val token = remember(code, darkTheme) { mermaidRenderToken(code, darkTheme) }
        // Loads the persisted diagram sizes once.
        remember(context) {
            // Because the null check is inside the lock, only the first block to arrive sets the
            // file and loads it; later blocks skip past.
            synchronized(MermaidSizeStore.lock) {
                if (MermaidSizeStore.file == null) {
                    val file = File(context.applicationContext.filesDir, "mermaid_diagram_sizes.json")
                    MermaidSizeStore.file = file
                    MermaidSizeStore.load(file)
                }
            }
        }
        // The stored height for this token, or null if none is stored; it is read once per token.
        val cachedHeight = remember(token) {
            synchronized(MermaidSizeStore.lock) { MermaidSizeStore.heights[token] }
        }
        val mode = rememberSaveable(token) { mutableStateOf("DIAGRAM") }
        // A cached bitmap makes the state ready at once; otherwise it starts as loading.
        val renderState = remember(token) {
            val bitmap = bitmapCache.bitmaps.get(token)
            mutableStateOf(if (bitmap != null) MermaidRenderReady(bitmap) else MermaidRenderLoading)
        }
        // It has no keys, so it keeps its last value across token changes until something writes
        // it.
        val heightPx = remember { mutableIntStateOf(0) }
        val value = mode.value
        // Restarts on a new token or a tab change and passes mode, renderState and heightPx as
        // state holders.
        LaunchedEffect(token, value) {
            renderMermaidDiagram(bitmapCache, token, code, darkTheme, context, mode, renderState, heightPx)
        }
        val header: @Composable () -> Unit = { renderViewTabs(mode.value) { mode.value = it } }
        // Expand is offered only when a fullscreen handler is provided; it sends the tab that is
        // current at click time, because the lambda reads mode.value when it is called.
        val onExpand: (() -> Unit)? = if (openFullscreen == null) {
            null
        } else {
            remember(openFullscreen, code, mode) {
                { openFullscreen("mermaid", code, mode.value) }
            }
        }

        // On the source tab this is the same CodeBlock with the tab header and expand action, but
        // without custom content.
        if (mode.value == "SOURCE") {
            CodeBlock("mermaid", code, AppIcon.MermaidLine, header, onExpand = onExpand, config = config)
            return
        }

        // Dark theme puts white at 5% alpha behind the image; light theme uses a fixed opaque
        // color.
        val background = if (isDarkTheme()) Color.White.copy(alpha = 0.05f) else Color(0xFFF5F5F5)
        CodeBlock(
            "mermaid",
            code,
            AppIcon.MermaidLine,
            header,
            content = {
                MermaidDiagramImage(code, modifier, cachedHeight, background, openFullscreen, renderState, heightPx)
            },
            onExpand = onExpand,
            config = config,
        )
    }
}
