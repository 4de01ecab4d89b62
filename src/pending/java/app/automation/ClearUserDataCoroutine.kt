package app.automation

import app.sellerel.AgentUiUtils

suspend fun AutomationSessionRepository.clearUserDataCoroutine(userId: String) {
    lockBox.e()
    try {
        deletedAccountIds.add(userId)
        synchronized(entryCache) {
            entryCache.b.keys.removeIf { key -> key.startsWith("$userId:") }
        }
        synchronized(createGuard) {
            if (createGuard.b == userId) {
                createGuard.c.clear()
            }
        }
        synchronized(runCache) {
            if (runCache.a == userId) {
                runCache.b.clear()
            }
        }
        idCache.set(null)
        store.remove(AgentUiUtils.buildScopedKey("automation.cloud-create.v1", userId))
    } finally {
        lockBox.g(null)
    }
}
