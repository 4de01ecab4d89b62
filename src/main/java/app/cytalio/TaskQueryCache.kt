package app.cytalio

/**
 * One loaded page of a bot's worker tasks and the cursor it was loaded from ("" for the first): the first commit's
 * [QbotTaskSlice], under the name TaskQueryController reads it (part bots, botsJ s45: MergeTaskState builds the slices).
 */
typealias TaskQueryCache = QbotTaskSlice
