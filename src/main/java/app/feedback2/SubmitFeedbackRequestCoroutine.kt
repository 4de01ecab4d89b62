package app.feedback2

/** Sends the feedback request with the view model's submitter and log snapshot provider. */
internal suspend fun submitFeedbackRequest(
    viewModel: FeedbackViewModel,
    feedbackState: FeedbackUiState,
    baseUrl: String,
    contentReader: FeedbackContentReader,
    logReader: FeedbackLogReader,
) = prepareSubmission(
    feedbackState,
    baseUrl,
    viewModel.feedbackRepository,
    contentReader,
    logReader,
    viewModel.telemetry,
)
