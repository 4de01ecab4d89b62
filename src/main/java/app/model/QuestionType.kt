package app.model

/** How a question is answered: by picking options, by free text, or yes/no. */
enum class QuestionType {
    CHOICE,
    TEXT,
    YESNO;

    companion object {
        /** Unknown values count as CHOICE. */
        fun fromRaw(value: String): QuestionType = value.parseQuestionType()
    }
}
