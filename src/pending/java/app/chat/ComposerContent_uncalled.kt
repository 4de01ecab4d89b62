/*
 * Places the composer surface at the bottom centre of a BoxScope. It is either full width or sized
 * from the layout width, and its position is reported through a ComposerPositionCallback. While
 * the composer state is not interactive, its semantics are cleared and a matching overlay consumes
 * every pointer event, so neither touch nor accessibility reaches the surface.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.ui.composerChrome

class ComposerContent(
    private val request: HomeComposerSurfaceRequest,
    private val stateHolder: StateHolder,
    private val offset: Float
) {

    @Composable
    fun BoxScope.Content() {
        val state = request.state
        val composerState = state.composerState
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .composerChrome()
                .then(
                    if (state.settings.fillsWidth) {
                        Modifier.fillMaxWidth()
                    } else {
                        composerWidthModifier(6, request.layout.width)
                    }
                )
                .onGloballyPositioned(
                    remember(request, stateHolder, offset) {
                        ComposerPositionCallback(offset, 1, request, stateHolder)
                    }
                )
                .then(if (!composerState.isInteractive) Modifier.clearAndSetSemantics { } else Modifier)
        ) {
            ComposerSurface(request)
            // Declared after ComposerSurface so the overlay lies on top, and matchParentSize keeps
            // it the same size.
            if (!composerState.isInteractive) {
                // Swallows touches while the composer is not interactive
                Box(
                    Modifier.matchParentSize().pointerInput(Unit) {
                        awaitPointerEventScope {
                            // The loop ends only when the pointerInput coroutine is cancelled,
                            // such as when this Box leaves composition after the state becomes
                            // interactive.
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
