package app.flow

/** The value of a flow's "previous" slot before anything was emitted; no emitted value is it. */
internal val NULL: Any = Any()
