/*
 * Shows one of two box contents, picked by mode: a flash button built on a camera controller, or
 * text that is measured before it appears. Both constructors fill the same seven untyped fields.
 * The enclosing box calls invoke with its scope, composer and change flags, and invoke runs the
 * matching branch. Mode 0 remembers a click action and shows an icon button. Mode 1 keys its state
 * on the text, style and width, shows a spinner while the measured text is null, and then hands
 * the result to the content lambda.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * mode decides which constructor's fields are in use, so each branch casts them back to that
 * constructor's types.
 * (mode 1, the text measured before it shows, in its @Composable form; mode 0,
 * the camera's flash button, likewise.)
 */
private class ComposeBlock : (Any?, Any?, Any?) -> Any? {
    /**
     * Only the constructors set this, to 0 or 1; invoke treats any value other than 0 as mode 1.
     */
    val mode: Int
    val title: CharSequence
    val enabledState: Any?
    val visibleState: Any?
    val hoverState: Any?
    val focusState: Any?
    val spacingDp: Int
    val content: Any?

    constructor(
        title: String,
        enabledState: MutableState<*>,
        visibleState: MutableState<*>,
        hoverState: MutableState<*>,
        focusState: MutableState<*>,
        content: LifecycleCameraController,
        spacingDp: Int
    ) {
        mode = 0
        this.title = title
        this.enabledState = enabledState
        this.visibleState = visibleState
        this.hoverState = hoverState
        this.focusState = focusState
        this.content = content
        this.spacingDp = spacingDp
    }

    /**
     * In this form the shared fields hold text-layout inputs: enabledState the TextStyle,
     * visibleState the Density, hoverState the LayoutDirection, focusState the TextMeasurer, and
     * content the lambda that shows the measured text.
     */
    constructor(
        title: AnnotatedString,
        enabledState: TextStyle,
        visibleState: Density,
        hoverState: LayoutDirection,
        focusState: TextMeasurer,
        spacingDp: Int,
        content: @Composable (AnnotatedString) -> Unit
    ) {
        mode = 1
        this.title = title
        this.enabledState = enabledState
        this.visibleState = visibleState
        this.hoverState = hoverState
        this.focusState = focusState
        this.spacingDp = spacingDp
        this.content = content
    }

    /**
     * The scope reaches the body as its only argument, and only mode 1 uses it, as a
     * BoxWithConstraintsScope, so for mode 1 the caller must pass that scope type.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // The box's content runs in its @Composable form with the composer the box hands in.
        val body: @Composable (Any?) -> Unit = { boxScope -> if (mode == 0) FlashButton() else Content(boxScope as BoxWithConstraintsScope) }
        (body as (Any?, Any?, Any?) -> Any?)(scope, composer, changed)
        return Unit
    }

    @Composable
    private fun FlashButton() {
                val focus = focusState as MutableState<TriState>
                val isCollapsed = visibleState as MutableState<Boolean>
                val isHovered = hoverState as MutableState<Boolean>
                val shouldBeEnabled = enabledState as MutableState<Boolean>
                // This is true only when enabledState is true, visibleState is false and
                // hoverState is true; for example, true, false, false gives false.
                val should = shouldBeEnabled.value && !isCollapsed.value && isHovered.value
                val label = title as String
                val action = content as LifecycleCameraController
                // Reuse the remembered click handler unless one of its inputs changed
                val onClick = remember(shouldBeEnabled, isCollapsed, isHovered, focus, action, spacingDp) {
                    // All four states and spacingDp are remember keys, so replacing any of them
                    // with a different object creates a new CycleFlashModeAction, while a change
                    // to a state's value alone keeps the old one.
                    val reference = CycleFlashModeAction(
                        shouldBeEnabled,
                        isCollapsed,
                        isHovered,
                        focus,
                        action,
                        spacingDp
                    )
                    reference
                }
                LabeledIconButton(label, onClick as () -> Unit, Modifier, should) { QbotContentLambda(isHovered, focus, 1)() }
    }

    @Composable
    private fun Content(boxScope: BoxWithConstraintsScope) {
        val style = enabledState as TextStyle
        val text = title as AnnotatedString
        val maxWidth = boxScope.constraints.maxWidth
        // A change to any key, including the Density or LayoutDirection held in visibleState and
        // hoverState, throws away the remembered producer and the produced state, so the spinner
        // returns until the text is measured again.
        key(text, style, maxWidth, visibleState, hoverState) {
            val measurer = focusState as TextMeasurer
            val producer = remember(focusState, text, style, maxWidth) { TextMeasureProducer(maxWidth, text, measurer, style) }
            // produceState starts at null and runs the producer in a coroutine, so the first
            // composition after each key change takes the spinner branch.
            val measured = produceState<AnnotatedString?>(null, producer = producer).value
            if (measured == null) {
                // Show a progress indicator until the text is ready
                val size = spacingDp.toFloat()
                val modifier = Modifier
                // The placeholder is spacingDp tall, with the 24 dp spinner at its start edge and
                // centred vertically; for example, 48 gives a 48 dp box.
                Box(modifier.height(size.dp), contentAlignment = Alignment.CenterStart) {
                    CircularProgressIndicator(modifier.size(24.dp))
                }
            } else {
                (content as @Composable (AnnotatedString) -> Unit)(measured)
            }
        }
    }
}
