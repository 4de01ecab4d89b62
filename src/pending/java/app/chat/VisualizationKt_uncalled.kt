// The visualization renderer of the file beside this one: its one caller is its restart lambda, which no file
// constructs (the conversation's visualizations render through their web view); it reads a visualization context and
// registry of another version; moved here line for line. Stays out of the build.
package app.chat

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.model.ConversationVisualizationPresentation
import app.diagnostics.LocalizedStrings
import app.theme.LocalColors
import app.theme.isAppDarkTheme
import java.util.UUID
import kotlinx.coroutines.CancellationException

@Composable
fun RenderVisualization(
    visualization: ConversationVisualizationPresentation,
    height: Int = 260
) {
    val diagram = visualization.hash
    val diagramHash = visualization.cloudID
    val visualizationState = LocalConversationVisualization.current
    val latestState = rememberUpdatedState(visualizationState)
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val isEnabled = visualizationLocal.current
    val hasRendered = remember { mutableStateOf(false) }
    val showRenderedDiagram = hasRendered.value && isEnabled &&
        lifecycleState.value.isAtLeast(Lifecycle.State.STARTED)
    // An artifact is only reused when every match shares one id and its size is in range.
    val artifact = remember(visualization, visualizationState?.artifacts) {
        val cachedArtifacts = visualizationState?.artifacts ?: emptyList()
        // Artifacts are only looked up when there is no cloud id; a cloud id alone counts as
        // content.
        if (diagramHash == null) {
            val matches = cachedArtifacts.filter {
                it.messageId == visualization.messageId || it.sourceMessageId == visualization.messageId
            }
            // Matches spanning more than one artifact id are ambiguous, so nothing is reused; an
            // empty match list also yields null here.
            if (matches.map { it.id }.toSet().size == 1) {
                val candidate = matches.firstOrNull()
                val size = candidate?.sizeBytes
                // Inside this branch diagramHash is always null, so the limit is always 1_000_000
                // bytes.
                val maxSize = if (diagramHash == null) 1_000_000 else 131_072
                // A size of zero, a negative size or a missing size rejects the candidate.
                if (size != null && size in 1L..maxSize) candidate else null
            } else {
                null
            }
        } else {
            null
        }
    }
    // Any change to session, diagram or artifact version makes a new key, which resets the
    // payload, error flag and retry count below.
    val storeKey = "${visualizationState?.sessionId}:$diagram:${artifact?.id}:${artifact?.updatedAt}:${artifact?.contentHash}"
    val diagramPayload = remember(storeKey) { mutableStateOf<String?>(null) }
    val isRendering = remember(storeKey) { mutableStateOf(false) }
    val retryCount = remember(storeKey) { mutableIntStateOf(0) }
    // The requested height is clamped to 96..2000 dp, for example 50 becomes 96.
    val diagramHeight = remember(diagram) { mutableIntStateOf(height.coerceIn(96, 2000)) }
    val hasContent = diagramHash != null || artifact != null
    val isDark = isAppDarkTheme()
    val colorScheme = LocalColors.current
    val cardColor = formatColor(colorScheme.card)
    val backgroundColor = formatColor(colorScheme.background)
    val borderColor = formatColor(colorScheme.border)
    val mutedTextColor = formatColor(colorScheme.border)
    val textColor = formatColor(colorScheme.textPrimary)
    val surfaceColor = formatColor(colorScheme.surface)
    val accentColor = formatColor(colorScheme.accent)
    val theme = VisualizationTheme(
        cardColor,
        backgroundColor,
        borderColor,
        mutedTextColor,
        textColor,
        surfaceColor,
        accentColor,
        isDark
    )
    // Reset whenever the payload key, theme or visibility changes so the WebView reloads its HTML
    // once for that combination.
    val diagramLoaded = remember(storeKey, theme, showRenderedDiagram) { mutableStateOf(false) }
    val registry = LocalVisualizationRegistry.current
    // Generated once per composition instance so register and unregister refer to the same entry.
    val registrationId = remember { "visualization:" + UUID.randomUUID() }
    // Runs after every successful recomposition so the registry always holds the latest state and
    // payload.
    SideEffect {
        registry.register(registrationId, visualizationState, diagramPayload.value)
    }
    DisposableEffect(registry, registrationId) {
        onDispose { registry.unregister(registrationId) }
    }
    // Bumping retryCount restarts this effect even when the key and visibility are unchanged.
    LaunchedEffect(showRenderedDiagram, storeKey, retryCount.intValue) {
        // Read through rememberUpdatedState so a restarted effect sees the current context, not
        // the one captured at launch.
        val context = latestState.value
        // Skips loading while hidden, without content or context, or when a payload is already
        // present, so a loaded diagram is not fetched twice.
        if (!showRenderedDiagram || !hasContent || context == null || diagramPayload.value != null) {
            return@LaunchedEffect
        }
        try {
            diagramPayload.value = context.loadVisualization(visualization, artifact)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other load failure switches to the error caption with a retry button.
            isRendering.value = true
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("conversation.visualization")
            .onGloballyPositioned { setFlag(hasRendered, true) }
    ) {
        val currentPayload = diagramPayload.value
        if (currentPayload != null && visualizationState != null && showRenderedDiagram && !isRendering.value) {
            // Keying on the retry count replaces the WebView on each retry instead of reusing the
            // old one.
            key(storeKey, retryCount.intValue) {
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            webViewClient = object : WebViewClient() {
                                override fun onReceivedError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    error: WebResourceError?
                                ) {
                                    // Any resource error in the page moves the view into the error
                                    // state.
                                    isRendering.value = true
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(diagramHeight.intValue.dp),
                    onRelease = { view -> view.destroy() },
                    update = { view ->
                        if (!diagramLoaded.value) {
                            diagramLoaded.value = true
                            view.loadDataWithBaseURL(null, theme.toHtml(currentPayload), "text/html", "utf-8", null)
                        }
                    }
                )
            }
        } else if (currentPayload != null && !isRendering.value) {
            // Holds the diagram's height while hidden so the layout does not jump when it
            // reappears.
            Box(modifier = Modifier.height(diagramHeight.intValue.dp))
        } else {
            val visualizationCaption = when {
                visualizationState == null -> LocalizedStrings.getLocalizedString(2131888175, arrayOf<Any>())
                isRendering.value -> LocalizedStrings.getLocalizedString(2131888173, arrayOf<Any>())
                !hasContent -> LocalizedStrings.getLocalizedString(2131888176, arrayOf<Any>())
                else -> LocalizedStrings.getLocalizedString(2131888174, arrayOf<Any>())
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = diagramHeight.intValue.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val isInteractive = visualizationState != null && hasContent && !isRendering.value
                VisualizationStatus(visualizationCaption, isInteractive)
                // Retry is offered only with a context and after an error or when there is no
                // content.
                if (visualizationState != null && (isRendering.value || !hasContent)) {
                    TextButton(
                        onClick = {
                            diagramPayload.value = null
                            isRendering.value = false
                            diagramLoaded.value = false
                            retryCount.intValue += 1
                        },
                        modifier = Modifier.testTag("conversation.visualization.retry")
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Refresh,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }
        }
    }
}
