package app.forms

/**
 * The automation id of a cloud session's association reply: the reply must echo [sessionId] and
 * name an automation, or it is rejected.
 */
fun parseCloudSessionAssociation(sessionId: String, payload: Map<String, Any?>): String {
    if (payload["session_id"] != sessionId) throw IllegalArgumentException("MismatchedAutomationAssociation")
    val automationId = payload["automation_id"] as? String
    if (automationId.isNullOrBlank()) throw IllegalArgumentException("AutomationNotFound")
    return automationId
}
