/*
 * Holds a label together with the code and link ranges inside it.
 */
package app.chat

import app.annotation.Label

internal data class InlineAnnotatedText(val text: Label, val codeRanges: List<*>, val linkRanges: List<*>)
