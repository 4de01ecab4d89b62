package app.automation

/** A cloud automation group as the cloud pages hold it: the task's conversation group (the task list's `GroupEntry` wraps it). */
typealias AutomationGroup = AutomationTaskConversationGroup
