package app.diagnostics

/** The outcome of setting up the crash SDK: ready, or [DisabledState] with its reason. */
interface InitState
