package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function2
import model.RetryTarget

/*
 * Written from ComposerLambda's retry panel (kind 0): its texts, its two click
 * callbacks and its button.
 */

/** The panel's string resources: the field's [placeholder] and the submit button's [confirmLabel]. */
class RetryPanelText(val placeholder: Int, val confirmLabel: Int)

/** The first button (kind 1): hands [onAction] the [target] with no text, the request retried as it was. */
class TargetCallback(val onAction: Function2<Any?, Any?, Any?>, val target: RetryTarget, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = onAction.invoke(target, null)
}

/**
 * The submit button (kind 7): hands [onAction] the [target] and the edited [text]; with [keepOriginal] the text is
 * left out and the request is retried as it was.
 */
class TargetTextCallback(
    val onAction: Function2<Any?, Any?, Any?>,
    val target: RetryTarget,
    val keepOriginal: Boolean,
    val text: String,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = onAction.invoke(target, if (keepOriginal) null else text)
}

/** The panel's buttons: a filled button with [label], or a small progress indicator while [busy]. */
object ComposerButtons {
    @Composable
    fun actionButton(
        label: String,
        containerColor: Color,
        contentColor: Color,
        busy: Boolean,
        enabled: Boolean,
        onClick: () -> Any?,
        modifier: Modifier,
        elevation: Float = 0.0f,
    ) {
        Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = enabled,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = elevation.dp),
        ) {
            if (busy) {
                CircularProgressIndicator(Modifier.size(16.dp), color = contentColor, strokeWidth = 2.dp)
            } else {
                Text(label)
            }
        }
    }
}
