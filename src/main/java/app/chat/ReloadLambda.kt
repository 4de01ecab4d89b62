package app.chat

import app.automation.AutomationSessionRepository

// The Boolean argument is ignored; only the offset is passed on to the repository.
fun reloadAtOffset(repository: AutomationSessionRepository): suspend (Boolean, Int) -> Any? =
    { _, offset -> repository.reload(offset) }
