package app.feedback

/** A message the system-event relay hands on to its collectors, such as an [EventRecord]. */
interface SseMessage
