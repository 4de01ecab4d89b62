package app.cytalio

import app.voice4.canSkipQuestion
import app.voice4.canSubmitAction
import app.voice4.isReadyToSubmit
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOption
import com.alnevio.mobile.features.qbot.QbotQuestion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

// How the question and approval cards reach the bot: the connection they submit through, and the
// card response event they post to its events endpoint.

/** The connection the cards of one bot submit through: the bot's repository, where it is served and with what token. */
class DefaultQbotConnection(
    override val botId: String,
    override val baseUrl: String,
    override val token: String,
    private val repository: QbotRepository,
) : QbotConnection {
    /** The item as the bot has it now. */
    suspend fun fetchItem(itemId: String): QbotItem = repository.refreshItem(itemId)

    /** Runs [block] on the main thread, where the cards' state lives. */
    suspend fun dispatch(block: () -> Unit) = withContext(Dispatchers.Main.immediate) { block() }
}

/** An answer's chosen option values and typed text, under the names the response event reads them by. */
val QbotAnswerDraft.selected: Set<String> get() = values
val QbotAnswerDraft.customText: String get() = text

/** A question's id, under the name the response event reads it by. */
val QbotQuestion.questionId: String get() = id

/** Posts the answers of a question card (or its skip) as a card response event. */
suspend fun QbotRepository.submitQuestionAnswer(
    baseUrl: String,
    token: String,
    item: QbotItem,
    action: QbotAction,
    draft: QbotCardDraft,
) = sendEvent(createResponseEnvelope(item, action, draft, UUID.randomUUID().toString()))

/** Posts an approval card's decision as an approval response event. */
suspend fun QbotRepository.confirmPermission(baseUrl: String, token: String, item: QbotItem, action: QbotAction?) =
    sendEvent(createResponseEnvelope(item, requireNotNull(action), QbotCardDraft(), UUID.randomUUID().toString()))

@Throws(JSONException::class)
fun createResponseEnvelope(
    item: QbotItem,
    action: QbotAction,
    draft: QbotCardDraft,
    uuid: String?,
): String {
    val params = action.params
    // Throws IllegalArgumentException for an action the item cannot submit, before any JSON is
    // built.
    require(item.canSubmitAction(action))
    val eventType = if (action.id == "approval.respond") "approval.responded" else "card.responded"
    val requestEvent = JSONObject()
        .put("type", eventType)
        .put("uuid", uuid)
        .put("request_id", params.requestId)
        .put("expected_revision", params.expectedRevision)
    params.taskId?.let { requestEvent.put("qbot", JSONObject().put("task_id", it)) }
    when (action.id) {
        "approval.respond" -> requestEvent.put("decision", requireNotNull(params.decision))
        "question.skip" -> requestEvent.put("outcome", "skipped")
        "question.answer" -> {
            // An incomplete answer card fails here instead of sending a partial answer list.
            require(item.isReadyToSubmit(draft))
            val answers = JSONArray()
            item.summary.questions.forEach { question ->
                val answer = JSONObject().put("question_id", question.questionId)
                val answerDraft = draft.answers[question.questionId] as? QbotAnswerDraft ?: QbotAnswerDraft()
                when {
                    question.outcome == "skipped" ||
                        question.answers.isEmpty() && item.canSkipQuestion(question, answerDraft) ->
                        answer.put("outcome", "skipped")
                    question.answers.isNotEmpty() -> {
                        // Answers are sent as option values only when every one matches exactly one option.
                        val selectedValues = question.answers.mapNotNull { selected ->
                            question.options.singleOrNull { option ->
                                option.value == selected || option.label == selected
                            }?.value
                        }
                        // Mixing matched and unmatched answers also falls back to text, so values
                        // and text are never sent together.
                        if (selectedValues.size == question.answers.size) {
                            answer.put("selected_values", JSONArray(selectedValues))
                        } else {
                            answer.put("text", question.answers.joinToString("\n"))
                        }
                    }
                    // Custom text is sent together with the labels of any selected options, one
                    // per line.
                    answerDraft.customText.isNotBlank() ->
                        answer.put("text", joinSelectedOptionTexts(question, answerDraft))
                    else ->
                        answer.put(
                            "selected_values",
                            JSONArray(question.options.map(QbotOption::value).filter { it in answerDraft.selected }),
                        )
                }
                answers.put(answer)
            }
            requestEvent.put("answers", answers)
        }
    }
    // The request event is wrapped as the payload of a single-element "events" array.
    return JSONObject()
        .put("events", JSONArray().put(JSONObject().put("event_type", eventType).put("payload", requestEvent)))
        .toString()
}

fun joinSelectedOptionTexts(question: QbotQuestion, answer: QbotAnswerDraft): String =
    (question.options.filter { answer.selected.contains(it.value) }.map(QbotOption::label) + answer.customText)
        .joinToString("\n")
