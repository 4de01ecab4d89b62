package app.chat

/** How a new task picks its environment: any environment of the product, or only the listed ids. */
enum class CandidatePolicy {
    ALL_MATCHING_PRODUCT,
    EXPLICIT_IDS,
}
