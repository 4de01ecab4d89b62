package app.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * Written for WaveBackgroundDrawer's TemplateFitCheck: the template is a format
 * string whose %1$s slot takes the sample and %2$s slot the text; the sample is drawn in the span
 * style.
 */
internal fun buildAnnotatedTemplate(
    template: String,
    sampleText: String,
    text: String,
    style: SpanStyle,
): AnnotatedString = buildAnnotatedString {
    var rest = template
    while (rest.isNotEmpty()) {
        val sample = rest.indexOf("%1\$s").let { if (it < 0) Int.MAX_VALUE else it }
        val body = rest.indexOf("%2\$s").let { if (it < 0) Int.MAX_VALUE else it }
        val at = minOf(sample, body)
        if (at == Int.MAX_VALUE) {
            append(rest)
            break
        }
        append(rest.substring(0, at))
        if (at == sample) withStyle(style) { append(sampleText) } else append(text)
        rest = rest.substring(at + 4)
    }
}

/** True when the text, measured in the style within the packed constraints, does not overflow them. */
internal fun isTextFitting(
    measurer: TextMeasurer,
    style: TextStyle,
    constraints: Long,
    text: AnnotatedString,
): Boolean = !TextSplitting.measure(measurer, text, style, constraints).hasVisualOverflow
