package app.chat

/** The sandbox boot banner's status (HIDDEN, IN_PROGRESS, COMPLETED, FAILED, TIMED_OUT): it is [TaskStatus]. */
typealias CloudSandboxBootStatus = TaskStatus
