package app.auth2

/**
 * Where a back press leads from a sign-in page: the account entry page or the previous route.
 */
enum class BackDestination {
    ACCOUNT_ENTRY,
    PREVIOUS_ROUTE,
}
