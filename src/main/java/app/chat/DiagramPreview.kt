package app.chat

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.TopBar
import app.ui.getThemeLocals
import app.ui.isDarkTheme

/**
 * The "mermaid-diagram" route's screen (RouteContentLambda case 11; InvokeAction variant 1 is its restart): the
 * diagram [source] under a top bar with the route's [title], opened in [mode] ("DIAGRAM" or "SOURCE", the two
 * values of the inline block's view tabs) and switchable between the two. The diagram is drawn by the mermaid host
 * page in a WebView through [MermaidWebClient], as the qbot diagram view does. A source the store no longer holds
 * ([missing]) shows a notice instead.
 */
@Composable
fun renderPreviewSheet(title: String, source: String, mode: String, onBack: () -> Unit, missing: Boolean) {
    val colors = getThemeLocals()
    var current by rememberSaveable(mode) { mutableStateOf(if (mode == "SOURCE") "SOURCE" else "DIAGRAM") }
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar(
            title = title,
            onBack = onBack,
            actions = if (missing) null else {
                {
                    for (option in listOf("SOURCE", "DIAGRAM")) {
                        TextButton(onClick = { current = option }) {
                            Text(
                                if (option == "SOURCE") "Source" else "Diagram",
                                color = if (option == current) colors.textPrimary else colors.textTertiary,
                            )
                        }
                    }
                }
            },
        )
        when {
            missing -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("This diagram is no longer available.", color = colors.textSecondary, fontSize = 14.sp)
            }
            current == "SOURCE" -> SourceTextView(source)
            else -> MermaidDiagramView(source, isDarkTheme())
        }
    }
}

/** The mermaid host page in a WebView, asked to draw [source] once the page has loaded. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun MermaidDiagramView(source: String, dark: Boolean) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // The client is set before loadUrl so it receives this load's page events.
                webViewClient = MermaidWebClient(source, "mermaid_preview", dark)
                loadUrl("file:///android_asset/mermaid/mermaid_host.html")
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/** Source text in a monospace face, selectable and scrolling both ways (the diagram's and the code reader's source views). */
@Composable
fun SourceTextView(text: String) {
    val colors = getThemeLocals()
    SelectionContainer {
        Text(
            text,
            color = colors.textPrimary,
            fontFamily = FontFamily.Monospace,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .horizontalScroll(rememberScrollState())
                .padding(16.dp),
        )
    }
}

/** The diagram preview's status line (rendering, failed): its [glyph] and [text] as a markdown block's status label. */
@Composable
fun renderStatusText(glyph: app.ui.IconGlyph, text: String, enabled: Boolean) {
    StatusLabel(glyph, text, enabled)
}

/**
 * [renderPreviewSheet] for its Java restart lambda (InvokeAction), which hands the changed flags and the composer
 * first, as R8 ordered them.
 */
fun renderPreviewSheet(changed: Int, composer: androidx.compose.runtime.Composer, title: String, source: String, mode: String, onBack: () -> Unit, missing: Boolean) {
    app.navigation.restart(composer, changed) { renderPreviewSheet(title, source, mode, onBack, missing) }
}
