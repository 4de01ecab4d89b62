package app.model

/**
 * A task's end as an event carries it (written from its one reader, ChatPredicate kind 25, which
 * takes its value; no file builds one, so the value's type is left open).
 */
class TaskEndEvent(val value: Any?)
