package app.model

/**
 * Parses string type value to [QuestionType] enum.
 * Unknown values default to [QuestionType.CHOICE].
 */
fun String.parseQuestionType(): QuestionType = when (lowercase()) {
  "text" -> QuestionType.TEXT
  "yesno" -> QuestionType.YESNO
  else -> QuestionType.CHOICE
}
