/*
 * An Element holding one styled AnnotatedString.
 */
package app.chat

import androidx.compose.ui.text.AnnotatedString

data class TextRun(
    val annotated: AnnotatedString
) : Element
