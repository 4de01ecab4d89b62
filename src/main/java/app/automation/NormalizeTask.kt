package app.automation

/**
 * The list form of [task], as the automation lists hold it: a list item whose preview is the
 * task's prompt capped at 512 characters (the cap AccountStateUpdater applies to a saved task's
 * preview).
 */
fun normalizeTask(task: AutomationTask): AutomationTask =
    task.copy(listItem = true, preview = task.promptText.take(512))
