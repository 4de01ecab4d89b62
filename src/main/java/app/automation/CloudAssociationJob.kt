/*
 * Associates a conversation thread with a cloud session and returns a copy marked CLOUD, carrying
 * that session's identity.
 */
package app.automation

import app.auth3.CacheGenerationKey
import app.model.AutomationSessionIdentity
import app.model.ConversationThread
import app.model.EnvironmentType

suspend fun cloudAssociationJob(
    repository: AutomationSessionRepository,
    account: CacheGenerationKey,
    automation: ConversationThread
): ConversationThread {
    val sessionId = repository.associateSession(account, automation.threadId)
    val identity = AutomationSessionIdentity("cloud", sessionId, automation.environmentID)
    // Fails with IllegalArgumentException when the thread already has a different identity; an
    // equal one passes.
    require(automation.automationIdentity == null || automation.automationIdentity == identity) { "ConflictingAutomationAssociation" }
    return automation.copy(environmentType = EnvironmentType.CLOUD, automationIdentity = identity)
}
