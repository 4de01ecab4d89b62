/*
 * Builds the bottom entry composer and its surroundings: a faded-in entry box that blocks touch
 * and accessibility while no overlay is shown, a modifier that pads for IME and navigation-bar
 * insets and reserves extra height, and a surface that publishes a theme color and insets through
 * composition locals. Visibility and overlay flags reach a StateHolder taken from LocalEntryState,
 * which EntryContent provides before drawing the holder's current request. Every reader of that
 * local returns early when no holder is provided.
 */
@file:JvmName("EntryUiKt")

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

/**
 * Null by default, so EntryHost and ShowEntryIcon do nothing outside an EntryContent that provides
 * a holder.
 */
@JvmField
val LocalEntryState = staticCompositionLocalOf<StateHolder?> { null }
/**
 * ThemedSurface sets this only while visible; entryInsetModifier falls back to the plain IME
 * insets when it is null.
 */
val LocalComposerWindowInsets = staticCompositionLocalOf<WindowInsets?> { null }
/**
 * Holds the scrim color while ThemedSurface is visible and null while it is hidden.
 */
val LocalContentColor = staticCompositionLocalOf<Color?> { null }


/**
 * Picks the dark or light chat background to match the current theme.
 */
@Composable
private inline fun scrimColor(): Color =
    if (isDarkTheme()) {
        chatColors().darkBackground
    } else {
        chatColors().lightBackground
    }



@Composable
fun EntryItem(
    entry: @Composable () -> Unit,
    visible: Boolean,
    hasOverlay: Boolean,
    onHeightChanged: (Dp) -> Unit,
    modifier: Modifier
) {
    // Called before the early return so the animation state stays remembered while hidden, letting
    // the next show fade from 0 instead of starting at full opacity.
    val alpha = rememberEntryAlpha(visible)
    if (!visible) return
    val density = LocalDensity.current

    // The reported height includes the bottom padding, which the union makes at least 44dp: a 24dp
    // navigation bar gives 44dp, a 48dp bar gives 48dp.
    Box(
        modifier = modifier
            .onSizeChanged { size -> onHeightChanged(with(density) { size.height.toDp() }) }
            .composerBackground()
            .windowInsetsPadding(
                WindowInsets.navigationBars
                    .union(WindowInsets(0.dp, 0.dp, 0.dp, 44.dp))
                    .only(WindowInsetsSides.Bottom)
            )
            .padding(start = 20.dp)
    ) {
        // Without an overlay, clearing semantics hides the entry from accessibility, just as the
        // Spacer below hides it from touch.
        Box(
            modifier = Modifier
                .graphicsAlpha { alpha.value }
                .then(if (!hasOverlay) Modifier.clearAndSetSemantics { } else Modifier)
        ) {
            entry()
            if (!hasOverlay) {
                // Swallows all pointer input so the entry cannot be used.
                Spacer(
                    modifier = Modifier
                        .matchParentSize()
                        .pointerInput(Unit) {
                            // The loop never ends by itself; it stops when the Spacer leaves
                            // composition, for example once hasOverlay turns true.
                            awaitPointerEventScope {
                                while (true) {
                                    awaitPointerEvent().changes.forEach { it.consume() }
                                }
                            }
                        }
                )
            }
        }
    }
}

@Composable
fun rememberEntryAlpha(visible: Boolean): State<Float> {
    // Showing fades in over 220 ms, while hiding snaps straight to 0.
    return animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = if (visible) tween(220) else snap(),
        label = "homeAssistantEntry"
    )
}

fun Modifier.withComposerHeight(
    composerHeight: () -> Int
): Modifier {
    // Content is measured and placed at the top, and composerHeight() is added below it: 100px of
    // content with 150px extra reports 250px.
    return this.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(placeable.width, placeable.height + composerHeight()) { placeable.place(0, 0) }
    }
}

@Composable
fun entryInsetModifier(visible: Boolean): Modifier {
    val minHeight = 44.dp
    val density = LocalDensity.current
    val navigationBars = WindowInsets.navigationBars
    // When IME insets are ignored only the navigation bars count.
    val insets = if (LocalIgnoreImeInsets.current) {
        WindowInsets(0, 0, 0, 0)
    } else {
        LocalComposerWindowInsets.current ?: WindowInsets.ime
    }
    // The union pads by whichever bottom inset is larger.
    val paddedModifier = Modifier.windowInsetsPadding(insets.union(navigationBars))

    return paddedModifier.withComposerHeight {
        if (visible) {
            // Extra height on top of that padding, for example at density 2 with a 600px IME and a
            // 48px bar: 600 + 88 = 688px.
            maxOf(insets.getBottom(density), navigationBars.getBottom(density)) +
                with(density) { minHeight.roundToPx() }
        } else {
            // Hidden entries keep the padding but reserve no extra height.
            0
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThemedSurface(visible: Boolean, hasOverlay: Boolean, content: @Composable () -> Any?) {
    val view = LocalView.current
    val ime = WindowInsets.ime
    val imeSource = WindowInsets.imeAnimationSource
    val imeTarget = WindowInsets.imeAnimationTarget
    // Below API 30 the plain IME insets are used as they are.
    val windowInsetsState = remember<WindowInsets>(view, ime, imeSource, imeTarget) {
        if (Build.VERSION.SDK_INT >= 30) ViewInsetsContainer(view, ime, imeSource, imeTarget) else ime
    }
    val themeColor = if (visible) {
        scrimColor()
    } else {
        null
    }

    CompositionLocalProvider(
        LocalContentColor provides themeColor,
        LocalComposerWindowInsets provides if (visible) windowInsetsState else null,
    ) {
        content()
        // Composed after content and inside the same providers, so it sees the same locals.
        ShowEntryIcon(hasOverlay)
    }
}
@Composable
fun EntryHost(visible: Boolean, hasOverlay: Boolean) {
    val state = LocalEntryState.current ?: return
    // Runs after every successful composition, so the holder always has the latest flags.
    SideEffect {
        state.update(visible, hasOverlay)
    }
    // Keyed by the holder, so leaving composition or switching holders resets the old one.
    DisposableEffect(state) {
        onDispose { state.reset() }
    }
}

@Composable
fun ShowEntryIcon(hasOverlay: Boolean) {
    val state = LocalEntryState.current ?: return
    // While the overlay is shown, onClick fires after each composition, not only the first.
    if (hasOverlay) {
        SideEffect { state.onClick() }
    }
}

// ---- The restart form ProgressAction re-enters ----

/**
 * The holder's composer surface: the request in front drawn as the home composer content, with the holder as the
 * entry state of what it draws. Nothing while no screen has registered a request. (Guess: no body anywhere.)
 */
@Composable
fun EntryContent(holder: StateHolder) {
    // A null request draws nothing.
    val request = holder.state.value ?: return
    // Any EntryHost or ShowEntryIcon composed inside the request's content reads this holder.
    CompositionLocalProvider(LocalEntryState provides holder) {
        ChatButtons.Content(request.state, request.actions, request.style, request.automation, request.plusMenuContent)
    }
}
