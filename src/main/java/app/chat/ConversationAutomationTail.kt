/*
 * Holds a string key together with a list of automation cards.
 */
package app.chat

internal data class ConversationAutomationTail(
    val key: String,
    val cards: List<AutomationCard>,
)
