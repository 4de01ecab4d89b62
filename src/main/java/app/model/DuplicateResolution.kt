/*
 * Value record holding a duplicate count alongside its keys, fallback kind and context flag.
 */
package app.model

data class DuplicateResolution(
    val displayType: String,
    val baseKey: String,
    val duplicateCount: Int,
    val fallbackKind: String,
    val contextMissing: Boolean,
)
