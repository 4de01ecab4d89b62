package app.diagnostics

/** The state of a [ResultHolder] before anything was requested: no value, no error. */
object NoneState : ResultHolder()
