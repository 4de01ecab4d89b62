package app.model

/** What became of a question the user was asked (answered, ...), by request id: a [PromptAnswer]. */
typealias QuestionSubmissionState = PromptAnswer
