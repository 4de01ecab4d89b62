/*
 * Suspend entry point that passes its three arguments to refreshDeferred unchanged.
 */
package app.cytalio

internal suspend fun QbotQuestionManager.scheduleRefreshCoroutine(accessToken: QbotConnection, generation: Int, reason: QbotDraftSession) { refreshDeferred(accessToken, generation, reason) }
