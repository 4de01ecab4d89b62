/*
 * Models a question with its options and any answers given, as an immutable value: equality and
 * hashing cover all eight fields, and withAnswers attaches answers by building a new Question
 * rather than changing one.
 */
package app.model

/**
 * A question with structured options for user selection.
 */
class Question(
  val id: String,
  val header: String,
  val prompt: String,
  val type: QuestionType,
  val options: List<QuestionOption>,
  val multiSelect: Boolean,
  val placeholder: String?,
  val answers: List<String> = emptyList()
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Question) return false

    if (id != other.id) return false
    if (header != other.header) return false
    if (prompt != other.prompt) return false
    if (type != other.type) return false
    if (options != other.options) return false
    if (multiSelect != other.multiSelect) return false
    if (placeholder != other.placeholder) return false
    // Answers are part of equality, so a question and its withAnswers copy with different answers
    // are not equal.
    if (answers != other.answers) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + header.hashCode()
    result = 31 * result + prompt.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + options.hashCode()
    result = 31 * result + multiSelect.hashCode()
    // A null placeholder contributes 0, so questions with null placeholders and otherwise equal
    // fields hash alike.
    result = 31 * result + (placeholder?.hashCode() ?: 0)
    result = 31 * result + answers.hashCode()
    return result
  }

  override fun toString(): String =
    "Question(id=$id, header=$header, prompt=$prompt, type=$type, options=$options, multiSelect=$multiSelect, placeholder=$placeholder, answers=$answers)"

  /**
   * withAnswers keeps every field but answers, passing the same options list through, and sets
   * answers to the given list.
   */
  companion object {
    /**
     * Creates a copy of [question] with the specified answers.
     */
    fun withAnswers(question: Question, answers: List<String>): Question = Question(
      id = question.id,
      header = question.header,
      prompt = question.prompt,
      type = question.type,
      options = question.options,
      multiSelect = question.multiSelect,
      placeholder = question.placeholder,
      answers = answers
    )
  }
}
