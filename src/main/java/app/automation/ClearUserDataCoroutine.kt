package app.automation

import app.sellerel.AgentUiUtils

suspend fun AutomationSessionRepository.clearUserDataCoroutine(userId: String) {
    mappingMutex.lock()
    try {
        deletedAccountGroups.add(userId)
        synchronized(identityCache) {
            identityCache.entries.keys.removeIf { key -> key.startsWith("$userId:") }
        }
        confirmedCreates.forgetAccount(userId)
        mappingCache.forgetAccount(userId)
        unreadCache.set(null)
        store.remove(AgentUiUtils.buildScopedKey("automation.cloud-create.v1", userId))
    } finally {
        mappingMutex.unlock()
    }
}
