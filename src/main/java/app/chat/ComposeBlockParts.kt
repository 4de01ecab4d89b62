package app.chat

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ComposeBlock's producer (the five-value `ListSection` there, names.tsv): the text is laid
 * out at the box's width off the main thread, which fills the measurer's cache, and then handed over to be shown.
 * (Guess: what it hands over is the text itself once measured.)
 */
internal class TextMeasureProducer(
    private val maxWidth: Int,
    private val text: AnnotatedString,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
) : suspend (ProduceStateScope<AnnotatedString?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<AnnotatedString?>) {
        withContext(Dispatchers.Default) {
            measurer.measure(text, style, constraints = Constraints(maxWidth = maxWidth.coerceAtLeast(0)))
        }
        scope.value = text
    }
}
