package app.chat

/**
 * The exception message is the enum constant's name.
 */
class TaskFailureException(val reason: FailureReason2) : Exception(reason.name)
