/*
 * Computes the next answer draft from the previous one: mode 0 swaps in new text, any other mode
 * changes the selection, and the question's type decides which old values survive.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotQuestion

class AnswerUpdate(
    val question: QbotQuestion,
    val value: String,
    val mode: Int,
) : (QbotAnswerDraft) -> QbotAnswerDraft {
    override fun invoke(
        old: QbotAnswerDraft,
    ): QbotAnswerDraft =
        when (mode) {
            // Replaces the text, keeping the selected values only for multi-select questions
            0 ->
                QbotAnswerDraft(
                    text = value,
                    values =
                    if (question.type == "multi_select") {
                        old.values
                    } else {
                        emptySet()
                    },
                )
            // Selects or toggles the value
            else ->
                if (question.type == "single_select") {
                    // Single-select keeps only this one value, and the old text is not passed on.
                    QbotAnswerDraft(values = setOf(value))
                } else {
                    QbotAnswerDraft(
                        text = old.text,
                        values =
                            if (value in old.values) {
                                // With old values {a, b}, value b gives {a} and value c gives {a,
                                // b, c}, while the text carries over.
                                old.values - value
                            } else {
                                old.values + value
                            },
                    )
                }
        }
}
