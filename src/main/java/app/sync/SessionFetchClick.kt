package app.sync

/**
 * The name DetailPrefetchAction builds the detail controller's credit lookup under: the R8-merged
 * ChatSuspendLambda kind 21 (the signed-in user's quota through UsageQuotaFetcher; UNKNOWN when the sign-in is another
 * user's), over its (first, user id, fetcher, completion, kind) constructor.
 */
typealias SessionFetchClick = app.artifact.ChatSuspendLambda
