package app.model

data class AskUserPrompt(
  val id: String,
  val requestID: String,
  val title: String,
  val questions: List<Question>
) {
  /**
   * True when at least one question has options; false for an empty list.
   */
  val hasOptions: Boolean
    get() = questions.any { it.options.isNotEmpty() }

  /**
   * True when there is at least one question and every question has an answer.
   */
  fun isAnswered(): Boolean = questions.isNotEmpty() && questions.all { it.answers.isNotEmpty() }

  /** [requestID] under the name the ask-user input handlers read it by. */
  val requestId: String
    get() = requestID
}
