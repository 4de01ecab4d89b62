/*
 * An answer in progress: chosen values plus free text, both empty by default.
 */
package app.cytalio

data class QbotAnswerDraft(
    val values: Set<String> = emptySet(),
    val text: String = ""
)
