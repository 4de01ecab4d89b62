package app.projects

import app.automation.AutomationTask

/**
 * The project name an automation card shows when no locally known name
 * matches its folder (AutomationCardContent): the task's own project label.
 */
fun defaultProjectName(task: AutomationTask): String = task.projectName
