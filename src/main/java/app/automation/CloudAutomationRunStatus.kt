package app.automation

/** A cloud automation run's status: the run statuses of [SendStatus] (the switch maps' `AutomationRunStatus`). */
typealias CloudAutomationRunStatus = SendStatus
