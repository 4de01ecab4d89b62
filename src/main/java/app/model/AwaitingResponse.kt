package app.model

/** A tracked request that was sent and whose response has not arrived yet. */
object AwaitingResponse
