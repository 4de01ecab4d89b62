/*
 * An option with a label and a description, equal and hashed by both strings, so options with the
 * same label but different descriptions are distinct.
 */
package app.model

/**
 * A structured option for user selection in a choice question.
 */
class QuestionOption(
  val label: String,
  val description: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is QuestionOption) return false

    if (label != other.label) return false
    if (description != other.description) return false

    return true
  }

  override fun hashCode(): Int {
    var result = label.hashCode()
    result = 31 * result + description.hashCode()
    return result
  }

  override fun toString(): String = "Option(label=$label, description=$description)"
}
