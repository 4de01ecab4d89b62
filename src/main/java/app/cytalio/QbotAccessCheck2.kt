package app.cytalio

import app.sellerel.AgentUiUtils

// Reads the cached access flag for [userId]; only a stored "1" counts as granted.
internal class QbotAccessCheck2(
    private val source: QbotRepository,
    private val userId: String,
) {
    suspend fun run(): Boolean {
        val access = "qbot.access.v2"
        // The key is scoped to the user, so one user's flag is never read for another.
        val scopedKey = source.profileStore.encryptedStore
            .get(AgentUiUtils.buildScopedKey(access, userId))
        // A missing value, "0" or any other string all yield false.
        return when (scopedKey) {
            "1" -> true; "0" -> false; else -> null
        } == true
    }
}
