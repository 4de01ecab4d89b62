package app.diagnostics

/** The state of a [ResultHolder] while its value is being loaded. */
object LoadingState : ResultHolder()
