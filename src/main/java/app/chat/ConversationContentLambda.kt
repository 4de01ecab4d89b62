/*
 * Draws one of two Compose contents from a single class. Kind 0 shows an artifact image loaded
 * through Coil, with a fallback preview and a progress spinner. Kind 1 shows the composer bar,
 * either in landing form or driven by a host state. Each public constructor stores its arguments
 * in the same ten generic slots of the private constructor, and invoke casts those slots back by
 * kind, so the slot order in a constructor and in its branch must match. Image load progress
 * reaches the caller through the two MutableState flags it passes in.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import app.ui.AppUtils.renderAsyncImage as ZoomableImage
import app.components.ComposerPanel as ComposerBar
import app.components.ComposerPanelActions as ComposerBarActions
import app.components.ComposerPanelState as ComposerBarState
import app.components.ComposerPlacement as ComposerMode
import app.composer.InputAvailability
import app.composer.LandingActions
import app.composer.LandingOptions
import app.model.ConversationArtifactContent
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import java.io.Serializable

/** Composable content for several screens; [kind] selects which one is drawn. */
class ConversationContentLambda private constructor(
    private val kind: Int,
    private val payload: Any?,
    private val label: Any?,
    private val extra: Any?,
    private val expandedState: MutableState<*>,
    private val flag: Boolean,
    private val callbackA: Any?,
    private val callbackB: Any?,
    private val viewOrContent: Any?,
    private val enabled: Boolean,
) {

    /**
     * Kind 0 slots: context in label, loader in extra, loaded flag in expandedState, failed flag
     * in callbackA, fallback bitmap in callbackB, artifact content in viewOrContent.
     */
    constructor(
        payload: Serializable,
        context: Context,
        imageLoader: ImageLoader,
        loadedState: MutableState<Boolean>,
        flag: Boolean,
        failedState: MutableState<Boolean>,
        fallbackBitmap: ImageBitmap?,
        content: ConversationArtifactContent,
        enabled: Boolean,
    ) : this(0, payload, context, imageLoader, loadedState, flag, failedState, fallbackBitmap, content, enabled)

    /**
     * Kind 1 slots: options in label, availability in extra, actionsOpen in expandedState, landing
     * actions in callbackA, mode in callbackB, voice store in viewOrContent.
     */
    constructor(
        host: ComposerComposerHostState,
        flag: Boolean,
        options: LandingOptions?,
        enabled: Boolean,
        availability: InputAvailability,
        actionsOpen: MutableState<Boolean>,
        landingActions: LandingActions,
        mode: ComposerMode,
        voice: SpeechToTextStore?,
    ) : this(1, host, options, availability, actionsOpen, flag, landingActions, mode, voice, enabled)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Any kind other than 0 or 1 draws nothing.
        when (kind) {
            0 -> {
                // Kind 0 needs a BoxWithConstraintsScope; a plain BoxScope throws
                // ClassCastException here.
                val boxScope = scope as BoxWithConstraintsScope
                val content = viewOrContent as ConversationArtifactContent
                val data = payload as Serializable
                val context = label as Context
                val loadedState = expandedState as MutableState<Boolean>
                val failedState = callbackA as MutableState<Boolean>
                val constraints = boxScope.constraints
                // The request is keyed on the box's max size, so a new layout size builds a new
                // request. coerceAtLeast(1) keeps a zero dimension from reaching Coil, e.g. 0x600
                // becomes 1x600.
                val request = remember(data, context, constraints.maxWidth, constraints.maxHeight) {
                    ImageRequest.Builder(context)
                        .data(data)
                        .size(constraints.maxWidth.coerceAtLeast(1), constraints.maxHeight.coerceAtLeast(1))
                        .scale(Scale.FIT)
                        .build()
                }
                // The transform marks the image loaded on success and passes the state on
                // unchanged. An error sets the failed flag only when flag is true, and neither
                // path ever sets a flag back to false.
                val painter = rememberAsyncImagePainter(
                    model = request,
                    imageLoader = extra as ImageLoader,
                    transform = { state ->
                        if (state is AsyncImagePainter.State.Success) loadedState.value = true
                        state
                    },
                    onState = { state ->
                        if (flag && state is AsyncImagePainter.State.Error) failedState.value = true
                    },
                )
                // The fallback bitmap is drawn only until the first success, beneath the zoomable
                // image that follows it in the box.
                if (!loadedState.value) {
                    (callbackB as ImageBitmap?)?.let { previewImage(it, content.filename) }
                }
                val filename = content.filename
                ZoomableImage(painter, filename, data, Modifier.fillMaxSize(), { })
                // The white, centered spinner shows while enabled and nothing has loaded yet.
                if (enabled && !loadedState.value) {
                    CircularProgressIndicator(
                        modifier = with(boxScope) { Modifier.align(Alignment.Center) },
                        color = Color.White,
                    )
                }
            }
            1 -> {
                val host = payload as ComposerComposerHostState
                // Attachments count only when a pending attachment exists and the list is
                // non-empty.
                val hasAttachments = host.pendingAttachment != null && host.attachments.isNotEmpty()
                // flag picks the landing bar, which is built from the landing options instead of
                // the host.
                if (flag) {
                    val actionsOpen = expandedState as MutableState<Boolean>
                    val landingActions = callbackA as LandingActions
                    // The actions menu opens only when it is toggled on and the options are
                    // present with actionsAvailable true. Input is enabled only when enabled is
                    // true and availability is not blocked. Sending, stop, attachments, selectors
                    // and voice stay off.
                    val barState = ComposerBarState(
                        actionsOpen.value && (label as LandingOptions?)?.actionsAvailable == true,
                        ComposerMode.Landing,
                        false,
                        false,
                        false,
                        enabled && !(extra as InputAvailability).isBlocked(),
                        false,
                        false,
                        false,
                        false,
                        null,
                    )
                    ComposerBar(
                        barState,
                        ComposerBarActions(
                            { actionsOpen.value = !actionsOpen.value },
                            { actionsOpen.value = false },
                            {
                                // Both landing actions close the menu before opening their target;
                                // the last four actions do nothing.
                                actionsOpen.value = false
                                landingActions.openPrimary()
                            },
                            {
                                actionsOpen.value = false
                                landingActions.openSecondary()
                            },
                            { },
                            { },
                            { },
                            { },
                        ),
                        null,
                    )
                } else {
                    // In the host-driven bar, the stop control needs both stopAvailable and
                    // isRunning, and the actions menu is open when the host's active panel is
                    // Actions.
                    val barState = ComposerBarState(
                        host.activePanel == ComposerPanel.Actions,
                        callbackB as ComposerMode,
                        host.isSending,
                        host.stopAvailable && host.isRunning,
                        hasAttachments,
                        host.inputEnabled,
                        host.showModelSelector,
                        host.showModeSelector,
                        host.voiceAvailable,
                        host.voiceActive,
                        viewOrContent as SpeechToTextStore?,
                    )
                    // All eight actions are forwarded from the host, in the same order as the
                    // landing list above.
                    ComposerBar(
                        barState,
                        ComposerBarActions(
                            host.onToggleActions,
                            host.onDismissActions,
                            host.onPrimaryAction,
                            host.onSecondaryAction,
                            host.onSend,
                            host.onStop,
                            host.onTextChange,
                            host.onModeChange,
                        ),
                        null,
                    )
                }
            }
        }
    }
}
