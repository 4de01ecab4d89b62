/*
 * Holds two chat-screen helpers: a factory that builds, configures and loads the WebView for a
 * sandbox preview, and a completion handler for paginated loads of collapsed thread groups. The
 * factory does its work each time the returned (Context) -> BridgeWebView is called. The handler
 * acts only when the result matches the request still pending in state, and then clears that
 * request.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.SessionScope
import app.model.VoiceHistoryConversation
import app.cytalio.BrowserChromeClient
import app.voice.text.BridgeWebView
import app.voice.text.CaptchaKind
import app.voice.text.WebViewFactory
import app.voice.text.loadSandboxPreviewWithGrant
import dagger.hilt.android.EntryPointAccessors
import java.time.Instant
import java.time.ZoneId

/**
 * Returns a lambda rather than a view, so creation runs only when the caller passes a Context;
 * each call builds a new WebView and overwrites webView.value.
 */
internal fun configureSandboxPreviewWebView(
    previewUrl: String,
    previewGrantToken: String,
    previewHost: String,
    webView: MutableState<BridgeWebView?>,
    progress: MutableIntState,
    loadingState: MutableState<Boolean>,
    injectPreviewGrant: Boolean,
    onLoadError: () -> Unit,
    loadErrorState: MutableState<String?>,
): (Context) -> BridgeWebView = { context ->
    WebViewFactory.create(context, CaptchaKind.SANDBOX).apply {
        // The view is published before its settings and loading, so holders of the state can reach
        // it while it is still being set up.
        webView.value = this
        setBackgroundColor(android.graphics.Color.WHITE)
        settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    // Block file:// and content:// reads from the sandbox page.
                    allowFileAccess = false
                    @Suppress("DEPRECATION")
                    allowContentAccess = false
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                    // Sandbox previews should never auto-play; require
                    // an explicit user gesture.
                    mediaPlaybackRequiresUserGesture = true
                    // Builds on the current default user agent, appended to by a factory fetched
                    // through the Hilt entry point on the application context.
                    userAgentString =
                        EntryPointAccessors
                            .fromApplication(
                                context.applicationContext,
                                PreviewEntryPoint::class.java,
                            ).repositoryFactory
                            .get()
                            .appendUserAgent(settings.userAgentString)
                    app.bot.BotUtils.setWebViewDarkMode(settings, isDarkMode = false)
                }
                webChromeClient = BrowserChromeClient(progress, loadingState, 1)
                webViewClient =
                    SandboxPreviewClient(
                        previewHost,
                        injectPreviewGrant,
                        onLoadError,
                        progress,
                        loadErrorState,
                    )
                // Nothing loads when the URL is blank; otherwise a non-blank grant token chooses
                // the grant loader over a plain loadUrl.
                if (previewUrl.isNotBlank()) {
                    if (previewGrantToken.isNotBlank()) {
                        AppLogger.logApp("SandboxPreview: initial_load with_grant=true")
                        loadSandboxPreviewWithGrant(
                            targetUrl = previewUrl,
                            grantToken = previewGrantToken,
                            webView = this,
                            coreType = "system",
                        )
                    } else {
                        AppLogger.log(
                            LogLevel.DEBUG,
                            "Alnevio.WebView",
                            "SandboxPreview: loadUrl host=$previewHost (no grant / fallback)",
                            null,
                        )
                        loadUrl(previewUrl)
                    }
                }
    }
}

/**
 * Completion callback for the paginated collapsed-group load.
 */
private fun handleNextPageLoaded(
    result: NextPageLoadResult,
    request: CollapsedPageRequest,
    collapsedSections: Set<ThreadBucket>,
    enableAutoReveal: Boolean,
    anchorDateBoundaryEnd: Instant,
    pendingRequestState: MutableState<CollapsedPageRequest?>,
    chatViewModel: SessionsViewModel,
    emptyDateFiltered: List<VoiceHistoryConversation>,
    dateFilterState: MutableState<Set<ThreadBucket>>,
    sessionScopeState: MutableState<SessionScope>,
) {
    val (outcome, insertedThreads) = result
    // Compared by reference, so a result for a request that has since been replaced or cleared is
    // dropped without touching the filter, the pending state or the log.
    if (pendingRequestState.value === request) {
        var newSelection = collapsedSections
        // On failure newSelection stays equal to collapsedSections, so the date filter is not
        // updated and expanded_group_count logs 0.
        if (outcome == OperationResult.SUCCESS) {
            newSelection =
                if (enableAutoReveal) {
                    // With auto reveal, RECENT is expanded only if some inserted thread is neither
                    // from automation nor looks like a chat.
                    if (insertedThreads.any { it.origin != "automation" && !threadLooksLikeChat(it) }) {
                        collapsedSections - ThreadBucket.RECENT
                    } else {
                        collapsedSections
                    }
                } else {
                    val zoneId = ZoneId.systemDefault()
                    if (collapsedSections.isNotEmpty() && insertedThreads.isNotEmpty()) {
                        // Each inserted thread gets a bucket from its last end-turn time, or its
                        // last activity time when that is null, measured against the anchor
                        // boundary in the system zone. Those buckets leave the collapsed set. For
                        // example, with two collapsed buckets and every thread landing in one of
                        // them, one bucket stays collapsed.
                        val expandedBuckets =
                            insertedThreads
                                .map { thread ->
                                    dateSectionFor(
                                        thread.lastEndTurnAt ?: thread.lastActivityAt,
                                        anchorDateBoundaryEnd,
                                        zoneId,
                                    )
                                }.toSet()
                        collapsedSections - expandedBuckets
                    } else {
                        collapsedSections
                    }
                }
            updateDateFilter(
                chatViewModel,
                emptyDateFiltered,
                dateFilterState,
                newSelection,
            )
        }

        // Cleared even on failure, so the next request can be tracked.
        pendingRequestState.value = null

        // The scope is logged as its lowercased class simple name, and the expanded count is the
        // number of buckets that left the collapsed set.
        val scopeLabel = sessionScopeState.value::class.java.simpleName.lowercase()
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "task_list_collapsed_pagination_completed scope=$scopeLabel" +
                " outcome=${outcome.name.lowercase()}" +
                " inserted_count=${insertedThreads.size}" +
                " expanded_group_count=${collapsedSections.size - newSelection.size}",
            null,
        )
    }
}
