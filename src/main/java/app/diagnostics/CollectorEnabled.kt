package app.diagnostics

/** The crash SDK's setup succeeded: the crash collector is enabled. */
object CollectorEnabled : InitState {
    override fun toString(): String = "Enabled"
}
