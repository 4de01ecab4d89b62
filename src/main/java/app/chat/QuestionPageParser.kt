/*
 * Turns one complete user_question content page into question items. Returns null when the page is
 * another kind, is partial or malformed, or has too many questions. Each question is matched by
 * prompt text to at most one entry in input.questions. That entry fills in any missing options,
 * header, type, multiSelect and blank descriptions.
 */
package app.chat

import app.model.Question as QuestionItem
import app.model.QuestionType as QuestionKind
import app.model.QuestionOption
import app.model.VmContentPage
import com.squareup.moshi.JsonAdapter

internal class QuestionPageParser(
    private val kind: String,
    private val page: VmContentPage,
) {
    fun parse(): List<QuestionItem>? {
        // Only a single whole page is accepted: offset zero, with no more data and no cursor.
        if (kind != "user_question" || page.offset != 0L || page.hasMore || page.nextCursor != null) return null
        val root = runCatching { (QuestionParser.defaultOptions.value as JsonAdapter<*>).fromJson(page.data) as? Map<*, *> }.getOrNull() ?: return null
        val questions = root["questions"] as? List<*> ?: return null
        // A question list that is empty or has more than 100 entries is rejected.
        if (questions.isEmpty() || questions.size > 100) return null
        val input = root["input"] as? Map<*, *>
        val inputQuestions = input?.get("questions") as? List<*> ?: emptyList<Any>()
        if (inputQuestions.size > 100) return null
        return questions.mapIndexed { index, value ->
            val question = value as? Map<*, *> ?: return null
            val text = QuestionParser.parseQuestion(question) ?: return null
            // singleOrNull finds no match when two input questions share the same prompt.
            val inputQuestion = inputQuestions
                .filterIsInstance<Map<*, *>>()
                .singleOrNull { QuestionParser.parseQuestion(it) == text }
            val options = QuestionParser.parseOptions(question["options"] ?: inputQuestion?.get("options")) ?: return null
            val inputOptions = QuestionParser.parseOptions(inputQuestion?.get("options")) ?: return null
            val answers = when {
                // A missing answers key means no answers. A non-list value or a non-string entry
                // fails the whole parse.
                question["answers"] == null -> emptyList()
                else -> (question["answers"] as? List<*>)?.map { it as? String ?: return null } ?: return null
            }
            // The fallback id uses the question's position, so the third question becomes
            // vm-question-2. Without a type, an empty option list gives text, otherwise choice.
            QuestionItem(
                id = question["id"] as? String ?: "vm-question-$index",
                header = question["header"] as? String ?: (inputQuestion?.get("header") as? String).orEmpty(),
                prompt = text,
                type = QuestionKind.fromRaw(question["type"] as? String ?: inputQuestion?.get("type") as? String ?: if (options.isEmpty()) "text" else "choice"),
                options = options.map { option ->
                    if (option.description.isBlank()) {
                        // Options are matched by label, and duplicate labels leave the description
                        // blank.
                        val matchedDescription = inputOptions.singleOrNull { it.label == option.label }?.description
                        if (matchedDescription != null) QuestionOption(option.label, matchedDescription) else option
                    } else option
                },
                multiSelect = QuestionParser.parseMultiSelect(question)
                    ?: inputQuestion?.let { QuestionParser.parseMultiSelect(it) }
                    ?: false,
                placeholder = null,
                answers = answers,
            )
        }
    }
}
