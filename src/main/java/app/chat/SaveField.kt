package app.chat

/** A model option that the model management editor saves when its draft differs from the baseline. */
enum class SaveField {
    Visible,
    ReasoningEffort,
    ContextWindow,
}
