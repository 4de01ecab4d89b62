package app.diagnostics

/** The loaded state of a [ResultHolder]: the value that [ResultHolder.getResult] gives back. */
data class LoadedState<T>(@JvmField val value: T) : ResultHolder()
