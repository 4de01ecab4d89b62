package app.model

/** A record of one operation in a turn (a task, a search, a delivered file). */
interface OperationRecord
