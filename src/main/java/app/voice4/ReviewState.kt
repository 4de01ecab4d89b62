package app.voice4

/** What a pending interaction waits on from the user: an answer, a plan review, or an approval. */
enum class ReviewState {
    NEEDS_INPUT,
    PLAN_REVIEW,
    APPROVAL,
}
