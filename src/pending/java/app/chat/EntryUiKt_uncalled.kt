// Composables of the file beside this one that no built or start file calls (ThemedSurface, EntryHost and
// ShowEntryIcon went back, for their restarts DispatchLambda2 and ShowHideAction): their only callers are restart lambdas
// and index bags that no file constructs (the report of session 17, part chatc, names each). They read a composer
// request of another version (session, return prompt, toolbar, inset heights, scrim, callbacks, config, the surface
// and its overlay, the holder's update, reset and click); moved here line for line. Stays out of the build.
package app.chat

import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imeAnimationSource
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.surface.LocalIgnoreImeInsets
import app.surface.LocalSurfaceScope
import app.theme.LocalComposerAccessory
import app.theme.ViewInsetsContainer
import app.theme.chatColors
import app.theme.composerBackground
import app.theme.graphicsAlpha
import app.ui.isDarkTheme
import kotlin.math.roundToInt

@Composable
fun EntryContent(holder: StateHolder) {
    if (holder.isChatEmpty.value) return
    val entry = holder.state.value ?: return
    val style = entry.style
    val state = entry.state
    val session = state.session
    val density = LocalDensity.current.density

    // Refreshing on these keys reruns whenever the prompt, toolbar, inset height or session
    // changes, including when the session becomes active and the early return below skips the
    // rest.
    LaunchedEffect(state.input.showReturnPrompt, state.toolbar.visible, style.insetHeight, session.isActive) {
        entry.refresh()
    }
    if (session.isActive) return

    val showScrim = style.showScrim
    // When IME insets are ignored, only the navigation bar pads the scrim; otherwise the composer
    // insets, or the plain IME as a fallback, are joined with the bar.
    val insets = if (LocalIgnoreImeInsets.current) {
        WindowInsets.navigationBars
    } else {
        (LocalComposerWindowInsets.current ?: WindowInsets.ime).union(WindowInsets.navigationBars)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (showScrim) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .windowInsetsPadding(insets)
                    .height(32.dp)
                    .background(scrimColor())
            )
        }
        CompositionLocalProvider(LocalSurfaceScope provides entry.scope) {
            EntryItem(
                entry = { EntryRow(entry) },
                visible = state.input.showReturnPrompt,
                hasOverlay = state.input.supportsQueue,
                onHeightChanged = { height -> holder.composerHeight = (height.value * density).roundToInt() },
                modifier = Modifier
            )
        }
        val overlay = holder.overlay()
        if (overlay != null) {
            SurfaceOverlay(overlay)
        }
    }
}

@Composable
internal fun EntryBody(
    holder: StateHolder,
    entry: HomeComposerSurfaceRequest
) {
    val state = entry.state
    // Identifies this body while it is registered with the holder.
    val token = remember(holder) { Any() }
    SideEffect {
        holder.register(token, entry)
    }
    DisposableEffect(holder, token) {
        onDispose { holder.unregister(token) }
    }
    if (state.session.isActive) {
        ComposerSurface(
            state.copy(input = state.input.copy(preview = null)),
            entry.callbacks,
            entry.style,
            entry.actions,
            entry.config
        )
    } else {
        // Keeps the space of the composer measured by the holder.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val height = holder.composerHeight
                    // Both bounds are pinned to the holder's measured height, so this placeholder
                    // always occupies exactly the space the floating composer took, and the
                    // content above does not jump when the real composer is swapped in or out.
                    val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
                    layout(placeable.width, height) { placeable.place(0, 0) }
                }
        )
    }
}

@Composable
internal fun EntryRow(
    entry: HomeComposerSurfaceRequest
) {
    val style = entry.style
    val state = entry.state
    val accessory = LocalComposerAccessory.current
    val input = state.input
    // The accessory only shows for a return prompt without queue support and only if one is
    // provided.
    val showAccessory = input.showReturnPrompt && !input.supportsQueue && accessory != null
    val progress = rememberEntryAlpha(showAccessory)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = (20 * progress.value).dp),
        verticalAlignment = Alignment.Bottom
    ) {
        if (showAccessory && accessory != null) {
            Box(
                modifier = Modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Laying out at a fraction of the measured width lets the accessory slide
                        // in: at progress 0.5 a 96 px wide accessory reserves 48 px while still
                        // drawing its full content.
                        val width = (placeable.width * progress.value).roundToInt()
                        layout(width, placeable.height) { placeable.place(0, 0) }
                    }
                    .padding(end = 12.dp)
                    .graphicsAlpha { progress.value }
            ) {
                accessory()
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            ComposerSurface(
                state,
                entry.callbacks,
                style.copy(
                    insetHeight = (1f - progress.value) * style.insetHeight,
                    topInset = (1f - progress.value) * style.topInset
                ),
                entry.actions,
                entry.config
            )
        }
    }
}
