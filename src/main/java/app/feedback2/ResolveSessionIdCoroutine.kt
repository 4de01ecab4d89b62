package app.feedback2

/** Resolves the session id for [id] through the view model's submitter. */
internal suspend fun resolveSessionIdFor(viewModel: FeedbackViewModel, id: String) =
    resolveSessionId(id, viewModel.feedbackRepository::resolveSessionId)
