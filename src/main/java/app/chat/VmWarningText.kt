/*
 * Holds one warning's Chinese and English text; either may be null.
 */
package app.chat

data class VmWarningText(
    val chinese: String?,
    val english: String?,
)
