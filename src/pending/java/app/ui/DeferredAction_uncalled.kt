package app.ui

import app.automation.AutomationViewModel
import app.chat.ConversationAutomationTail

// Kind 14 of the R8 bag DeferredAction (app/ui/DeferredAction.kt), which no file constructs (its one
// construction, in app/ui3/ActionInvoker, builds kind 7): marks a conversation's automation tail as
// shown active. Moved here line for line in session 17 (chatb).
internal fun deferredActionUncalled(kind: Int, first: Any?, second: Any?, flag: Boolean): Any? = when (kind) {
            14 -> {
                (first as AutomationViewModel).setActive(second as ConversationAutomationTail, flag)
                Unit
            }
            else -> null
}
