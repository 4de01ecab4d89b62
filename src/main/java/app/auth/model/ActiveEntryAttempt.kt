/*
 * Pairs an entry attempt id with its provider type; toString prints both fields.
 */
package app.auth.model

data class ActiveEntryAttempt(
    val entryAttemptId: String,
    val entryType: AuthProvider
) {
    override fun toString(): String =
        "ActiveEntryAttempt(entryAttemptId=$entryAttemptId, entryType=$entryType)"
}
