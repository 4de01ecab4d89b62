package app.cytalio

/**
 * One loaded page of a bot's worker tasks and the cursor it was loaded from ("" for the first): the
 * [QbotTaskSlice], under the name TaskQueryController reads it (MergeTaskState builds the slices).
 */
typealias TaskQueryCache = QbotTaskSlice
