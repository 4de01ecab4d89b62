/*
 * Draws the parts of a mermaid code block in chat: a caption with an optional spinner, a status
 * line, a two-tab switch between source and diagram, and the block itself. renderMermaidBlock
 * keeps the selected tab in saveable state keyed by the fence code. When diagramStyleLocal is true
 * it shows renderViewTabs above the body. The body either passes the code to MarkdownCodeBlock or
 * hosts a WebView that loads a bundled HTML page with a MermaidWebClient carrying the code and
 * theme. A tab click goes back through the renderViewTabs callback into that same state, so the
 * body recomposes. Text colors come from getThemeLocals, and the dark or light choice comes from
 * isDarkTheme.
 */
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
import androidx.compose.runtime.key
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
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView

// The mermaid block's caption, status line and view tabs (MermaidDiagramUi_uncalled.kt keeps
// the bitmap-cached renderer), with a written block that draws a fence as the tabs over its source or its diagram.
object MermaidDiagramUi {
    /**
     * The default is true, so the tabs and the diagram show unless a provider sets this to false;
     * renderMermaidBlock reads it once for the tabs and once for the choice of body.
     */
    @JvmField // IndexedSupplier kind 1 reads it as a static field
    val diagramStyleLocal = staticCompositionLocalOf { true }

    /**
     * Stacks an optional 20 dp spinner above centered secondary-color text, 10 dp apart; with
     * showSpinner false, only the centered text remains.
     */
    @Composable
    @JvmStatic
    fun renderCaption(text: String, showSpinner: Boolean = true) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (showSpinner) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = getThemeLocals().textSecondary,
                    strokeWidth = 2.dp,
                )
            }
            Text(
                text = text,
                color = getThemeLocals().textSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

    // The block ComposableWrapperLambda restarts, written (the block, in the
    // uncalled piece, needs its bitmap cache and renderer).
    /**
     * A mermaid fence's [code] as the view tabs over its diagram (the mermaid host page in a WebView, as the diagram
     * preview draws it) or its source; [visibility] adds a copy action under the source. Without [diagramStyleLocal]
     * the source shows alone. (Guess: from the block in the uncalled piece.)
     */
    @Composable
    @JvmStatic
    fun renderMermaidBlock(code: String, modifier: Modifier, visibility: MarkdownCodeActionVisibility) {
        // Keyed by code, so a different fence starts again on DIAGRAM, while the same fence keeps
        // its chosen tab across recreation; the values are the plain strings that renderViewTabs
        // emits.
        val mode = rememberSaveable(code) { mutableStateOf("DIAGRAM") }
        Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The tab row appears only when diagrams are enabled; with the local false there is no
            // way to switch modes, so the next check also falls back to source.
            if (diagramStyleLocal.current) renderViewTabs(mode.value) { mode.value = it }
            // Source shows on the SOURCE tab and whenever diagrams are disabled, whatever mode is
            // stored.
            if (mode.value == "SOURCE" || !diagramStyleLocal.current) {
                MarkdownCodeBlock(code, visibility.showCopy)
            } else {
                val dark = isDarkTheme()
                // Keying on code and theme discards the WebView and builds a new one when either
                // changes; the factory runs once per key, and the client captures code and dark
                // when it is created.
                key(code, dark) {
                    AndroidView(
                        factory = { context ->
                            WebView(context).apply {
                                // JavaScript is turned on before the client and URL are set, so
                                // the page can run its scripts from the first load.
                                @android.annotation.SuppressLint("SetJavaScriptEnabled")
                                settings.javaScriptEnabled = true
                                // The code reaches the page only through this client, which is
                                // built with the code, a tag string and the theme flag.
                                webViewClient = MermaidWebClient(code, "mermaid_block", dark)
                                // The page loads from the app assets; the view is always full
                                // width and 260 dp tall, whatever the diagram's size.
                                loadUrl("file:///android_asset/mermaid/mermaid_host.html")
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(260.dp),
                    )
                }
            }
        }
    }

    /**
     * Full-width secondary text with 14 dp padding, a slightly taller line height than
     * renderCaption and no centering.
     */
    @Composable
    fun renderStatusLine(text: String) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            lineHeight = 19.sp,
        )
    }

    @Composable
    @JvmStatic
    fun renderViewTabs(activeMode: String, onModeChanged: (String) -> Unit) {
        // Dark theme uses white at 10% alpha as the track color; light theme uses a fixed opaque
        // color.
        val background = if (isDarkTheme()) Color.White.copy(alpha = 0.1f) else Color(0xFFE3E3E3)
        Row(
            modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(background).padding(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // SOURCE sits on the left and DIAGRAM on the right; a tab is active only when its
            // string equals activeMode exactly, so any other mode value leaves both tabs inactive.
            listOf("SOURCE", "DIAGRAM").forEach { mode ->
                val active = mode == activeMode
                val tint = if (active) getThemeLocals().textPrimary else getThemeLocals().textTertiary
                // A click calls onModeChanged even on the tab that is already active; the active
                // tab gets the theme fill and the primary tint, and the other tab gets a
                // transparent background and the tertiary tint.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (active) getThemeLocals().fill else Color.Transparent)
                        .clickable { onModeChanged(mode) }
                        .height(24.dp)
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // SOURCE shows a terminal glyph at 14 sp, and DIAGRAM shows a play glyph at 16
                    // sp.
                    if (mode == "SOURCE") {
                        AppIconView(AppIcon.DevelopmentTerminalLine, 14.sp, tint)
                    } else {
                        AppIconView(AppIcon.PlayFill, 16.sp, tint)
                    }
                }
            }
        }
    }
}
