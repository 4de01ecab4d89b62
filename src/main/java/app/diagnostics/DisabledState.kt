/*
 * Records why crash collection is off, with any missing config fields or exception type.
 */
package app.diagnostics

data class DisabledState(
    val reason: InitFailure,
    val missingFields: Set<String> = emptySet(),
    val errorType: String? = null,
) : InitState {
    override fun toString(): String =
        "Disabled(reason=$reason, missingFields=$missingFields, errorType=$errorType)"
}
