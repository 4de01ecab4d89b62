package app.cytalio

/**
 * Forwards the call to refreshDeferred with the same arguments.
 */
internal suspend fun QbotQuestionManager.scheduleRefreshCoroutine(accessToken: Account, generation: Int, reason: DraftSession) { refreshDeferred(accessToken, generation, reason) }
