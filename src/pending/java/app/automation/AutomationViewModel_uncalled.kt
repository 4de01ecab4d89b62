package app.automation

// AutomationViewModel's setActive, called only by kind 14 of app/ui/DeferredAction, which no file
// constructs; moved here line for line in session 17 (chatb).
internal class AutomationViewModelUncalled(private val items: MutableMap<String, Boolean>) {
    /** Marks the conversation's automation tail as shown active or not. */
    internal fun setActive(tail: app.chat.ConversationAutomationTail, active: Boolean) {
        items[tail.key] = active
    }
}
