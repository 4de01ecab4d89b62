package app.presentation

import app.model.Action
import app.model.NotificationRenderer
import app.model.ToolApprovalAction

/**
 * Reads a failure's presentation object: "messages" maps a language code to its text, and
 * "actions" lists objects with a "type" (a [ToolApprovalAction] name) and an optional
 * "session_id". Entries of the wrong type and unknown action types are skipped; a null map gives
 * null.
 */
fun Map<*, *>?.toNotificationRenderer(): NotificationRenderer? {
    if (this == null) return null
    val messages = (this["messages"] as? Map<*, *>).orEmpty().entries
        .mapNotNull { (key, value) -> if (key is String && value is String) key to value else null }
        .toMap()
    val actions = (this["actions"] as? List<*>).orEmpty().mapNotNull { entry ->
        val action = entry as? Map<*, *> ?: return@mapNotNull null
        val type = ToolApprovalAction.values().firstOrNull { it.name == action["type"] } ?: return@mapNotNull null
        Action(type, action["session_id"] as? String)
    }
    return NotificationRenderer(messages, actions)
}
