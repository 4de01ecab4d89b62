// TemplateFitCheck, the other class of src/main/kotlin/app/chat/WaveBackgroundDrawer.kt: no file builds it (it is
// private there) and it reads a text template model no file declares (AnnotatedStyle, TextLayoutResult as a measurer,
// TextEmphasis, buildAnnotatedTemplate, isTextFitting); moved here line for line, out of the build.
package app.chat

private class TemplateFitCheck(
    private val text: String,
    private val template: String,
    private val style: AnnotatedStyle,
    private val layout: TextLayoutResult,
    private val emphasis: TextEmphasis,
    private val seed: Long,
    private val sampleIsText: Boolean
) : (String) -> Boolean {
    override fun invoke(sampleText: String): Boolean {
        // The sample either fills the sample slot or replaces the text slot of the template.
        val annotated = if (sampleIsText) {
            buildAnnotatedTemplate(
                template = template,
                sampleText = text,
                text = sampleText,
                style = style
            )
        } else {
            buildAnnotatedTemplate(
                template = template,
                sampleText = sampleText,
                text = text,
                style = style
            )
        }
        return isTextFitting(layout, emphasis, seed, annotated)
    }
}
