/*
 * Holds two nullable text variants, en and zh; either may be null.
 */
package app.model

data class LocalizedText(
    val en: String?,
    val zh: String?,
)
